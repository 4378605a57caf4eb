package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of choosing the default card.
 */
public class SetDefaultCardResult implements Serializable {
}
