package com.meltavex.evmenia.data;

/**
 * App-wide broadcast action names.
 */
public class Constants {
    /**
     * Action of the broadcast that switches MainActivity between the personal and the factory
     * tab; the extra "currentModel" names the mode.
     */
    public static final String ChangeModeBrocast = "com.meltavex.evmenia.ChangeModeBrocast";
}
