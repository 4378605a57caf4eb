/*
 * Provides only a nested holder: the outer class has no fields, and StockGoodsBean carries a list
 * of name/value pairs in GoodsInfoBean. Code uses GoodsAttrsBean.StockGoodsBean directly, since an
 * outer instance holds nothing.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsAttrsBean implements Serializable {

    public static class StockGoodsBean implements Serializable {
        private List<GoodsInfoBean> goodsInfo;

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * Each pair is two Strings, and nothing prevents duplicate tabName values in one list.
         */
        public static class GoodsInfoBean implements Serializable {
            private String tabName;
            private String tabValue;

            public String getTabName() {
                return tabName;
            }

            public void setTabName(String tabName) {
                this.tabName = tabName;
            }

            public String getTabValue() {
                return tabValue;
            }

            public void setTabValue(String tabValue) {
                this.tabValue = tabValue;
            }
        }
    }
}
