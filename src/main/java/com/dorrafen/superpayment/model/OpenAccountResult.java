package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of opening an account.
 */
public class OpenAccountResult implements Serializable {
}
