/*
 * Shop application presenter contract: loadShopMessage fetches data for a login hash, and
 * applyShop submits the form's text fields, address choices, a check flag and string image values.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.AddressInfo;

import java.util.ArrayList;

public interface ApplyForShopPre {

    void loadShopMessage(String hash);

    void applyShop(String hash, String brand, AddressInfo address, String detailAddress, String businessNumber, String idCard, boolean isCheck, ArrayList<AddressInfo> businessAddress, String front, String back, String photo, String blazon, String indoorEnvironment, String cashRegister, String certificate);
}
