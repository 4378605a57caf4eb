/*
 * Holds a coupon-center response as two independent lists: coupon entries in list and style
 * entries in style_list, each element a static nested bean. The outer class and both nested
 * classes implement Serializable, so a whole instance can go through Java serialization as long as
 * the List implementations assigned are serializable too. Getters hand back the stored list
 * references, not copies, so a caller that changes a returned list changes this object.
 */
package com.meltavex.evmenia.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class CouponCenterData implements Serializable {
    /**
     * Null until setList is called, so callers must handle null as well as an empty list.
     */
    private List<ListBean> list;
    private List<StyleListBean> style_list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<StyleListBean> getStyle_list() {
        return style_list;
    }

    public void setStyle_list(List<StyleListBean> style_list) {
        this.style_list = style_list;
    }

    /**
     * Declared static, so instances can be created without any CouponCenterData instance, which
     * reflection-based mappers need.
     */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * The JSON key is class, a Java reserved word, so the field is named classX and both
         * annotations map it back: SerializedName for Gson and JSONField for fastjson. Either
         * library can then read and write the same key.
         */
        @SerializedName("class")
        @JSONField(name = "class")
        private List<String> classX;
        /**
         * Primitive int, so an entry without this value reads 0 rather than null.
         */
        private int get_percent;
        private String store_img;
        private String store_name;
        /**
         * condition and money are kept as text, so any arithmetic on them needs parsing first, and
         * parsing fails on non-numeric values.
         */
        private String condition;
        private String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getClassX() {
            return classX;
        }

        public void setClassX(List<String> classX) {
            this.classX = classX;
        }

        public int getGet_percent() {
            return get_percent;
        }

        public void setGet_percent(int get_percent) {
            this.get_percent = get_percent;
        }

        public String getStore_img() {
            return store_img;
        }

        public void setStore_img(String store_img) {
            this.store_img = store_img;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    public static class StyleListBean implements Serializable {
        private String image;
        private String name;
        private String family_id;
        private String parent_id;
        private String prop_id;
        private String prop_type;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFamily_id() {
            return family_id;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getProp_id() {
            return prop_id;
        }

        public void setProp_id(String prop_id) {
            this.prop_id = prop_id;
        }

        public String getProp_type() {
            return prop_type;
        }

        public void setProp_type(String prop_type) {
            this.prop_type = prop_type;
        }
    }
}
