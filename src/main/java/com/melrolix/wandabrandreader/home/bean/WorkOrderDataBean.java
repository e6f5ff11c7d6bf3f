/*
 * Turns a JSON text into a page of work-order records. objectFromData passes the string to Gson,
 * which sets datanUrl, total, xxx and records by matching JSON keys to field names, and builds
 * each list element as a RecordsBean. The nested RecordsBean can also be flattened into an Android
 * Parcel and rebuilt through CREATOR. writeToParcel and the Parcel constructor share one fixed
 * order of thirteen strings, which differs from the order the fields are declared in. A key
 * missing from the JSON leaves its field null.
 */
package com.melrolix.wandabrandreader.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class WorkOrderDataBean {

    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives: a LinkedTreeMap for an
     * object, an ArrayList for an array, a Double for a number, so 7 reads back as 7.0.
     */
    private Object xxx;
    /**
     * Bound to the JSON key datanUrl exactly as spelled; renaming the field changes which key Gson
     * reads.
     */
    private String datanUrl;
    private Integer total;
    /**
     * Null, not empty, when the JSON lacks the key; otherwise Gson fills an ArrayList of
     * RecordsBean, using the declared element type.
     */
    private List<RecordsBean> records;

    public static WorkOrderDataBean objectFromData(String str) {

        // A new Gson is built per call. Null input gives null, and malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(str, WorkOrderDataBean.class);
    }

    public Object getXxx() {
        return xxx;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    public String getDatanUrl() {
        return datanUrl;
    }

    public void setDatanUrl(String datanUrl) {
        this.datanUrl = datanUrl;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Only the Parcel constructor is declared, so there is no no-arg constructor; Gson creates
     * instances without running any constructor and then sets fields by reflection.
     */
    public static class RecordsBean implements Parcelable {

        private String contacts;
        private String createTime;
        private String detailUrl;
        private String id;
        private String optUser;
        private String orderNo;
        private String orderSource;
        private String orderState;
        private String orderStateName;
        private String questionTypeName;
        private String toUserTime;
        private String workTypeId;
        private String workTypeName;
        private Object xxx;

        public static RecordsBean objectFromData(String str) {

            // Parses a single record on its own, with the same rules for null and missing keys as
            // the outer objectFromData.
            return new Gson().fromJson(str, RecordsBean.class);
        }

        public Object getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOptUser() {
            return optUser;
        }

        public void setOptUser(String optUser) {
            this.optUser = optUser;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderStateName() {
            return orderStateName;
        }

        public void setOrderStateName(String orderStateName) {
            this.orderStateName = orderStateName;
        }

        public String getQuestionTypeName() {
            return questionTypeName;
        }

        public void setQuestionTypeName(String questionTypeName) {
            this.questionTypeName = questionTypeName;
        }

        public String getToUserTime() {
            return toUserTime;
        }

        public void setToUserTime(String toUserTime) {
            this.toUserTime = toUserTime;
        }

        public String getWorkTypeId() {
            return workTypeId;
        }

        public void setWorkTypeId(String workTypeId) {
            this.workTypeId = workTypeId;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            this.workTypeName = workTypeName;
        }

        public Object getXxx() {
            return xxx;
        }

        public void setXxx(Object xxx) {
            this.xxx = xxx;
        }

        @Override
        public int describeContents() {
            // 0 means nothing written is a file descriptor.
            return 0;
        }

        // xxx is not parcelled
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Every field goes through writeString, which also carries null, so no presence bytes
            // are needed. The sequence starting with id must match the constructor below entry for
            // entry.
            dest.writeString(this.id);
            dest.writeString(this.orderState);
            dest.writeString(this.orderStateName);
            dest.writeString(this.orderNo);
            dest.writeString(this.orderSource);
            dest.writeString(this.optUser);
            dest.writeString(this.toUserTime);
            dest.writeString(this.workTypeId);
            dest.writeString(this.workTypeName);
            dest.writeString(this.contacts);
            dest.writeString(this.createTime);
            dest.writeString(this.detailUrl);
            dest.writeString(this.questionTypeName);
        }

        /**
         * Reads the thirteen strings in the sequence they were written. Swapping two reads would
         * silently put, say, orderNo's text into orderState, because all values are strings and
         * nothing checks them. Any field not read here keeps its default of null.
         */
        public RecordsBean( Parcel in) {
            this.id = in.readString();
            this.orderState = in.readString();
            this.orderStateName = in.readString();
            this.orderNo = in.readString();
            this.orderSource = in.readString();
            this.optUser = in.readString();
            this.toUserTime = in.readString();
            this.workTypeId = in.readString();
            this.workTypeName = in.readString();
            this.contacts = in.readString();
            this.createTime = in.readString();
            this.detailUrl = in.readString();
            this.questionTypeName = in.readString();
        }

        /**
         * Android looks up this public static final field by the name CREATOR to rebuild records
         * from a Parcel. newArray returns an array of null slots.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel source) {
                return new RecordsBean(source);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };
    }
}
