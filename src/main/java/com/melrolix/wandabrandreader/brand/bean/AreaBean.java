/*
 * Plain mutable holder with no logic: a group label, a selection flag and the city entries listed
 * under that group, each read and written through its own getter and setter.
 */
package com.melrolix.wandabrandreader.brand.bean;

import java.util.List;

/**
 * 区域筛选的一级分组（按热门 / 按线级 / 按地区 / 按省份），由 cityList 接口的四个列表拼成。
 * checked 是该分组在区域弹框第一列中是否为当前项。
 */
public class AreaBean {

    private String type;
    private boolean checked;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getCityBeanList; null is stored and returned as is.
     */
    private List<CityDataBean.CityBean> cityBeanList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<CityDataBean.CityBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<CityDataBean.CityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }
}
