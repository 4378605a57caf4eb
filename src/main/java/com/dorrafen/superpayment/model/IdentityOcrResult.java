/*
 * Holds four ID card fields as read-only strings. The values are not decrypted here, so callers
 * must decrypt them before showing or checking them.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * ID card fields read from the photos, each AES-encrypted.
 */
public class IdentityOcrResult implements Serializable {
    private String address;
    private String certNo;
    private String licenseValidTime;
    private String realName;

    public String getAddress() {
        return address;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getLicenseValidTime() {
        return licenseValidTime;
    }

    public String getRealName() {
        return realName;
    }
}
