/*
 * Holds two lists, one of space entries and one of style entries, each entry made of a prop_id,
 * name and image string. The outer object and both entry types implement Serializable, so the
 * whole structure serializes together as long as the list instances themselves do.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class SpaceAndStyleInfo implements Serializable {
    /**
     * The List interface is not itself Serializable, so the concrete lists passed to these setters
     * decide whether serialization succeeds; an ArrayList works.
     */
    private List<SpaceListBean> space_list;
    private List<StyleListBean> style_list;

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

    public static class SpaceListBean implements Serializable {
        private String prop_id;
        private String name;
        private String image;

        public String getProp_id() {
            return prop_id;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Has exactly SpaceListBean's fields but is a separate type, so entries can't move between the
     * two lists without copying.
     */
    public static class StyleListBean implements Serializable {
        private String prop_id;
        private String name;
        private String image;

        public String getProp_id() {
            return prop_id;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public static class ListBean implements Serializable {
    }
}
