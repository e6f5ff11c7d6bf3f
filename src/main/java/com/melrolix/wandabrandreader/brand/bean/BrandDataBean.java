/*
 * Parses a paged brand listing from JSON with Gson into a wrapper holding a total count, a markId
 * and a records list of RecordsBean entries. One objectFromData call fills the whole tree, while
 * the nested objectFromData reads a single record on its own. Fields are bound by exact JSON key
 * name through reflection, so the accessors are only for callers.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

public class BrandDataBean {

    private String searchUrl;
    /**
     * A primitive int, unlike the boxed Integer totals in the other listing beans, so a listing
     * with no total key reads as 0 rather than null. For example, parsing {"records":[]} gives
     * getTotal() == 0 and an empty list. A fractional number such as 2.5 under this key makes Gson
     * throw.
     */
    private int total;
    private String xxx;
    private String markId;
    private List<RecordsBean> records;

    /**
     * Creates a new Gson per call; null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static BrandDataBean objectFromData(String str) {

        return new Gson().fromJson(str, BrandDataBean.class);
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getXxx() {
        return xxx;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String id;
        private String brandName;
        private String oneFormatName;
        private String forPicture;
        /**
         * Kept as text, so a JSON true arrives as "true"; callers must compare strings rather than
         * test a boolean.
         */
        private String isMediatekBrand;
        private String xxx;
        private String useBrandName;
        private String brandIntroduction;
        private String hasBook;
        private String detailUrl;
        private String brandLogo;
        /**
         * Gson builds this list from a JSON array of strings. A missing key leaves it null, and
         * numbers inside the array are converted to their text form.
         */
        private List<String> labels;

        /**
         * Reads one record object alone with the same name-matching rules.
         */
        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getOneFormatName() {
            return oneFormatName;
        }

        public void setOneFormatName(String oneFormatName) {
            this.oneFormatName = oneFormatName;
        }

        public String getForPicture() {
            return forPicture;
        }

        public void setForPicture(String forPicture) {
            this.forPicture = forPicture;
        }

        public String getIsMediatekBrand() {
            return isMediatekBrand;
        }

        public void setIsMediatekBrand(String isMediatekBrand) {
            this.isMediatekBrand = isMediatekBrand;
        }

        public String getXxx() {
            return xxx;
        }

        public void setXxx(String xxx) {
            this.xxx = xxx;
        }

        public String getUseBrandName() {
            return useBrandName;
        }

        public void setUseBrandName(String useBrandName) {
            this.useBrandName = useBrandName;
        }

        public String getBrandIntroduction() {
            return brandIntroduction;
        }

        public void setBrandIntroduction(String brandIntroduction) {
            this.brandIntroduction = brandIntroduction;
        }

        public String getHasBook() {
            return hasBook;
        }

        public void setHasBook(String hasBook) {
            this.hasBook = hasBook;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }
    }
}
