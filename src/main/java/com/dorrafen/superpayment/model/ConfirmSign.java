package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of confirming a card agreement.
 */
public class ConfirmSign implements Serializable {
}
