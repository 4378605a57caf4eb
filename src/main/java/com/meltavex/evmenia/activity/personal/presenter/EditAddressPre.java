/*
 * Contract for editing a shipping address: the region and default flag are set first, then
 * saveAddress sends the form, tagged SAVE_ADDRESS.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.AddressInfo;

public interface EditAddressPre {
int SAVE_ADDRESS=1;
    void setAddressSelected(AddressInfo addressInfoSelect);
    void setIsDefaultAddress(int isDefaultAddress);
    void saveAddress(AddressInfo addressEntity,String hash);
}
