package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * User data the partner already knows, to fill the SDK's forms; a stable value is shown locked.
 */
public class ExtraParams implements Serializable {
    private Param cardNo;
    private Param certNo;
    private Param mobileNo;
    private Param realName;

    public Param getCardNo() {
        return cardNo;
    }

    public Param getCertNo() {
        return certNo;
    }

    public Param getMobileNo() {
        return mobileNo;
    }

    public Param getRealName() {
        return realName;
    }

    public static class Param implements Serializable {
        private String value;
        private boolean stable;

        public String getValue() {
            return value;
        }

        public boolean isStable() {
            return stable;
        }
    }
}
