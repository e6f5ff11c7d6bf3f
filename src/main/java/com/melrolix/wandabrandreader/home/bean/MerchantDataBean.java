/*
 * Holds a page of merchant records parsed from JSON by Gson: a URL string, a total and a list of
 * records. objectFromData turns a JSON string into the outer bean, and Gson fills each element of
 * records as a RecordsBean by matching JSON keys to field names. Only RecordsBean is Parcelable,
 * so single records can pass through Android Parcels but the outer bean cannot. The record's
 * Parcel constructor and writeToParcel must handle the same 24 strings and one string list in the
 * same order.
 */
package com.melrolix.wandabrandreader.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class MerchantDataBean {

    /**
     * moreUrl : .
     * records : [{"id":"","projectId":"","shopId":"","squareName":"","manageType":"","formatName":"","shopNo":"","area":"","floor":"","startTime":"","endTime":"","shopLogo":"","jobStatus":"","redSource":"","userName":"","merchantId":"","certainFlag":"","detailUrl":"","processStatus":"","isAgentinvestment":"","isFree":"","sourceName":"","labelName":[]}]
     * total : 0
     */

    private String moreUrl;
    /**
     * Boxed, so a missing or null "total" key leaves it null rather than 0; unboxing getTotal()
     * into an int without a null check throws NullPointerException.
     */
    private Integer total;
    /**
     * Gson uses this field's generic type to build each element as the nested RecordsBean, and
     * leaves the field null when the JSON has no records key. getRecords returns this same list,
     * so changes a caller makes to it show in the bean.
     */
    private List<RecordsBean> records;

    /**
     * Creates a new Gson on every call and passes this class as the target type. Nothing is cached
     * between calls.
     */
    public static MerchantDataBean objectFromData(String str) {

        // A null string yields null, and text that is not valid JSON for this shape makes Gson
        // throw JsonSyntaxException.
        return new Gson().fromJson(str, MerchantDataBean.class);
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public Integer getTotal() {
        return total;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Its only constructor takes a Parcel, so other code cannot create an empty record with new.
     * Gson finds no no-arg constructor and allocates the object without running the Parcel
     * constructor.
     */
    public static class RecordsBean implements Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them: 24 strings, then the
         * label list. A Parcel carries no field names, so order alone decides which value lands in
         * which field. For example, if the flag read were removed, detailUrl would get the flag
         * text, isStimulate would get the detailUrl text, and so on down the list.
         */
        public RecordsBean(Parcel in) {
            id = in.readString();
            projectId = in.readString();
            shopId = in.readString();
            squareName = in.readString();
            manageType = in.readString();
            formatName = in.readString();
            shopNo = in.readString();
            area = in.readString();
            floor = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            shopLogo = in.readString();
            jobStatus = in.readString();
            redSource = in.readString();
            userName = in.readString();
            merchantId = in.readString();
            certainFlag = in.readString();
            flag = in.readString();
            detailUrl = in.readString();
            isStimulate = in.readString();
            processStatus = in.readString();
            isAgentinvestment = in.readString();
            isFree = in.readString();
            sourceName = in.readString();
            // Pairs with writeStringList: a list written as null reads back as null, and otherwise
            // a new ArrayList of the strings is returned.
            labelName = in.createStringArrayList();
        }

        /**
         * Android uses this static field to rebuild records from a Parcel; Gson skips static
         * fields, so it is never written to or read from JSON.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                // Every slot in the returned array starts as null, and the caller fills it.
                return new RecordsBean[size];
            }
        };

        /**
         * isStimulate's accessors sit apart from the other getters and setters, but the field is
         * parceled like the rest, between detailUrl and processStatus.
         */
        public String getIsStimulate() {
            return isStimulate;
        }

        public void setIsStimulate(String isStimulate) {
            this.isStimulate = isStimulate;
        }

        /**
         * id :
         * projectId :
         * shopId :
         * squareName :
         * manageType :
         * formatName :
         * shopNo :
         * area :
         * floor :
         * startTime :
         * endTime :
         * shopLogo :
         * jobStatus :
         * redSource :
         * userName :
         * merchantId :
         * certainFlag :
         * flag
         * detailUrl :
         * isStimulate
         * processStatus
         * isAgentinvestment:""
         * isFree : ""
         * sourceName: ""
         * labelName : []
         */

        private String id;
        private String projectId;
        private String shopId;
        private String squareName;
        private String manageType;
        private String formatName;
        private String shopNo;
        private String area;
        private String floor;
        private String startTime;
        private String endTime;
        private String shopLogo;
        private String jobStatus;
        private String redSource;
        private String userName;
        private String merchantId;
        private String certainFlag;
        private String flag;
        private String detailUrl;
        private String isStimulate;
        private String processStatus;
        private String isAgentinvestment;
        private String isFree;
        private String sourceName;
        /**
         * Gson fills this from a JSON array of strings and leaves it null when the key is absent;
         * a null list stays null through a Parcel round trip.
         */
        private List<String> labelName;

        public String getProcessStatus() {
            return processStatus;
        }

        public void setProcessStatus(String processStatus) {
            this.processStatus = processStatus;
        }

        public String getIsAgentinvestment() {
            return isAgentinvestment;
        }

        public void setIsAgentinvestment(String isAgentinvestment) {
            this.isAgentinvestment = isAgentinvestment;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        /**
         * Same pattern as the outer objectFromData, with RecordsBean as the target type and a new
         * Gson on every call.
         */
        public static RecordsBean objectFromData(String str) {

            // A record made this way has not passed through the Parcel constructor, so any field
            // without a JSON key is simply null.
            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getId() {
            return id;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getSquareName() {
            return squareName;
        }

        public String getManageType() {
            return manageType;
        }

        public String getFormatName() {
            return formatName;
        }

        public String getShopNo() {
            return shopNo;
        }

        public String getArea() {
            return area;
        }

        public String getFloor() {
            return floor;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public String getRedSource() {
            return redSource;
        }

        public String getUserName() {
            return userName;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getCertainFlag() {
            return certainFlag;
        }

        public String getFlag() {
            return flag;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this record and
         * what writeToParcel later writes.
         */
        public List<String> getLabelName() {
            return labelName;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setSquareName(String squareName) {
            this.squareName = squareName;
        }

        public void setManageType(String manageType) {
            this.manageType = manageType;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public void setRedSource(String redSource) {
            this.redSource = redSource;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setCertainFlag(String certainFlag) {
            this.certainFlag = certainFlag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setLabelName(List<String> labelName) {
            this.labelName = labelName;
        }

        @Override
        public int describeContents() {
            // Zero declares that the parceled data holds no file descriptors, which matches
            // writeToParcel writing only strings and a string list.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(projectId);
            dest.writeString(shopId);
            dest.writeString(squareName);
            dest.writeString(manageType);
            dest.writeString(formatName);
            dest.writeString(shopNo);
            dest.writeString(area);
            dest.writeString(floor);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(shopLogo);
            dest.writeString(jobStatus);
            dest.writeString(redSource);
            dest.writeString(userName);
            dest.writeString(merchantId);
            dest.writeString(certainFlag);
            dest.writeString(flag);
            dest.writeString(detailUrl);
            dest.writeString(isStimulate);
            dest.writeString(processStatus);
            dest.writeString(isAgentinvestment);
            dest.writeString(isFree);
            dest.writeString(sourceName);
            // Written last so that the constructor's createStringArrayList reads it last; a null
            // list is written as a marker that reads back as null.
            dest.writeStringList(labelName);
        }
    }
}
