/*
 * Holds two lists of brand entries, one of new brands and one of hot brands, each entry carrying
 * only an id and a logo string; the outer object and both entry types are Serializable, so the
 * whole tree is written and read as one object.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class HomeBrandListInfo implements Serializable {
    /**
     * Setters keep the caller's list reference and getters return that same list, so edits through
     * either side change this object; both lists are null until set.
     */
    private List<BrandNewListBean> brand_new_list;
    private List<BrandHotListBean> brand_hot_list;

    public List<BrandNewListBean> getBrand_new_list() {
        return brand_new_list;
    }

    public void setBrand_new_list(List<BrandNewListBean> brand_new_list) {
        this.brand_new_list = brand_new_list;
    }

    public List<BrandHotListBean> getBrand_hot_list() {
        return brand_hot_list;
    }

    public void setBrand_hot_list(List<BrandHotListBean> brand_hot_list) {
        this.brand_hot_list = brand_hot_list;
    }

    public static class BrandNewListBean implements Serializable {
        private String id;
        private String logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * Has exactly BrandNewListBean's fields but is a separate type, so entries can't move between
     * the two lists without copying.
     */
    public static class BrandHotListBean implements Serializable {
        private String id;
        private String logo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    public static class BrandHotGoodsBean implements Serializable {
    }
}
