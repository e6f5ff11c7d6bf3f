/*
 * Plain data holder for one menu floor: a title string and a list of MenuBean entries. Both stay
 * null until set, and the list is stored and returned as the same reference with no copy.
 */
package com.melrolix.wandabrandreader.mine.bean;

import java.util.List;

/**
 * 我的页面的一个菜单楼层：标题 + 菜单项列表
 */
public class MenuFloorBean {

    private String title;
    private List<MenuBean> menuBeanList;

    public MenuFloorBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setMenuBeanList(List<MenuBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }
}
