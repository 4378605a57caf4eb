/*
 * Holds one order's full detail as plain fields: identifiers and status text, payment code and
 * time, the consignee and a four-part address, a LogisticsInfoBean, lists of DeliveryInfoBean and
 * GoodsListBean entries, and several amounts. No method computes anything. Each getter returns the
 * stored value or reference, so lists and the logistics object read from it are the same objects
 * it keeps. All nested types are Serializable, so the whole order can go through Java
 * serialization as long as the list implementations set are Serializable too.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class SubStoreOrderDetailsInfo implements Serializable {
    /**
     * Two identifiers are kept: a numeric order_id and a text order_sn; nothing here ties one to
     * the other.
     */
    private int order_id;
    private String order_sn;
    /**
     * Status arrives as ready-made text; the only numeric status field here is shipping_status,
     * and no code maps between them.
     */
    private String order_status_desc;
    /**
     * Money is held in double, so sums can drift in the last digits; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Round before showing or comparing amounts.
     */
    private double platform_cost_amount;
    private String pay_code;
    /**
     * Payment time is plain text and is never parsed here.
     */
    private String pay_time;
    private String user_note;
    private int transport_safe;
    /**
     * Null until setDelivery_info runs. The setter keeps the caller's list itself, so later
     * changes to that list show through this order.
     */
    private List<DeliveryInfoBean> delivery_info;
    private int express_type;
    private String shipping_name;
    private String consignee;
    private String mobile;
    /**
     * The consignee's address is split over province, city, district and address; showing it whole
     * means joining these four in order, which this class leaves to callers.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * A single object rather than a list, null until set. Its own province, city and area fields
     * are separate from this order's consignee address fields, and nothing copies between them.
     */
    private LogisticsInfoBean logistics_info;
    /**
     * install_amount, shipping_price and coupon_price are stored side by side; no method here adds
     * or subtracts them into platform_cost_amount, so any total is the caller's work.
     */
    private double install_amount;
    private double shipping_price;
    private double coupon_price;
    /**
     * The order's item count is its own field and is not computed from goods_list, so nothing here
     * keeps it equal to the sum of the lines' goods_num.
     */
    private int goods_num;
    private List<GoodsListBean> goods_list;
    private int shipping_status;
    private int expect_delivery_time;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public double getPlatform_cost_amount() {
        return platform_cost_amount;
    }

    public void setPlatform_cost_amount(double platform_cost_amount) {
        this.platform_cost_amount = platform_cost_amount;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getUser_note() {
        return user_note;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    public int getTransport_safe() {
        return transport_safe;
    }

    public void setTransport_safe(int transport_safe) {
        this.transport_safe = transport_safe;
    }

    public List<DeliveryInfoBean> getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(List<DeliveryInfoBean> delivery_info) {
        this.delivery_info = delivery_info;
    }

    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LogisticsInfoBean getLogistics_info() {
        return logistics_info;
    }

    public void setLogistics_info(LogisticsInfoBean logistics_info) {
        this.logistics_info = logistics_info;
    }

    public double getInstall_amount() {
        return install_amount;
    }

    public void setInstall_amount(double install_amount) {
        this.install_amount = install_amount;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(double shipping_price) {
        this.shipping_price = shipping_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public int getExpect_delivery_time() {
        return expect_delivery_time;
    }

    public void setExpect_delivery_time(int expect_delivery_time) {
        this.expect_delivery_time = expect_delivery_time;
    }

    /**
     * Five text fields with no logic, each null until its setter runs.
     */
    public static class LogisticsInfoBean implements Serializable {
        private String logistics_name;
        private String logistics_tel;
        private String province;
        private String city;
        private String area;

        public String getLogistics_name() {
            return logistics_name;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public String getLogistics_tel() {
            return logistics_tel;
        }

        public void setLogistics_tel(String logistics_tel) {
            this.logistics_tel = logistics_tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * One entry of delivery_info: a creation time and an invoice number, both text and never
     * parsed here.
     */
    public static class DeliveryInfoBean implements Serializable {
        private String create_time;
        private String invoice_no;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }
    }

    /**
     * One order line. It shares its simple name with SubStoreOrderInfo.GoodsListBean but is a
     * separate type with goods_num and sr_msg added. A list of one cannot be assigned to a list of
     * the other, and code that handles both must name the outer class.
     */
    public static class GoodsListBean implements Serializable {
        private String original_img;
        private String goods_name;
        private String marque;
        private String spec_key_name;
        /**
         * Nothing in this bean multiplies platform_cost_price by goods_num; a line total, such as
         * 12.5 × 3 = 37.5, has to be computed by the caller.
         */
        private double platform_cost_price;
        private int goods_num;
        private String sr_msg;

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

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

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }

        public double getPlatform_cost_price() {
            return platform_cost_price;
        }

        public void setPlatform_cost_price(double platform_cost_price) {
            this.platform_cost_price = platform_cost_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public String getSr_msg() {
            return sr_msg;
        }

        public void setSr_msg(String sr_msg) {
            this.sr_msg = sr_msg;
        }
    }
}
