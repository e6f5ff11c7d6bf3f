/*
 * Parses a listing of dataKey and dataValue records with Gson; one objectFromData call fills the
 * wrapper and its RecordsBean items.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

public class FloorDataBean {

    /**
     * Boxed, so a missing total stays null rather than 0.
     */
    private Integer total;
    private Object xxx;
    private List<RecordsBean> records;

    public static FloorDataBean objectFromData(String str) {

        return new Gson().fromJson(str, FloorDataBean.class);
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Object getXxx() {
        return xxx;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        /**
         * Typed as Object, so Gson picks a map, list, Double, String or Boolean to match whatever
         * JSON value sits under this key.
         */
        private Object xxx;
        private String dataValue;
        /**
         * Gson binds by field name, so this flag is read from the JSON key isChecked, not checked.
         * A record without that key starts as false, and setChecked below writes this same field.
         */
        private boolean isChecked;
        private String dataKey;

        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public Object getXxx() {
            return xxx;
        }

        public void setXxx(Object xxx) {
            this.xxx = xxx;
        }

        public String getDataValue() {
            return dataValue;
        }

        public void setDataValue(String dataValue) {
            this.dataValue = dataValue;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getDataKey() {
            return dataKey;
        }

        public void setDataKey(String dataKey) {
            this.dataKey = dataKey;
        }
    }
}
