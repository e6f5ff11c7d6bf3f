/*
 * Holds one page of the clue list as parsed from JSON: a URL string plus a list of record entries,
 * with each object filled in by Gson from the text given to objectFromData. ClueFragment parses
 * the response's data object through the outer objectFromData. It then compares getDatanUrl with
 * the URL it has stored and appends getRecords to its list. Gson matches JSON keys to these field
 * names, so renaming a field changes which key it reads.
 */
package com.melrolix.wandabrandreader.discover.bean;

import com.google.gson.Gson;

import java.util.List;

public class ClueDataBean {

    private String datanUrl;
    /**
     * Null when the JSON has no records key; the fragment checks for both null and an empty list
     * before appending.
     */
    private List<RecordsBean> records;


    /**
     * A new Gson is built on every call and maps JSON keys onto fields by name; keys missing from
     * the text leave their fields at defaults.
     */
    public static ClueDataBean objectFromData(String str) {
        return new Gson().fromJson(str, ClueDataBean.class);
    }
    public String getDatanUrl() {
        return datanUrl;
    }
    public List<RecordsBean> getRecords() {
        return records;
    }
    public void setDatanUrl(String datanUrl) {
        this.datanUrl = datanUrl;
    }
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }
    /**
     * One clue entry shown as a list row; the fragment reads its id for analytics and its URLs to
     * choose which web page a tap opens.
     */
    public static class RecordsBean {

        private String face;
        private String id;
        private String nickname;
        private String phone;
        /**
         * Primitive, so a missing key reads as 0, whereas visitCount is boxed and stays null when
         * absent.
         */
        private int score;
        private Integer visitCount;
        private String source;//  来源
        private String sourceName;// 来源名称
        /**
         * The fragment compares this with the exact string Y; any other value, null included,
         * counts as not yet added.
         */
        private String isAddCust;// 是否已添加好友  --  Y - 是好友
        private String isExpired;// 是否过期
        private String custUrl;// 已添加好友时跳转的地址
        private String addCustomerUrl; //加为好友
        private String detailUrl; //线索详情
        private String wyqyUrl;

        public static RecordsBean objectFromData(String str) {
            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getAddCustomerUrl() {
            return addCustomerUrl;
        }

        public String getCustUrl() {
            return custUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getFace() {
            return face;
        }
        public String getId() {
            return id;
        }

        public String getIsAddCust() {
            return isAddCust;
        }

        public String getIsExpired() {
            return isExpired;
        }
        public String getNickname() {
            return nickname;
        }
        public String getPhone() {
            return phone;
        }
        public int getScore() {
            return score;
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public Integer getVisitCount() {
            return visitCount;
        }

        public String getWyqyUrl() {
            return wyqyUrl;
        }

        public void setAddCustomerUrl(String addCustomerUrl) {
            this.addCustomerUrl = addCustomerUrl;
        }

        public void setCustUrl(String custUrl) {
            this.custUrl = custUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setFace(String face) {
            this.face = face;
        }
        public void setId(String id) {
            this.id = id;
        }

        public void setIsAddCust(String isAddCust) {
            this.isAddCust = isAddCust;
        }
        public void setIsExpired(String isExpired) {
            this.isExpired = isExpired;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
        public void setScore(int score) {
            this.score = score;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public void setVisitCount(Integer visitCount) {
            this.visitCount = visitCount;
        }

        public void setWyqyUrl(String wyqyUrl) {
            this.wyqyUrl = wyqyUrl;
        }
    }
}
