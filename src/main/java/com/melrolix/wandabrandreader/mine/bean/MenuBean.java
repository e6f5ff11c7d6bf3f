/*
 * Immutable menu item: an icon resource id, a code string and a title, set once in the constructor
 * and only read through getters.
 */
package com.melrolix.wandabrandreader.mine.bean;

/**
 * 我的页面楼层里的一个菜单项：图标、菜单编码（MenuFloorAdapter 按它跳转）、标题
 */
public class MenuBean {

    /**
     * An Android drawable resource id, held as a plain int.
     */
    private int iconDrawableRes;
    private String menuCode;
    private String title;

    public MenuBean(int iconDrawableRes, String menuCode, String title) {
        this.iconDrawableRes = iconDrawableRes;
        this.menuCode = menuCode;
        this.title = title;
    }

    public int getIconDrawableRes() {
        return iconDrawableRes;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getTitle() {
        return title;
    }
}
