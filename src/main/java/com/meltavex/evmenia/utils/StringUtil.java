/*
 * Builds a signed URL for the wallet opening service, plus helpers for order numbers, hex encoding
 * and a category prefix. getMyWalletURL fills a key-sorted map and joins it as key=value pairs. It
 * digests that text with the md5 argument appended and stores the digest as sign. It then joins
 * the map again after the base URL.
 */
package com.meltavex.evmenia.utils;

import com.meltavex.evmenia.activity.grobal.MyApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class StringUtil {

    /**
     * 钱宝 -- 获取钱包开通地址
     *
     * @param partnerId
     * @param md5
     * @param openAccount
     * @return
     */
    public static String getMyWalletURL(String partnerId, String md5, String openAccount) {

        // TreeMap iterates keys in ascending order, so both joins emit pairs sorted by key, not by
        // insertion order.
        Map<String, Object> map = new TreeMap<String, Object>();
        String merchOrderNo = genMerchOrderNo(); //订单号
        String orderNo = genOrderNo();  //流水号
        map.put("merchOrderNo", merchOrderNo);
        map.put("orderNo", orderNo);
        map.put("partnerId", partnerId);
        map.put("service", "wallet");
        map.put("signType", "MD5");
        map.put("termnalType", "MOBILE");
        map.put("notifyUrl", MyApplication.instance.getApiUrl() + "/Api/Payment/openAccountNotify");//回调地址
        map.put("userId", SPHelper.readString(MyApplication.instance, "yijifu_id", ""));
        map.put("version", "1.0");
        map.put("protocol", "HTTP_FORM_JSON");

        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        StringBuffer param_sign = new StringBuffer();
        Boolean isFirst = true;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey().toString();
            // A null value throws here, so partnerId must be non-null.
            String value = entry.getValue().toString();
            if (isFirst) {
                param_sign.append(key + "=" + value);
                isFirst = false;
            } else {
                param_sign.append("&" + key + "=" + value);
            }
        }
        String sign = md5;
        // Inserting at the current length appends md5 right after the last pair with no separator;
        // that combined text is what EncryptUtils digests.
        param_sign.insert(param_sign.length(), sign);
        //信息签名,并添加
        map.put("sign", EncryptUtils.encryptMD5ToString(param_sign.toString()));

        // This second pass now includes sign, which sorts between service and signType.
        Iterator<Map.Entry<String, Object>> iterator1 = map.entrySet().iterator();

        StringBuffer param = new StringBuffer();
        Boolean isFirst1 = true;
        while (iterator1.hasNext()) {
            Map.Entry<String, Object> entry = iterator1.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            if (isFirst1) {
                param.append(key + "=" + value);
                isFirst1 = false;
            } else {
                param.append("&" + key + "=" + value);
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(openAccount);
        builder.append("?");
        builder.append(param.toString());

        return builder.toString();
    }


    /**
     * Each byte, taken in the platform default encoding, becomes two uppercase hex digits, e.g. A
     * (0x41) gives 41; an empty string gives an empty result.
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 discards sign extension, so a negative byte such as -1 still
            // indexes 15 and gives FF.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }

        return sb.toString().trim();
    }

    /**
     * 钱宝 -- 生成订单号
     *
     * @return
     */
    public static String genMerchOrderNo() {

        // Math.random() is in [0,1), so x is 1000 to 9999; e.g. 0.5 gives 5.5 * 1000 = 5500.
        int x = (int) ((Math.random() * 9 + 1) * 1000);
        String str = "T";
        str += DateUtil.getCurrentDay("yyyyMMddHHmmss") + x;
        return str;
    }


    /**
     * 钱宝 -- 生成流水号
     *
     * @return
     */
    public static String genOrderNo() {

        int x = (int) ((Math.random() * 9 + 1) * 1000);
        String str = "RID";
        // Same shape as the merchant number but with the RID prefix; two calls in one second
        // differ only by the random part.
        str += DateUtil.getCurrentDay("yyyyMMddHHmmss") + x;
        return str;
    }

    /**
     * 处理一级分类增加前缀
     *
     * @param id
     * @return
     */
    public static String addCat_(String id) {

        final String prefix = "cat_";

        // Plain concatenation, so a null id yields cat_null.
        return prefix + id;

    }
}
