package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of raising the account level.
 */
public class PromoteAccountResult implements Serializable {
}
