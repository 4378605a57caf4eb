/*
 * Callbacks through which a SKU picker reports an attribute being selected or unselected.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public interface SKUInterface {
    /**
     * 选中某一属性
     */
    public void selectedAttribute(String[] selectedAttribute);


    /**
     * 取消选中某一属性
     */
    public void uncheckAttribute(String[] uncheckedAttribute);
}
