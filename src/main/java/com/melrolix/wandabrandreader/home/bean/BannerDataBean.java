/*
 * Holds a parsed banner response made of a list of RecordsBean entries, a total and an untyped
 * extra value, filled by Gson through the static objectFromData methods. The outer class and a
 * single RecordsBean can each be parsed from their own JSON string. Neither class is Parcelable,
 * so they are passed around only as objects or as JSON.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * @description 首页  banner
 */
public class BannerDataBean {

    /**
     * Null when the response has no records key. Gson fills each element by matching JSON keys to
     * RecordsBean field names.
     */
    private List<RecordsBean> records;
    /**
     * Boxed, so an absent total stays null instead of defaulting to 0.
     */
    private Integer total;
    /**
     * Typed as Object, so Gson keeps whatever JSON value sits under this key without mapping it to
     * a bean.
     */
    private Object xxx;

    /**
     * A new Gson is created on every call to parse the whole banner response into this class.
     */
    public static BannerDataBean objectFromData(String str) {

        return new Gson().fromJson(str, BannerDataBean.class);
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }


    public Object getXxx() {
        return xxx;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    /**
     * A plain JSON-mapped entry with no Parcelable support. Gson matches every field by its exact
     * name, since none carries a SerializedName annotation.
     */
    public static class RecordsBean {
        private String adId;
        private String adImg;
        private String bannerUrl;
        private String hlink;
        private String id;
        private String isSkip;
        private String miniprogramType;
        private String skipType;
        private String userName;
        private String xcxLink;
        /**
         * Also typed as Object, so a nested JSON object here arrives as a map, not a typed bean.
         */
        private Object xxx;

        /**
         * Parses a single entry by itself, again with a fresh Gson on each call.
         */
        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getAdId() {
            return adId;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getHlink() {
            return hlink;
        }

        public String getId() {
            return id;
        }

        public String getIsSkip() {
            return isSkip;
        }

        public String getMiniprogramType() {
            return miniprogramType;
        }

        public String getSkipType() {
            return skipType;
        }

        public String getUserName() {
            return userName;
        }

        public String getXcxLink() {
            return xcxLink;
        }

        public Object getXxx() {
            return xxx;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setHlink(String hlink) {
            this.hlink = hlink;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsSkip(String isSkip) {
            this.isSkip = isSkip;
        }

        public void setMiniprogramType(String miniprogramType) {
            this.miniprogramType = miniprogramType;
        }

        public void setSkipType(String skipType) {
            this.skipType = skipType;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setXcxLink(String xcxLink) {
            this.xcxLink = xcxLink;
        }

        public void setXxx(Object xxx) {
            this.xxx = xxx;
        }
    }
}
