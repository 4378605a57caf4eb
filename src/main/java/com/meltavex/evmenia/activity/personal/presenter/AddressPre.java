/*
 * Address list presenter contract: load, set default, delete, and merge an added or edited address
 * into the shown list; the ids below tag the three network requests.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.AddressInfo;

public interface AddressPre {
    /**
     * Request ids used by AddressPreImpl for DataLoader and its callbacks.
     */
    int LOAD_ADDRESS_LIST = 1;
    int SET_DEFAULT_ADDRESS = 2;
    int DELETE_ADDRESS = 3;

    void loadAddressList(String hash);

    void setDefaultAddress(String hash, String addressId);

    void deleteAddress(String hash, String addressId);

    void replaceAddressInfo(AddressInfo addressInfo);

    void addAddressInfo(AddressInfo addressInfo);
}
