/*
 * Holds a parsed information list response made of four unread counters, a total, a page of
 * RecordsBean entries and an untyped extra value, all filled by Gson through objectFromData. Each
 * RecordsBean is a plain JSON-mapped entry. Its isToMine and isToMineBusiness checks read only the
 * end of jumpBasis to tell which of two targets it points to. None of these classes is Parcelable.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

import java.util.List;

public class InformationDataBean {

    /**
     * The counters are boxed, so a missing key leaves null. Unboxing such a value into an int
     * throws NullPointerException.
     */
    private Integer noBrandReadCount;
    private Integer noMerchantReadCount;
    private Integer noNewsReadCount;
    private Integer noReadCount;
    private Integer total;
    /**
     * Null when the response has no records key. Gson builds each element by matching field names.
     */
    private List<RecordsBean> records;
    /**
     * Typed as Object, so Gson keeps whatever JSON value appears under this key without mapping it
     * to a bean.
     */
    private Object xxx;

    /**
     * A new Gson is created on every call to parse the full response into this class.
     */
    public static InformationDataBean objectFromData(String str) {

        return new Gson().fromJson(str, InformationDataBean.class);
    }

    public Integer getNoBrandReadCount() {
        return noBrandReadCount;
    }

    public Integer getNoMerchantReadCount() {
        return noMerchantReadCount;
    }

    public Integer getNoNewsReadCount() {
        return noNewsReadCount;
    }

    public Integer getNoReadCount() {
        return noReadCount;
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

    public void setNoBrandReadCount(Integer noBrandReadCount) {
        this.noBrandReadCount = noBrandReadCount;
    }

    public void setNoMerchantReadCount(Integer noMerchantReadCount) {
        this.noMerchantReadCount = noMerchantReadCount;
    }

    public void setNoNewsReadCount(Integer noNewsReadCount) {
        this.noNewsReadCount = noNewsReadCount;
    }

    public void setNoReadCount(Integer noReadCount) {
        this.noReadCount = noReadCount;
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
     * One entry of the list. All fields are strings except xxx, and Gson matches each by its exact
     * name.
     */
    public static class RecordsBean {
        private String content;
        /**
         * Read by both isToMine checks, so it must be set, by Gson or setJumpBasis, before either
         * check is called.
         */
        private String jumpBasis;
        private String createTime;
        private String createUser;
        private String id;
        private String informationType;
        private String informationTypeName;
        private String readStatus;
        private String showTime;
        private String type;
        private String userId;
        private Object xxx;

        /**
         * Parses a single record by itself with a fresh Gson.
         */
        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getContent() {
            return content;
        }

        public String getJumpBasis() {
            return jumpBasis;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getId() {
            return id;
        }

        public String getInformationType() {
            return informationType;
        }

        public String getInformationTypeName() {
            return informationTypeName;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public Object getXxx() {
            return xxx;
        }


        /**
         * True only when jumpBasis ends with the literal text mine?market=1. For example,
         * "app/mine?market=1" gives true, but "app/mine?market=12" and "app/mine?market=1&x=2"
         * give false. A null jumpBasis throws NullPointerException, and the result is a boxed
         * Boolean.
         */
        public Boolean isToMine(){
            return jumpBasis.endsWith("mine?market=1");
        }

        /**
         * Same suffix test with market=2. The two suffixes differ in their last character, so for
         * any one jumpBasis at most one of the two checks is true.
         */
        public Boolean isToMineBusiness(){
            return   jumpBasis.endsWith("mine?market=2");
        }
        public void setContent(String content) {
            this.content = content;
        }

        public void setJumpBasis(String jumpBasis) {
            this.jumpBasis = jumpBasis;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInformationType(String informationType) {
            this.informationType = informationType;
        }

        public void setInformationTypeName(String informationTypeName) {
            this.informationTypeName = informationTypeName;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setXxx(Object xxx) {
            this.xxx = xxx;
        }
    }
}
