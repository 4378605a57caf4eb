/*
 * Relative request paths for the server API, one String constant per call. Most are a module
 * prefix ending in a slash joined to an action name, so Goods + "get_goods_list" becomes
 * "Goods/get_goods_list". Interface fields are implicitly public static final, and these are
 * compile-time constants, so the compiler copies their values into the classes that use them.
 * Changing a value therefore means rebuilding those callers as well.
 */
package evmenia.library;

public interface APIS {
    String HomeADList = "Ad/get_brand_list";
    String HomeGoodsList = "Index/get_goods_recommend_list";
    String HotBrandList = "Index/get_hot_brand_list";
    String NewArrivalList = "Index/get_new_goods_list";
    /**
     * Prefix constants such as this one must stay above the constants built from them, because a
     * static initializer that names a later field by its simple name does not compile.
     */
    String Register = "Register/";
    /**
     * Has no trailing slash, unlike Register, so its value is the bare module path "Register".
     */
    String RegisterUser = "Register";
    String GetVerifyCode = Register + "get_phone_verify_code";
    String Login = "Login";
    String Public = "Public/";
    String GetHotSearch = Public + "get_hot_search";
    String GetRegionAddressList = Public + "get_region_list";
    String Goods = "Goods/";
    String SearchResultList = Goods + "get_goods_list";
    String ShowRoom = "Pavilion/";
    String GetShowRoomList = ShowRoom + "get_pavilion_list";
    String GetShowRoomInfo = ShowRoom + "get_pavilion_info";
    String GetShowRoomCommentList = ShowRoom + "get_pavilion_comment_list";
    String Brand = "Brand/";
    String BrandStreetShopList = Brand + "get_brand_street_list";
    String BrandShopInfo = Brand + "get_brand_info";
    String BrandShopGoodsList = Brand + "get_search_brand_street_goods_list";
    String User = "User/";
    String GetDeliveryAddressList = User + "get_address_list";
    String HandleDeliveryAddress = User + "operate_address_info";
    String DeleteDeliveryAddress = User + "del_address";
    String SetDefaultDeliveryAddress = User + "set_address_default";
    String GetGoodsEvaluate = Goods + "get_goods_comment_list";
    String GetGoodsInfo = Goods + "get_goods_info";
    String GetGoodsParameter = Goods + "get_goods_attr";
    String GoodsFavorite = Goods + "goods_collect";
    String Cart = "Cart/";
    String AddShpping = Cart + "add_cart";
    String GetShoppingList = Cart + "get_cart_list";
    String DeletShopping = Cart + "del_cart_goods";
    String EditShopping = Cart + "change_goods_select";
    /**
     * Written as a literal, but it holds the same value as Public + "upload_file".
     */
    String UpFile = "Public/upload_file";
    /**
     * Built on the showroom prefix rather than Goods or Order, which gives
     * "Pavilion/publish_pavilion_comment".
     */
    String PublicEvaluate = ShowRoom + "publish_pavilion_comment";
    String GetGoodsFavorite = User + "goods_collect_list";
    String DeleteGoodsFavorite = User + "del_goods_collect";
    String EditUserInfo = User + "info_edit";
    String Order = "Order/";
    String GetOrderList = Order + "get_order_list_by_status";
    String GetOrderDetailInfo = Order + "get_order_info";
    String CanCelOrder = Order + "cancel_order";
    String ConfirmOrder = Order + "confirm_order";
    /**
     * Sits under the Cart prefix, not Order, giving "Cart/add_order". GetConfirmOrderInfo and
     * GetFreightInfo below also use Cart.
     */
    String AddOrder = Cart + "add_order";
    String CheckLogistics = Order + "get_express_info";
    String GetOrderSimpleInfo = Order + "get_order_simple_info";
    String GetConfirmOrderInfo = Cart + "get_confirm_order_page_info";
    String GetPrice = Goods + "get_price";
    String GetFreightInfo = Cart + "get_freight_by_address";
    /**
     * A full literal, because no Password prefix constant exists.
     */
    String ResetPassWord = "Password/reset_pass_by_code";
    String GetUserInfo = User + "get_user_info";
    String MsgCenterList = User + "get_message_list";
    String ReturnGoods = Order + "apply_return_goods";
    String getReturnOrderList = Order + "get_return_goods_list";
    String GetReturnGoodsTipsInfo = Public + "get_return_information";
    String AddEvaluateOrder = Order + "add_comment";
    String GetDividePrice = Goods + "get_divide_price";
    String ClassifyData = Goods + "get_select_prop_data";
    String ConfirmInstall=Order+"confirm_install";
    String SETTLEMENTREPORT=User+"settlementReport";
}
