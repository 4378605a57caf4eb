package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class ShopMessages implements Serializable {
}
