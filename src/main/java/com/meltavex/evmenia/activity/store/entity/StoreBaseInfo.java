/*
 * Data holder for a store's basic information: its name, a collect flag, a list of categories and
 * a list of navigation entries, each with a plain getter and setter. The nested beans are
 * Serializable too, because serializing the outer object also writes the elements of its lists.
 */
package com.meltavex.evmenia.activity.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreBaseInfo implements Serializable {
    private String store_name;
    /**
     * Kept as the raw string value; nothing here converts it to a boolean.
     */
    private String has_collect;
    /**
     * Null until set; the getter returns the list itself, not a copy.
     */
    private List<CatBean> cat;
    private List<NavBean> nav;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getHas_collect() {
        return has_collect;
    }

    public void setHas_collect(String has_collect) {
        this.has_collect = has_collect;
    }

    public List<CatBean> getCat() {
        return cat;
    }

    public void setCat(List<CatBean> cat) {
        this.cat = cat;
    }

    public List<NavBean> getNav() {
        return nav;
    }

    public void setNav(List<NavBean> nav) {
        this.nav = nav;
    }

    public static class NavBean implements Serializable {
        private String link;
        private String type;
        private String name;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Category entry: a string id and a display name.
     */
    public static class CatBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
