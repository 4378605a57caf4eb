/*
 * Models a product as it appears in listings, detail pages and the cart: prices for retail, group,
 * presale and flash-sale modes, stock, spec lists, images, store data and return data, plus
 * selection and install-price flags. Most members are plain accessors with no checks. Identity in
 * collections rests on goods_id alone. clone delegates to the superclass, so whether copies share
 * their lists and nested objects depends on that chain.
 */
package com.meltavex.evmenia.entity;

import evmenia.library.BaseData;
import evmenia.library.ImInfo;
import evmenia.library.SpecialNameClickItemInfo;
import evmenia.library.SpecialNameFirstItemInfo;

import java.util.List;

/**
 * This BaseData comes from evmenia.library, not com.meltavex.evmenia.base, which
 * MyOrderInfo extends.
 */
public class GoodsInfo extends BaseData implements Cloneable {
    /**
     * This is the only input to equals and hashCode; changing it on an object already held in a
     * HashSet or as a HashMap key leaves the object in the wrong bucket.
     */
    private int goods_id;//	商品id
    private String goods_name;//	商品名称
    /**
     * goods_price and original_price are ints while per_buying_price is a double, so only the
     * group price can carry fractions.
     */
    private int goods_price;//商品预售/秒杀价格
    private double per_buying_price;//商品团购价格
    private int original_price;//商品零售价格
    private String original_img;//	商品原始图
    private int brand_id;//商品品牌id
    /**
     * A String, unlike the int goods_id, and not part of equality.
     */
    private String cart_id;//	购物车id
    /**
     * goods_num and goods_count start at 0; no code here keeps goods_num within goods_count or at
     * or above minimum_order.
     */
    private int goods_num = 0;//	商品数量
    private String goods_sn;//	商品货号
    private int goods_count = 0;//	商品库存
    private String goods_content_url;//	商品详情url
    private int is_collect = 0;//	是否收藏了改商品
    /**
     * The list fields start null, so each getter returns null until a list is assigned; callers
     * must check before iterating.
     */
    private List<SpecialNameClickItemInfo> low_spec_key = null;//	低级规格key
    private int is_install;//后台是否开启安装服务,1开启安装服务
    /**
     * Kept apart from goods_count; nothing in this class keeps the two stock figures in step.
     */
    private int low_spec_key_goods_count = 0;//	低级规格key库存
    /**
     * Stored as an int even though its getter is named isIs_select, so callers compare it with 0
     * or 1 rather than test a boolean.
     */
    private int is_select = 0;//	选中状态；0：未选中，1：已选中
    private List<SpecialNameFirstItemInfo> spec_name_list = null;//	首级规格key
    /**
     * SpecialValueInfo and SpecialPreValueInfo are not imported, so they resolve from this
     * package, while the other spec and image types come from evmenia.library.
     */
    private List<SpecialValueInfo> spec_list = null;//	低级规格key
    private List<SpecialPreValueInfo> pre_spec_list = null;//	页面提交数据规格key
    private List<ImInfo> img_array = null;//	商品图片列表
    private String brand_name;
    private boolean is_discount;//商品是否有优惠券
    private int discount_id;//优惠券的id
    private int sales_sum;//商品销售量
    private String marque;//商品备注
    /**
     * These boolean flags sit beside int flags such as is_seckill and new_product, so the same
     * kind of yes/no value is tested in two different ways.
     */
    private boolean is_hot_sale;//商品是否热销
    private boolean is_redemption;//商品是否是积分兑换的商品
    private int cheap_price;//商品积分抵扣的现金额度
    /**
     * A read-only int of months; it has a getter and no setter.
     */
    private int guarantee_period;//质保期多少个月
    /**
     * The review count is a String while goods_rank is an int.
     */
    private String evaluate;//评论总数
    private int goods_rank;//好评占比
    private String img;//加入购物车的时候的商品图片
    private boolean is_share_bill;//是否为拼团
    private int group_buying_id;//拼团的id
    private int group_id;//组id
    private String group_nickname;//拼团昵称

    /**
     * Accepts any String; no check limits it to the values listed in the comment.
     */
    private String store_role_type;//默认所有 agent 工厂配套代理；bes 企业配套代理；all 所有代理

    /**
     * An int flag, while is_presell is a boolean; the two are stored separately, and nothing here
     * keeps them consistent.
     */
    private int show_pre_sale;//是否显示预售按钮
    private String pre_title;//预售标题
    private String pre_day;//预售日期
    private String pre_time;//预售时间
    private boolean is_presell;//预售商品
    /**
     * Getter only; the meanings of the int values are not defined here.
     */
    private int new_product;//是否新品
    private int minimum_order;//起购数量
    //可预约的时间
    private String reservation_duration;
    /**
     * Only a getter exists, so this int is set only by reflection.
     */
    private int accpet_reservation;
    //地址列表
    private List<AddressList> address_list;
    /**
     * return_btn and return_schedule are read-only ints with no setters, so only reflection
     * assigns them.
     */
    private int return_btn;
    private int return_schedule;
    /**
     * The field reuses its type's name; Java reads SalesReturn as the type in declarations and as
     * this field in expressions such as the getter's return.
     */
    private SalesReturn SalesReturn;
    //秒杀商品
    private SeckillBean Seckill;

    /**
     * An int flag, unlike the boolean is_presell; its comment gives 1 and 0, but any int is
     * stored.
     */
    private int is_seckill;//商品是否参与了秒杀，1是0否
    /**
     * Exposed through getStoreShopInfo and setStoreShopInfo, so the accessor names do not match
     * the field name store_info.
     */
    private StoreShopInfo store_info;
    private int sale_status;//是否在配套时间范围内：0否，1是
    private String sale_address;//在配套范围内的地区

    /**
     * These accessors read and write group_nickname; tools that go by accessor names see
     * group_nikename, while field-based serializers use group_nickname.
     */
    public String getGroup_nikename() {
        return group_nickname;
    }

    public void setGroup_nikename(String group_nikename) {
        this.group_nickname = group_nikename;
    }

    public boolean is_redemption() {
        return is_redemption;
    }

    public int getCheap_price() {
        return cheap_price;
    }

    public void setCheap_price(int cheap_price) {
        this.cheap_price = cheap_price;
    }

    public void setIs_redemption(boolean is_redemption) {
        this.is_redemption = is_redemption;
    }

    public boolean is_share_bill() {
        return is_share_bill;
    }

    public void setIs_share_bill(boolean is_share_bill) {
        this.is_share_bill = is_share_bill;
    }

    public int getGroup_buying_id() {
        return group_buying_id;
    }

    public void setGroup_buying_id(int group_buying_id) {
        this.group_buying_id = group_buying_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getAccpet_reservation() {
        return accpet_reservation;
    }

    public List<AddressList> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<AddressList> address_list) {
        this.address_list = address_list;
    }

    public int getDiscount_id() {
        return discount_id;
    }

    public boolean isDiscount() {
        return is_discount;
    }

    public boolean is_hot_sale() {
        return is_hot_sale;
    }

    public void setIs_hot_sale(boolean is_hot_sale) {
        this.is_hot_sale = is_hot_sale;
    }

    public int getIs_install() {
        return is_install;
    }

    public void setIs_install(int is_install) {
        this.is_install = is_install;
    }

    public int getGuarantee_period() {
        return guarantee_period;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public int getGoods_rank() {
        return goods_rank;
    }

    public void setGoods_rank(int goods_rank) {
        this.goods_rank = goods_rank;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStore_role_type() {
        return store_role_type;
    }

    public void setStore_role_type(String store_role_type) {
        this.store_role_type = store_role_type;
    }

    public int getShow_pre_sale() {
        return show_pre_sale;
    }

    public void setShow_pre_sale(int show_pre_sale) {
        this.show_pre_sale = show_pre_sale;
    }

    public String getPre_title() {
        return pre_title;
    }

    public void setPre_title(String pre_title) {
        this.pre_title = pre_title;
    }

    public String getPre_day() {
        return pre_day;
    }

    public void setPre_day(String pre_day) {
        this.pre_day = pre_day;
    }

    public String getPre_time() {
        return pre_time;
    }

    public void setPre_time(String pre_time) {
        this.pre_time = pre_time;
    }

    public int getIs_seckill() {
        return is_seckill;
    }

    public void setIs_seckill(int is_seckill) {
        this.is_seckill = is_seckill;
    }

    /**
     * Declared mid-class and starts false; within this class it changes only through
     * setSeletInstall, and it is not part of equality.
     */
    private boolean isSeletInstall = false;

    public boolean isSeletInstall() {
        return isSeletInstall;
    }

    public void setSeletInstall(boolean seletInstall) {
        isSeletInstall = seletInstall;
    }

    /**
     * Starts at 0 and is a double, unlike the int goods_price; no code here adds it to any price.
     */
    private double install_price = 0;

    public double getInstall_price() {
        return install_price;
    }

    public void setInstall_price(double install_price) {
        this.install_price = install_price;
    }

    public int getGoods_id() {
        return goods_id;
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
     * Reads spec_key_name, which is declared further down; Java allows methods to use fields
     * declared after them.
     */
    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int isIs_select() {
        return is_select;
    }

    /**
     * spec_key and spec_key_name are independent Strings; nothing here checks that the name
     * matches the key.
     */
    private String spec_key;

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

    private String spec_key_name;

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setSpec_key_name(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public double getPer_buying_price() {
        return per_buying_price;
    }

    public void setPer_buying_price(double per_buying_price) {
        this.per_buying_price = per_buying_price;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    /**
     * Accepts any int, including zero or a negative value, with no bound from goods_count.
     */
    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setBrand_id(int brand_id) {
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

    public List<SpecialPreValueInfo> getPre_spec_list() {
        return pre_spec_list;
    }

    public void setPre_spec_list(List<SpecialPreValueInfo> pre_spec_list) {
        this.pre_spec_list = pre_spec_list;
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
     * Calls the superclass clone. If that reaches Object.clone, no exception is thrown because
     * this class is Cloneable, and the copy is shallow: spec lists, images, the address list and
     * nested objects are shared with the source. Being protected, it can be called only from this
     * package or from subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getSales_sum() {
        return sales_sum;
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

    public int getNew_product() {
        return new_product;
    }

    public  int getMinimum_order() {
        return minimum_order;
    }

    public void setMinimum_order(int minimum_order){
       this.minimum_order=minimum_order;
    }

    public String getReservation_duration() {
        return reservation_duration;
    }

    public void setReservation_duration(String reservation_duration) {
        this.reservation_duration = reservation_duration;
    }

    public int getReturn_btn() {
        return return_btn;
    }

    public int getReturn_schedule() {
        return return_schedule;
    }

    public SalesReturn getSalesReturn() {
        return SalesReturn;
    }

    public SeckillBean getSeckill() {
        return Seckill;
    }

    public void setSeckill(SeckillBean seckill) {
        Seckill = seckill;
    }

    public StoreShopInfo getStoreShopInfo() {
        return store_info;
    }

    public void setStoreShopInfo(StoreShopInfo storeShopInfo) {
        this.store_info = storeShopInfo;
    }

    /**
     * Two goods are equal when their goods_id values match, whatever spec_key, cart_id or count
     * they hold. An argument that is null or not a GoodsInfo is never equal.
     * List.contains, indexOf and remove therefore match by goods_id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GoodsInfo)) {
            return false;
        }
        return ((GoodsInfo) obj).getGoods_id() == this.goods_id;
    }

    @Override
    public int hashCode() {
        // Matches equals by returning goods_id. For example, two entries with goods_id 42 but
        // different spec_key values both hash to 42 and compare equal, so a HashSet keeps only the
        // first.
        return goods_id;
    }

    /**
     * No setter exists; sale_status and sale_address are assigned only by reflection.
     */
    public int getSale_status() {
        return sale_status;
    }

    public String getSale_address() {
        return sale_address;
    }
}
