/*
 * Models a nested tree of Serializable beans: the top level holds a list of PropertysBean, each a
 * name with a list of ChildBean names, and a list of GoodsListBean, each wrapping one FirstBean
 * whose second field is a list of lists of SecondBean goods records. Every nested class is static
 * and Serializable, because serializing a HotInfo walks all of these levels and any
 * non-serializable element would make it fail. No method transforms data; each accessor returns or
 * replaces the stored reference.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;
import java.util.List;

public class HotInfo implements Serializable {
    /**
     * Null until set, so calling size() on what getPropertys returns for an unset bean throws.
     */
    private List<PropertysBean> propertys;
    private List<GoodsListBean> goods_list;

    public List<PropertysBean> getPropertys() {
        return propertys;
    }

    public void setPropertys(List<PropertysBean> propertys) {
        this.propertys = propertys;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public static class PropertysBean implements Serializable {
        private String name;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * A child carries only a name, so a property's children are identified by that text alone.
         */
        public static class ChildBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public static class GoodsListBean implements Serializable {
        /**
         * Each GoodsListBean holds exactly one FirstBean, so reaching a goods record takes
         * getFirst().getSecond().get(row).get(col).
         */
        private FirstBean first;

        public FirstBean getFirst() {
            return first;
        }

        public void setFirst(FirstBean first) {
            this.first = first;
        }

        public static class FirstBean implements Serializable {
            /**
             * Two-level list: the outer list holds inner lists and each inner list holds
             * SecondBean entries; for example get(1).get(0) is the first entry of the second inner
             * list.
             */
            private List<List<SecondBean>> second;

            public List<List<SecondBean>> getSecond() {
                return second;
            }

            public void setSecond(List<List<SecondBean>> second) {
                this.second = second;
            }

            public static class SecondBean implements Serializable {
                private String goods_id;
                private String goods_name;
                private String brand_name;
                private String original_img;
                private String marque;
                /**
                 * Price stays text while sales_sum is an int, so sales_sum reads 0 when unset but
                 * goods_price reads null.
                 */
                private String goods_price;
                private int sales_sum;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public String getOriginal_img() {
                    return original_img;
                }

                public void setOriginal_img(String original_img) {
                    this.original_img = original_img;
                }

                public String getMarque() {
                    return marque;
                }

                public void setMarque(String marque) {
                    this.marque = marque;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public int getSales_sum() {
                    return sales_sum;
                }

                public void setSales_sum(int sales_sum) {
                    this.sales_sum = sales_sum;
                }
            }
        }
    }
}
