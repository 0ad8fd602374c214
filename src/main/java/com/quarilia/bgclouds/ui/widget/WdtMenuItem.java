package com.quarilia.bgclouds.ui.widget;

/**
 * 菜单项.
 */
public final class WdtMenuItem {
    /**
     * 获得菜单项的显示内容
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置菜单项的显示内容
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * WdtBottomMenu passes this value to setBackgroundResource on the button; the field has no
     * setter, so it stays 0.
     */
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * 获得菜单的图标
     * @return
     */
    public int getIcon() {
        return icon;
    }

    /**
     * 设置菜单的图标
     * @param icon
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * @return the text colour
     */
    public int getTextColor() {
        // WdtBottomMenu passes this value to setTextColor, so it is read as a color value, not a
        // resource ID.
        return textColor;
    }

    /**
     * @param textColor the text colour to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    /**
     * 菜单显示的内容
     */
    private String title;
    private int backgroundRes;
    /**
     * 菜单项显示的图标
     */
    private int icon;
    private int textColor;
    /**
     * 菜单项的状态
     */
    @SuppressWarnings("unused")
    private boolean enabled = false;
}
