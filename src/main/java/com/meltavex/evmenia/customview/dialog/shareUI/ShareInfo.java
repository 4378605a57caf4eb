package com.meltavex.evmenia.customview.dialog.shareUI;

/**
 * One share target: its icon (drawable resource) and its name.
 */
public class ShareInfo {
    private final int icon;
    private final String name;

    public ShareInfo(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
