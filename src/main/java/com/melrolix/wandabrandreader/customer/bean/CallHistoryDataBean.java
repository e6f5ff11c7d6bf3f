/*
 * Holds one page of call-history results parsed from JSON by Gson: a list of record entries plus a
 * total count. objectFromData builds the whole tree, including the nested RecordsBean items, in
 * one call, and the setters let callers change entries afterwards.
 */
package com.melrolix.wandabrandreader.customer.bean;

import com.google.gson.Gson;

import java.util.List;

public class CallHistoryDataBean {

    /**
     * Filled by Gson from the JSON key of the same name; it stays null when that key is absent, so
     * callers must check it before iterating.
     */
    private List<RecordsBean> records;
    /**
     * Boxed so an absent count stays null rather than 0; unboxing it into an int without a null
     * check throws a NullPointerException.
     */
    private Integer total;

    /**
     * Gson matches JSON keys to field names exactly, so renaming any field here or in RecordsBean
     * leaves that value unset without an error.
     */
    public static CallHistoryDataBean objectFromData(String str) {

        return new Gson().fromJson(str, CallHistoryDataBean.class);
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public static class RecordsBean {

        private String desePhone;
        private String detUrl;
        private String id;
        private String incomingTime;
        private String isAddCust;
        private String minutes;
        /**
         * Starts at 0 and keeps that value when the JSON has no type key; unlike the String fields
         * it can never be null.
         */
        private int type = 0;
        private String url;

        public String getDesePhone() {
            return desePhone;
        }

        public String getDetUrl() {
            return detUrl;
        }

        public String getId() {
            return id;
        }

        public String getIncomingTime() {
            return incomingTime;
        }

        public String getIsAddCust() {
            return isAddCust;
        }

        public String getMinutes() {
            return minutes;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDesePhone(String desePhone) {
            this.desePhone = desePhone;
        }

        public void setDetUrl(String detUrl) {
            this.detUrl = detUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncomingTime(String incomingTime) {
            this.incomingTime = incomingTime;
        }

        public void setIsAddCust(String isAddCust) {
            this.isAddCust = isAddCust;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
