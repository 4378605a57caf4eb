package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of checking the pay password.
 */
public class VerifyPayPwdResult implements Serializable {
}
