/*
 * Holds a page of news article records parsed from JSON by Gson, plus a URL string, a total and an
 * extra xxx string. Each of the three nested levels has its own objectFromData that parses a
 * string into that level's type. Parsing the outer level also builds every RecordsBean and, within
 * each, every NewsLabelListBean, using the generic type of each list field. None of these classes
 * is Parcelable; each is a plain Gson target whose fields bind to JSON keys of the same name.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

import java.util.List;

public class NewsDataBean {

    /**
     * datanUrl : .
     * records : [{"id":"","detailUrl":"","columnId":"","artTitle":"","artSummary":"","artSource":"","artType":"?","artContent":"","posterImage":"","linkType":"","link":"","state":"","issuedTime":"","issuedUser":"","createTime":"","createUser":"","siteId":"","keyWord":"?","isEdit":false,"newsLabelList":[{"labelName":""}],"coverImage":""}]
     * total : 0
     * xxx : 0
     */

    private String datanUrl;
    /**
     * Boxed, so it is null when the key is missing, and unboxing that null into an int throws.
     */
    private Integer total;
    /**
     * Declared as String, so Gson stores a JSON number sent here as its text, for example 0 as
     * "0".
     */
    private String xxx;
    private List<RecordsBean> records;

    public static NewsDataBean objectFromData(String str) {

        // Null input gives null and malformed JSON throws JsonSyntaxException; a new Gson is made
        // on each call.
        return new Gson().fromJson(str, NewsDataBean.class);
    }

    public String getDatanUrl() {
        return datanUrl;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }

    public String getXxx() {
        return xxx;
    }

    public void setDatanUrl(String datanUrl) {
        this.datanUrl = datanUrl;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }

    /**
     * A different type from MerchantDataBean.RecordsBean despite the shared simple name, so code
     * that uses both must qualify it with its outer class.
     */
    public static class RecordsBean {
        /**
         * id : .
         * detailUrl : .
         * columnId : 户外广告信息
         * artTitle : 标题
         * artSummary : .
         * artSource : 新闻动态
         * artType : 招租板块标签
         * artContent : 搜索关键字
         * posterImage : .
         * linkType : 外部链接(02 外部链接 01 内部链接
         * link : https://
         * state : 01
         * issuedTime :
         * issuedUser :
         * createTime :
         * createUser :
         * siteId : 站点标识，用于区分项目
         * keyWord : 搜索关键字
         * isEdit :
         * newsLabelList : [{"labelName":""}]
         * coverImage : .
         */

        private String id;
        private String detailUrl;
        private String columnId;
        private String artTitle;
        private String artSummary;
        private String artSource;
        private String artType;
        private String artContent;
        private String posterImage;
        private String linkType;
        private String link;
        private String state;
        private String issuedTime;
        private String issuedUser;
        private String createTime;
        private String createUser;
        private String siteId;
        private String keyWord;
        /**
         * Primitive, so a missing key or a JSON null leaves it false, because Gson does not assign
         * null to primitive fields. Gson matches the field name isEdit against the JSON key; the
         * accessor names isEdit and setEdit play no part in that.
         */
        private boolean isEdit;
        private String coverImage;
        /**
         * This record-level xxx is separate from the outer bean's xxx and the label bean's xxx;
         * each is filled only from its own JSON object.
         */
        private String xxx;
        /**
         * Gson reads the element type from this declaration and builds an ArrayList of
         * NewsLabelListBean, leaving the field null when the key is absent.
         */
        private List<NewsLabelListBean> newsLabelList;

        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getId() {
            return id;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getArtTitle() {
            return artTitle;
        }

        public String getArtSummary() {
            return artSummary;
        }

        public String getArtSource() {
            return artSource;
        }

        public String getArtType() {
            return artType;
        }

        public String getArtContent() {
            return artContent;
        }

        public String getPosterImage() {
            return posterImage;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getLink() {
            return link;
        }

        public String getState() {
            return state;
        }

        public String getIssuedTime() {
            return issuedTime;
        }

        public String getIssuedUser() {
            return issuedUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getXxx() {
            return xxx;
        }

        public List<NewsLabelListBean> getNewsLabelList() {
            // Returns the stored list itself, so a caller's changes alter this record.
            return newsLabelList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setArtTitle(String artTitle) {
            this.artTitle = artTitle;
        }

        public void setArtSummary(String artSummary) {
            this.artSummary = artSummary;
        }

        public void setArtSource(String artSource) {
            this.artSource = artSource;
        }

        public void setArtType(String artType) {
            this.artType = artType;
        }

        public void setArtContent(String artContent) {
            this.artContent = artContent;
        }

        public void setPosterImage(String posterImage) {
            this.posterImage = posterImage;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setIssuedTime(String issuedTime) {
            this.issuedTime = issuedTime;
        }

        public void setIssuedUser(String issuedUser) {
            this.issuedUser = issuedUser;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        /**
         * Gson does not call setters, so the name setEdit rather than setIsEdit has no effect on
         * parsing.
         */
        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setXxx(String xxx) {
            this.xxx = xxx;
        }

        public void setNewsLabelList(List<NewsLabelListBean> newsLabelList) {
            this.newsLabelList = newsLabelList;
        }

        /**
         * Gson builds one of these for each element of newsLabelList, and one can also be parsed
         * alone through its own objectFromData.
         */
        public static class NewsLabelListBean {

            private String labelName;
            private String xxx;

            public static NewsLabelListBean objectFromData(String str) {

                // Same pattern as the other parsers here: a new Gson per call, with this class as
                // the target type.
                return new Gson().fromJson(str, NewsLabelListBean.class);
            }

            public String getLabelName() {
                return labelName;
            }

            public String getXxx() {
                return xxx;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public void setXxx(String xxx) {
                this.xxx = xxx;
            }
        }
    }
}
