/*
 * Holds one group-buy detail response: data wraps bill_info, which reuses GroupOrder.DataBean, and
 * goods_info, which describes the product. Reusing that type gives a record the same shape in the
 * list and in the detail, and any field added to GroupOrder.DataBean appears here too. Every level
 * implements Serializable.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class GroupOrderDetail implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Because this field is typed as GroupOrder.DataBean, serializing this object also
         * serializes that whole nested tree.
         */
        private GroupOrder.DataBean bill_info;
        private GoodsInfoBean goods_info;

        public GroupOrder.DataBean getBill_info() {
            return bill_info;
        }

        public void setBill_info(GroupOrder.DataBean bill_info) {
            this.bill_info = bill_info;
        }

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        public static class GoodsInfoBean implements Serializable {
            private String goods_name;
            private String marque;
            private String original_img;
            /**
             * Price is a String here, unlike the double price in GoodsModel, so it must be parsed
             * before arithmetic.
             */
            private String price;
            /**
             * An int, so an unset group_id reads 0.
             */
            private int group_id;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getMarque() {
                return marque;
            }

            public void setMarque(String marque) {
                this.marque = marque;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public void setOriginal_img(String original_img) {
                this.original_img = original_img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }
        }
    }
}
