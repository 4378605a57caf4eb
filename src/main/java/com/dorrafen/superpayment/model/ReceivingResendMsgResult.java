package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of sending an SMS code.
 */
public class ReceivingResendMsgResult implements Serializable {
}
