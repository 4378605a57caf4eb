/*
 * Holds product specification data under one data object with three separate lists. The first
 * holds named spec groups whose entries carry an item_id and item text, the second pairs a key
 * with a price, and in the third each entry wraps one item_id and item. Nothing in these classes
 * links a SpecListBean key to any item_id, so any lookup across the lists is done by callers.
 * Every level implements Serializable, so the whole tree serializes as one object.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each of the three lists is null until set and may be empty, so check before indexing.
         */
        private List<SpecNameListBean> spec_name_list;
        private List<SpecListBean> spec_list;
        private List<LowSpecKeyBean> low_spec_key;

        public List<SpecNameListBean> getSpec_name_list() {
            return spec_name_list;
        }

        public void setSpec_name_list(List<SpecNameListBean> spec_name_list) {
            this.spec_name_list = spec_name_list;
        }

        public List<SpecListBean> getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(List<SpecListBean> spec_list) {
            this.spec_list = spec_list;
        }

        public List<LowSpecKeyBean> getLow_spec_key() {
            return low_spec_key;
        }

        public void setLow_spec_key(List<LowSpecKeyBean> low_spec_key) {
            this.low_spec_key = low_spec_key;
        }

        public static class SpecNameListBean implements Serializable {
            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Has the same two fields as LowSpecKeyBean.ItemInfoBean but is a distinct type, so
             * values must be copied rather than shared between the two.
             */
            public static class ListBean implements Serializable {
                /**
                 * An int, so a missing item_id reads 0.
                 */
                private int item_id;
                private String item;

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
                }

                public String getItem() {
                    return item;
                }

                public void setItem(String item) {
                    this.item = item;
                }
            }
        }

        public static class SpecListBean implements Serializable {
            private String key;
            /**
             * Held as a double, so summing prices can show binary rounding, for example 0.1 + 0.2
             * gives 0.30000000000000004. Format the value before display.
             */
            private double price;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }

        public static class LowSpecKeyBean implements Serializable {
            /**
             * A single object rather than a list, so each LowSpecKeyBean holds at most one item,
             * and it is null if unset.
             */
            private ItemInfoBean item_info;

            public ItemInfoBean getItem_info() {
                return item_info;
            }

            public void setItem_info(ItemInfoBean item_info) {
                this.item_info = item_info;
            }

            public static class ItemInfoBean implements Serializable {
                private int item_id;
                private String item;

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
                }

                public String getItem() {
                    return item;
                }

                public void setItem(String item) {
                    this.item = item;
                }
            }
        }
    }
}
