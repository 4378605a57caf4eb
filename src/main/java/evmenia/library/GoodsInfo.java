/*
 * Model for one goods item, used in listings and in cart lines. It holds identity and display
 * fields, price and install price, counters, a selection flag, spec data and images. Strings start
 * empty and lists start null, so the list getters need null checks. Identity is goods_id alone,
 * because equals and hashCode both use only that field. clone returns a shallow copy whose lists
 * are still shared with the source object.
 */
package evmenia.library;

import java.util.List;

public class GoodsInfo extends BaseData implements Cloneable {
    /**
     * This is the only key used by equals and hashCode. Changing it while the object sits in a
     * HashSet or HashMap leaves the object in the wrong bucket.
     */
    private String goods_id = "";

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    private String brand_id="";
    private String goods_name = "";
    private String goods_sn = "";
    private String goods_content_url = "";
    /**
     * Held as a double, so arithmetic on it carries binary error: 0.1 * 3 gives
     * 0.30000000000000004. Round before showing a total.
     */
    private double goods_price = 0.00;
    private String original_img = "";
    /**
     * An int flag, not a boolean, and it starts at 0.
     */
    private int is_collect = 0;
    private int low_spec_key_goods_count = 0;
    private String sales_sum = "";
    private String marque = "";
    /**
     * Has no initializer, so it starts false like any boolean field.
     */
    private boolean is_presell;

    /**
     * The install selection flag and install_price are independent fields. Nothing here adds
     * install_price to goods_price when the flag is set.
     */
    public boolean isSeletInstall() {
        return isSeletInstall;
    }

    public void setSeletInstall( boolean seletInstall) {
        isSeletInstall = seletInstall;
    }

    public void setMinimum_order(int minimum_order) {
        this.minimum_order = minimum_order;
    }


    /**
     * Fields are spread among the accessors. Java resolves a field anywhere in the class, so its
     * setter can appear above it.
     */
    private int minimum_order=0;
    private String reservation_duration = "";
    /**
     * Both spec lists start null and are returned as the stored references.
     */
    private List<SpecialNameClickItemInfo> low_spec_key = null;
    private List<SpecialNameFirstItemInfo> spec_name_list = null;

    public double getInstall_price() {
        return install_price;
    }

    public void setInstall_price(double install_price) {
        this.install_price = install_price;
    }

    private double install_price=0;
    private boolean isSeletInstall=false;

    public String getGoods_id() {
        return goods_id;
    }


    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    /**
     * goods_num and goods_count are separate ints, both 0 by default, and nothing here keeps them
     * in step.
     */
    private int goods_num = 0;
    private int goods_count = 0;
    private String cart_id = "";
    private String spec_key_name = "";

    public String getSpec_key_name() {
        return spec_key_name;
    }

    /**
     * Despite the is- prefix, this returns the int is_select, so callers must compare it as a
     * number.
     */
    public int isIs_select() {
        return is_select;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    private String spec_key = "";

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    private int is_select = 0;

    public void setSpec_key_name(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Both lists start null. Getters hand out the stored references, so a caller can change this
     * object's lists through them.
     */
    private List<SpecialValueInfo> spec_list = null;
    private List<ImInfo> img_array = null;

    public String getOriginal_img() {
        return original_img;
    }
    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
    public String getBrand_id() {
        return brand_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_content_url() {
        return goods_content_url;
    }

    public void setGoods_content_url(String goods_content_url) {
        this.goods_content_url = goods_content_url;
    }

    public List<SpecialNameClickItemInfo> getLow_spec_key() {
        return low_spec_key;
    }

    public void setLow_spec_key(List<SpecialNameClickItemInfo> low_spec_key) {
        this.low_spec_key = low_spec_key;
    }

    public int getLow_spec_key_goods_count() {
        return low_spec_key_goods_count;
    }

    public void setLow_spec_key_goods_count(int low_spec_key_goods_count) {
        this.low_spec_key_goods_count = low_spec_key_goods_count;
    }

    public List<SpecialNameFirstItemInfo> getSpec_name_list() {
        return spec_name_list;
    }

    public void setSpec_name_list(List<SpecialNameFirstItemInfo> spec_name_list) {
        this.spec_name_list = spec_name_list;
    }

    public List<SpecialValueInfo> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<SpecialValueInfo> spec_list) {
        this.spec_list = spec_list;
    }

    public List<ImInfo> getImg_array() {
        return img_array;
    }

    public void setImg_array(List<ImInfo> img_array) {
        this.img_array = img_array;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Object.clone copies each field as it stands: primitives and String references are copied,
     * but the spec, spec-name and image lists are shared. Editing a list in the copy also changes
     * the original. Cloneable lets the call succeed instead of throwing. The method stays
     * protected, so only this package and subclasses can call it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private String brand_name="";
    private String evaluate="";

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getMarque() {
        return marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public boolean is_presell() {
        return is_presell;
    }

    public void setIs_presell(boolean is_presell) {
        this.is_presell = is_presell;
    }

    public int getMinimum_order() {
        return minimum_order;
    }

    public String getReservation_duration() {
        return reservation_duration;
    }

    public void setReservation_duration(String reservation_duration) {
        this.reservation_duration = reservation_duration;
    }

    /**
     * Equal when goods_id matches, regardless of spec_key, cart_id or goods_num. That means
     * List.contains or remove treats two lines of the same goods as one. An argument that is null
     * or not a GoodsInfo is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof GoodsInfo && ((GoodsInfo)o).getGoods_id().equals(goods_id))
            return true;
        else return false;
    }

    /**
     * Hashes goods_id alone to match equals. HashSet and HashMap therefore merge items that share
     * a goods_id, and a null goods_id hashes to 0.
     */
    @Override
    public int hashCode() {
        return goods_id == null ? 0 : goods_id.hashCode();
    }
}
