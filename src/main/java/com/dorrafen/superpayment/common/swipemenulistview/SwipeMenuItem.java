/*
 * A plain holder that SwipeMenuLayout reads when it builds a button: the title becomes the text,
 * titleColor and background are used as colour values, and width is the layout width.
 */
package com.dorrafen.superpayment.common.swipemenulistview;

/**
 * One button of a SwipeMenu: its title, colours and width in pixels.
 */
public class SwipeMenuItem {

    private String title;
    private int titleColor;
    private int background;
    /**
     * It is 0 until set, and a button with width 0 takes no room in its row.
     */
    private int width;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
