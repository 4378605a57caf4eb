package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of setting a new pay password.
 */
public class ConfirmPayPwdResult implements Serializable {
}
