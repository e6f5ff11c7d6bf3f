/*
 * Models a paged customer list returned as JSON: top-level URLs and a total, then per-customer
 * records that each carry their own URLs, display fields and two nested lists of brand and label
 * entries. Gson fills the whole tree from one string through objectFromData. The nested types also
 * have their own objectFromData, so a single record, brand or label object can be parsed alone.
 * Every value except the total is kept as a String, and each field maps to the JSON key of the
 * same name.
 */
package com.melrolix.wandabrandreader.customer.bean;

import com.google.gson.Gson;

import java.util.List;

public class CustomerDataBean {

    /**
     * Each URL field holds the string exactly as it arrives in the response; nothing here checks
     * or builds it.
     */
    private String addCustomerUrl;
    private String manageUrl;
    /**
     * Null when the response omits records; an empty JSON array gives an empty list instead.
     */
    private List<RecordsBean> records;
    private String searchUrl;
    /**
     * Boxed like the call-history total: an absent count is null, so check for null before using
     * it as a number.
     */
    private Integer total;

    /**
     * Parses the full response, including every nested RecordsBean, BrandListBean and
     * LabelListBean, with a new Gson instance on each call; no custom naming is set, so field
     * names must match the JSON keys.
     */
    public static CustomerDataBean objectFromData(String str) {

        return new Gson().fromJson(str, CustomerDataBean.class);
    }

    public String getAddCustomerUrl() {
        return addCustomerUrl;
    }

    public String getManageUrl() {
        return manageUrl;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAddCustomerUrl(String addCustomerUrl) {
        this.addCustomerUrl = addCustomerUrl;
    }

    public void setManageUrl(String manageUrl) {
        this.manageUrl = manageUrl;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One customer row. Codes such as effectFlag, intention and sex arrive alongside their display
     * names, so both forms are stored and neither is derived from the other here.
     */
    public static class RecordsBean {

        private String addNotepadUrl;
        /**
         * Nested array of brand objects; Gson builds each element as a BrandListBean from the
         * declared generic type.
         */
        private List<BrandListBean> brandList;
        private String communicateTime;
        private String content;
        private String customerName;
        private String detailUrl;
        private String editCalendarUrl;
        private String effectFlag;
        private String effectFlagName;
        private String face;
        private String id;
        private String intention;
        private String intentionName;
        /**
         * Same rule as brandList: the element type comes from the generic declaration, and an
         * absent key leaves the field null rather than empty.
         */
        private List<LabelListBean> labelList;
        private String notepadId;
        private String notepadNewestCreateTime;
        private String phone;
        private String sex;
        private String sexName;
        private String valueAddedUrl;
        private String wyqyUrl;

        /**
         * Parses a single customer object, for JSON that holds one record rather than the whole
         * page.
         */
        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getAddNotepadUrl() {
            return addNotepadUrl;
        }

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public String getCommunicateTime() {
            return communicateTime;
        }

        public String getContent() {
            return content;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getEditCalendarUrl() {
            return editCalendarUrl;
        }

        public String getEffectFlag() {
            return effectFlag;
        }

        public String getEffectFlagName() {
            return effectFlagName;
        }

        public String getFace() {
            return face;
        }

        public String getId() {
            return id;
        }

        public String getIntention() {
            return intention;
        }

        public String getIntentionName() {
            return intentionName;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public String getNotepadId() {
            return notepadId;
        }

        public String getNotepadNewestCreateTime() {
            return notepadNewestCreateTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getSexName() {
            return sexName;
        }

        public String getValueAddedUrl() {
            return valueAddedUrl;
        }

        public String getWyqyUrl() {
            return wyqyUrl;
        }

        public void setAddNotepadUrl(String addNotepadUrl) {
            this.addNotepadUrl = addNotepadUrl;
        }

        public void setBrandList(List<BrandListBean> brandList) {
            this.brandList = brandList;
        }

        public void setCommunicateTime(String communicateTime) {
            this.communicateTime = communicateTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setEditCalendarUrl(String editCalendarUrl) {
            this.editCalendarUrl = editCalendarUrl;
        }

        public void setEffectFlag(String effectFlag) {
            this.effectFlag = effectFlag;
        }

        public void setEffectFlagName(String effectFlagName) {
            this.effectFlagName = effectFlagName;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public void setIntentionName(String intentionName) {
            this.intentionName = intentionName;
        }

        public void setLabelList(List<LabelListBean> labelList) {
            this.labelList = labelList;
        }

        public void setNotepadId(String notepadId) {
            this.notepadId = notepadId;
        }

        public void setNotepadNewestCreateTime(String notepadNewestCreateTime) {
            this.notepadNewestCreateTime = notepadNewestCreateTime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public void setValueAddedUrl(String valueAddedUrl) {
            this.valueAddedUrl = valueAddedUrl;
        }

        public void setWyqyUrl(String wyqyUrl) {
            this.wyqyUrl = wyqyUrl;
        }

        /**
         * Carries only a label name; Gson ignores any other keys in the label JSON.
         */
        public static class LabelListBean {
            private String labelName;

            public static LabelListBean objectFromData(String str) {

                return new Gson().fromJson(str, LabelListBean.class);
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }
        }

        /**
         * Brand entry with an id and a name, plus a state code and its display text, kept side by
         * side as received.
         */
        public static class BrandListBean {

            private String brandId;
            private String brandName;
            private String state;
            private String stateName;

            /**
             * Parses one brand object on its own, apart from any enclosing record.
             */
            public static BrandListBean objectFromData(String str) {

                return new Gson().fromJson(str, BrandListBean.class);
            }

            public String getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getState() {
                return state;
            }

            public String getStateName() {
                return stateName;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }
        }
    }
}
