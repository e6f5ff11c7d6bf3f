/*
 * Holds a min/max pair as plain strings. Both start null, and callers must parse them before
 * comparing them as numbers.
 */
package com.melrolix.wandabrandreader.brand.bean;

public class OpenShopBean {
    private String maxOpenShop;
    private String minOpenShop;

    public String getMaxOpenShop() {
        return maxOpenShop;
    }

    public void setMaxOpenShop(String maxOpenShop) {
        this.maxOpenShop = maxOpenShop;
    }

    public String getMinOpenShop() {
        return minOpenShop;
    }

    public void setMinOpenShop(String minOpenShop) {
        this.minOpenShop = minOpenShop;
    }
}
