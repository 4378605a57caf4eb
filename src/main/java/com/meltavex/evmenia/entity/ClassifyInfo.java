/*
 * Serializable holder for five filter lists read from the classify_data cache. Four of the groups
 * share one shape: an int id, a name and a mobile_category_img string. They are nevertheless
 * separate nested classes, so a list of one kind cannot hold another. The price group nests one
 * level deeper through son_list, whose entries carry String ids. Getters return the stored list
 * objects themselves, and every list is null until set.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Filter groups from the classify_data cache, each group with its own item type.
 */
public class ClassifyInfo implements Serializable {
    /**
     * Returned as stored, so changes to a list made by a caller show up in this object.
     */
    private List<CatListBean> cat_list;
    private List<SpaceListBean> space_list;
    private List<StyleListBean> style_list;
    private List<CallListBean> call_list;
    private List<PriceListBean> price_list;

    public List<CatListBean> getCat_list() {
        return cat_list;
    }

    public void setCat_list(List<CatListBean> cat_list) {
        this.cat_list = cat_list;
    }

    public List<SpaceListBean> getSpace_list() {
        return space_list;
    }

    public void setSpace_list(List<SpaceListBean> space_list) {
        this.space_list = space_list;
    }

    public List<StyleListBean> getStyle_list() {
        return style_list;
    }

    public void setStyle_list(List<StyleListBean> style_list) {
        this.style_list = style_list;
    }

    public List<CallListBean> getCall_list() {
        return call_list;
    }

    public void setCall_list(List<CallListBean> call_list) {
        this.call_list = call_list;
    }

    public List<PriceListBean> getPrice_list() {
        return price_list;
    }

    public void setPrice_list(List<PriceListBean> price_list) {
        this.price_list = price_list;
    }

    /**
     * Category entry with an int id, a display name and an image string.
     */
    public static class CatListBean implements Serializable {
        private int id;
        private String name;
        private String mobile_category_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_category_img() {
            return mobile_category_img;
        }

        public void setMobile_category_img(String mobile_category_img) {
            this.mobile_category_img = mobile_category_img;
        }
    }

    /**
     * Same fields as CatListBean but a distinct type, so the two are not interchangeable.
     */
    public static class SpaceListBean implements Serializable {
        private int id;
        private String name;
        private String mobile_category_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_category_img() {
            return mobile_category_img;
        }

        public void setMobile_category_img(String mobile_category_img) {
            this.mobile_category_img = mobile_category_img;
        }
    }

    /**
     * Style entry, the same shape as the category and space entries.
     */
    public static class StyleListBean implements Serializable {
        private int id;
        private String name;
        private String mobile_category_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_category_img() {
            return mobile_category_img;
        }

        public void setMobile_category_img(String mobile_category_img) {
            this.mobile_category_img = mobile_category_img;
        }
    }

    /**
     * Call entry, the same shape again; only the list that holds it tells it apart.
     */
    public static class CallListBean implements Serializable {
        private int id;
        private String name;
        private String mobile_category_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_category_img() {
            return mobile_category_img;
        }

        public void setMobile_category_img(String mobile_category_img) {
            this.mobile_category_img = mobile_category_img;
        }
    }

    /**
     * Has no id or name of its own; its entries live in son_list.
     */
    public static class PriceListBean implements Serializable {
        private List<SonListBean> son_list;

        public List<SonListBean> getSon_list() {
            return son_list;
        }

        public void setSon_list(List<SonListBean> son_list) {
            this.son_list = son_list;
        }

        /**
         * id is a String here while the other groups use int, so code comparing ids across groups
         * has to convert one side. Every nested class is Serializable too, which Java
         * serialization needs for each object the lists hold.
         */
        public static class SonListBean implements Serializable {
            private String id;
            private String name;
            private String mobile_category_img;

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

            public String getMobile_category_img() {
                return mobile_category_img;
            }

            public void setMobile_category_img(String mobile_category_img) {
                this.mobile_category_img = mobile_category_img;
            }
        }
    }
}
