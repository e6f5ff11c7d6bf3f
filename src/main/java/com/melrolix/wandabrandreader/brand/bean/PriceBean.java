/*
 * Holds the highest and minimum guest unit price as strings that start null. QueryMarkDataBean
 * lists these pairs, and nothing checks their number format or that the minimum stays below the
 * maximum.
 */
package com.melrolix.wandabrandreader.brand.bean;

public class PriceBean {
    private String highestGuestUnitPrice;
    private String minimumGuestUnitPrice;

    public String getHighestGuestUnitPrice() {
        return highestGuestUnitPrice;
    }

    public void setHighestGuestUnitPrice(String highestGuestUnitPrice) {
        this.highestGuestUnitPrice = highestGuestUnitPrice;
    }

    public String getMinimumGuestUnitPrice() {
        return minimumGuestUnitPrice;
    }

    public void setMinimumGuestUnitPrice(String minimumGuestUnitPrice) {
        this.minimumGuestUnitPrice = minimumGuestUnitPrice;
    }
}
