package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of changing the pay password.
 */
public class ModifyPayPwdResult implements Serializable {
}
