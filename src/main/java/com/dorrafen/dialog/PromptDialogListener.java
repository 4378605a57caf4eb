package com.dorrafen.dialog;

/**
 * Receives the option picked in a PromptDialog: 0 open password-free payment, 1 do not remind
 * again, 2 close.
 */
public interface PromptDialogListener {
    void onSelect(int index);
}
