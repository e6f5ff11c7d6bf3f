/*
 * Holds a parsed response made of a dataUrl, a page of RecordsBean entries, a total and an untyped
 * extra value, all filled by Gson through objectFromData. Each RecordsBean also implements
 * Parcelable, so one record can be put in a Bundle or Intent. Its Parcel constructor and
 * writeToParcel move the same sixteen strings in one fixed order, brandName first and addUrl last.
 * The outer class is not Parcelable, so only single records travel that way. Getters return the
 * stored references directly, so the list from getRecords is the one that Gson or setRecords put
 * there.
 */
package com.melrolix.wandabrandreader.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class AcceptanceScoreDataBean {
    /**
     * Gson fills this from a key named exactly dataUrl. There are no SerializedName annotations,
     * so renaming the field changes the JSON key it reads.
     */
    private String dataUrl;
    /**
     * Null when the JSON has no records key, so check it before iterating. Gson builds each
     * element as a RecordsBean by matching field names.
     */
    private List<RecordsBean> records;
    /**
     * Boxed, so an absent total stays null. Unboxing it straight into an int then throws
     * NullPointerException.
     */
    private Integer total;
    /**
     * Typed as Object, so Gson stores whatever JSON shape appears under this key; for example, a
     * JSON object becomes a map rather than a bean.
     */
    private Object xxx;

    /**
     * A new Gson is created on every call and given the raw string and this class as the target
     * type. Nothing is shared between calls.
     */
    public static AcceptanceScoreDataBean objectFromData(String str) {

        return new Gson().fromJson(str, AcceptanceScoreDataBean.class);
    }

    public String getDataUrl() {
        return dataUrl;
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

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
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
     * One record of the list. It can be built by Gson from JSON or from a Parcel, and both paths
     * fill the same sixteen String fields.
     */
    public static class RecordsBean implements Parcelable {
        private String addUrl;
        private String brandName;
        private String detailUrl;

        private String floor;
        private String id;
        private String isOpen;
        private String isOpenName;
        private String objectType;
        private String openAcceptId;
        private String projectName;
        private String shopId;
        private String shopNo;
        private String shopType;
        private String shopTypeName;
        private String whetherTo;
        private String whetherToName;

        /**
         * Reads the strings in exactly the order writeToParcel writes them. Adding a field to only
         * one of the two shifts every later value: for example, a new string written before
         * detailUrl would be read into detailUrl, and addUrl would get detailUrl's text.
         */
        public RecordsBean(Parcel in) {
            brandName = in.readString();
            floor = in.readString();
            id = in.readString();
            isOpen = in.readString();
            isOpenName = in.readString();
            objectType = in.readString();
            openAcceptId = in.readString();
            projectName = in.readString();
            shopId = in.readString();
            shopNo = in.readString();
            shopType = in.readString();
            shopTypeName = in.readString();
            whetherTo = in.readString();
            whetherToName = in.readString();
            detailUrl = in.readString();
            addUrl = in.readString();
        }

        /**
         * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
         * public, static and named so. newArray only sizes an empty array.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        public String getAddUrl() {
            return addUrl;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }



        public String getFloor() {
            return floor;
        }

        public String getId() {
            return id;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getIsOpenName() {
            return isOpenName;
        }

        public String getObjectType() {
            return objectType;
        }

        public String getOpenAcceptId() {
            return openAcceptId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopNo() {
            return shopNo;
        }

        public String getShopType() {
            return shopType;
        }

        public String getShopTypeName() {
            return shopTypeName;
        }

        public String getWhetherTo() {
            return whetherTo;
        }

        public String getWhetherToName() {
            return whetherToName;
        }

        public void setAddUrl(String addUrl) {
            this.addUrl = addUrl;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }


        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsOpenName(String isOpenName) {
            this.isOpenName = isOpenName;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public void setOpenAcceptId(String openAcceptId) {
            this.openAcceptId = openAcceptId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public void setShopTypeName(String shopTypeName) {
            this.shopTypeName = shopTypeName;
        }

        public void setWhetherTo(String whetherTo) {
            this.whetherTo = whetherTo;
        }

        public void setWhetherToName(String whetherToName) {
            this.whetherToName = whetherToName;
        }

        @Override
        public int describeContents() {
            // Returns 0 because a record holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with the Parcel constructor. writeString accepts null and
            // readString gives null back, so unset fields survive the round trip.
            dest.writeString(brandName);
            dest.writeString(floor);
            dest.writeString(id);
            dest.writeString(isOpen);
            dest.writeString(isOpenName);
            dest.writeString(objectType);
            dest.writeString(openAcceptId);
            dest.writeString(projectName);
            dest.writeString(shopId);
            dest.writeString(shopNo);
            dest.writeString(shopType);
            dest.writeString(shopTypeName);
            dest.writeString(whetherTo);
            dest.writeString(whetherToName);
            dest.writeString(detailUrl);
            dest.writeString(addUrl);

        }
    }
}
