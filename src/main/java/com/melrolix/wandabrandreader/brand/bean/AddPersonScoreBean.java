/*
 * Holds the result of parsing one JSON object with Gson. objectFromData builds the outer bean and
 * fills the nested communicationResponse object into CommunicationResponseBean in the same pass.
 * Gson sets the private fields directly by matching JSON keys to field names, so the getters and
 * setters serve callers only and play no part in parsing.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

public class AddPersonScoreBean {

    /**
     * Filled from the nested JSON object under this key. It stays null when the key is missing or
     * set to null, so callers must check it before reading its fields.
     */
    private CommunicationResponseBean communicationResponse;
    private String wxNumber;
    private String userRealName;
    private String xxx;
    private String expireTime;
    /**
     * Separate from the contactPhone inside communicationResponse; each level keeps whatever its
     * own JSON object carried under that key.
     */
    private String contactPhone;
    private String changeUrl;

    /**
     * Creates a new Gson on every call. A null argument returns null, and malformed JSON makes
     * fromJson throw a JsonSyntaxException rather than return a partial bean. Any key absent from
     * the JSON leaves its field null.
     */
    public static AddPersonScoreBean objectFromData(String str) {

        return new Gson().fromJson(str, AddPersonScoreBean.class);
    }

    public CommunicationResponseBean getCommunicationResponse() {
        return communicationResponse;
    }

    public void setCommunicationResponse(CommunicationResponseBean communicationResponse) {
        this.communicationResponse = communicationResponse;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getXxx() {
        return xxx;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getChangeUrl() {
        return changeUrl;
    }

    public void setChangeUrl(String changeUrl) {
        this.changeUrl = changeUrl;
    }

    public static class CommunicationResponseBean {

        private String contactName;
        private String contactPhone;
        private String id;
        private String useBrandName;
        private String xxx;

        /**
         * Parses a lone JSON object into this nested type, for callers that hold it without the
         * outer wrapper; the same field-name matching applies.
         */
        public static CommunicationResponseBean objectFromData(String str) {

            return new Gson().fromJson(str, CommunicationResponseBean.class);
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUseBrandName() {
            return useBrandName;
        }

        public void setUseBrandName(String useBrandName) {
            this.useBrandName = useBrandName;
        }

        public String getXxx() {
            return xxx;
        }

        public void setXxx(String xxx) {
            this.xxx = xxx;
        }
    }
}
