// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// Look of the service screens: kept, not applied by the stand-in's plain screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBarStyle;
    public int titleBackgroundResId;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public String msgBackgroundUri;
    public String rightAvatar;
    public boolean hideKeyboardOnEnterConsult;
    public int textMsgColorLeft;
    public int textMsgColorRight;
    public int tipsTextColor;
    public int avatarShape;
}
