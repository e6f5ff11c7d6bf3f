/*
 * Holds the option lists used for filtering, each a list of key/value FilterBean entries that Gson
 * parses from JSON through objectFromData. FilterBean also carries a checked flag that callers can
 * change with setChecked to track which options are selected.
 */
package com.melrolix.wandabrandreader.customer.bean;

import com.google.gson.Gson;

import java.util.List;

public class OptDataBean {

    /**
     * All six lists share the FilterBean shape; a list whose key is missing from the JSON stays
     * null.
     */
    private List<FilterBean> calenderList;
    private List<FilterBean> cooperationStateList;
    private List<FilterBean> customerSourceList;
    private List<FilterBean> effectList;
    private List<FilterBean> intentionList;
    private List<FilterBean> nodeList;
    /**
     * Typed as Object, so Gson fills it with a generic structure that depends on the JSON value: a
     * map, list, string, number or boolean.
     */
    private Object xxx;

    public static OptDataBean objectFromData(String str) {

        return new Gson().fromJson(str, OptDataBean.class);
    }

    public List<FilterBean> getCalenderList() {
        return calenderList;
    }

    public List<FilterBean> getCooperationStateList() {
        return cooperationStateList;
    }

    public List<FilterBean> getCustomerSourceList() {
        return customerSourceList;
    }

    public List<FilterBean> getEffectList() {
        return effectList;
    }

    public List<FilterBean> getIntentionList() {
        return intentionList;
    }

    public List<FilterBean> getNodeList() {
        return nodeList;
    }

    public Object getXxx() {
        return xxx;
    }

    public void setCalenderList(List<FilterBean> calenderList) {
        this.calenderList = calenderList;
    }

    public void setCooperationStateList(List<FilterBean> cooperationStateList) {
        this.cooperationStateList = cooperationStateList;
    }

    public void setCustomerSourceList(List<FilterBean> customerSourceList) {
        this.customerSourceList = customerSourceList;
    }

    public void setEffectList(List<FilterBean> effectList) {
        this.effectList = effectList;
    }

    public void setIntentionList(List<FilterBean> intentionList) {
        this.intentionList = intentionList;
    }

    public void setNodeList(List<FilterBean> nodeList) {
        this.nodeList = nodeList;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    public static class FilterBean {
        /**
         * Gson fills this only from a JSON key named isChecked; when that key is absent it stays
         * false, so each option starts unchecked unless the data says otherwise.
         */
        private boolean isChecked;
        private String key;
        private String value;

        public static FilterBean objectFromData(String str) {

            return new Gson().fromJson(str, FilterBean.class);
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * The accessor pair is named checked while the field is isChecked; Gson reads the field
         * directly, so the accessor names do not affect parsing.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
