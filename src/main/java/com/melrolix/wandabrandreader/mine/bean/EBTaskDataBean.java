/*
 * Holds a parsed task-list response: a rule URL plus product entries, each with its prizes. Gson
 * builds it from JSON through objectFromData, and it is passed between screens as a Parcelable.
 * Each Parcelable class writes its fields in a fixed order, and its Parcel constructor reads them
 * back in that same order. Nested lists go through writeTypedList and are rebuilt with the nested
 * CREATOR, so a writer and its reader must be changed together. There are no setters, so values
 * come only from Gson or a parcel.
 */
package com.melrolix.wandabrandreader.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 电商分享任务（/api/app/util/ebTaskList 的 data）
 * Parcelable：MineFragment 通过 ARouter 的 "ebTaskDataBean" 传给 EBTaskListActivity
 */
public class EBTaskDataBean implements Parcelable {

    /**
     * desJumpUrl : 任务规则说明页
     * productList : [{"taskId":"","taskName":"","taskRemark":"","taskImg":"","taskPeriodTimes":"{\"d\":\"0/1\"}","isAcLimited":"n","isFinish":"n","app2VisitUrl":"","prizeList":[{"prizeImg":"","prizePrice":""}]}]
     */

    private String desJumpUrl;
    /**
     * Null when the JSON lacks the key. writeTypedList writes a null marker and
     * createTypedArrayList returns null for it, so null survives the parcel round trip.
     */
    private List<ProductListBean> productList;

    public static EBTaskDataBean objectFromData(String str) {

        // Creates a new Gson on each call; JSON keys must match the field names. Null input
        // returns null, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, EBTaskDataBean.class);
    }

    public EBTaskDataBean() {
    }

    protected EBTaskDataBean(Parcel in) {
        desJumpUrl = in.readString();
        // Reads in the same order that writeToParcel writes: the URL, then the product list.
        productList = in.createTypedArrayList(ProductListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desJumpUrl);
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a parcel.
     */
    public static final Creator<EBTaskDataBean> CREATOR = new Creator<EBTaskDataBean>() {
        @Override
        public EBTaskDataBean createFromParcel(Parcel in) {
            return new EBTaskDataBean(in);
        }

        @Override
        public EBTaskDataBean[] newArray(int size) {
            return new EBTaskDataBean[size];
        }
    };

    public String getDesJumpUrl() {
        return desJumpUrl;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    /**
     * 单个任务
     */
    public static class ProductListBean implements Parcelable {
        private String taskId;
        private String taskName;
        private String taskRemark;
        private String taskImg;
        /**
         * JSON 字符串，键为周期 d/w/m/all，值为 "已完成/目标" 如 "1/3"
         */
        private String taskPeriodTimes;
        /**
         * "y" 时不展示奖励金额
         */
        private String isAcLimited;
        /**
         * "y" 表示已完成
         */
        private String isFinish;
        /**
         * "LACAL-CARD" 名片，"LOCAL-POSTER" 海报中心，其他为 H5 地址
         */
        private String app2VisitUrl;
        private List<PrizeListBean> prizeList;

        public ProductListBean() {
        }

        /**
         * Eight strings, then the prize list, mirroring writeToParcel below.
         */
        protected ProductListBean(Parcel in) {
            taskId = in.readString();
            taskName = in.readString();
            taskRemark = in.readString();
            taskImg = in.readString();
            taskPeriodTimes = in.readString();
            isAcLimited = in.readString();
            isFinish = in.readString();
            app2VisitUrl = in.readString();
            // Each prize is read through PrizeListBean.CREATOR, in the same order writeTypedList
            // wrote them.
            prizeList = in.createTypedArrayList(PrizeListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskId);
            dest.writeString(taskName);
            dest.writeString(taskRemark);
            dest.writeString(taskImg);
            dest.writeString(taskPeriodTimes);
            dest.writeString(isAcLimited);
            dest.writeString(isFinish);
            dest.writeString(app2VisitUrl);
            // Written last to match the read order in the Parcel constructor.
            dest.writeTypedList(prizeList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used both by Android directly and by the outer class's createTypedArrayList.
         */
        public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
            @Override
            public ProductListBean createFromParcel(Parcel in) {
                return new ProductListBean(in);
            }

            @Override
            public ProductListBean[] newArray(int size) {
                return new ProductListBean[size];
            }
        };

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskRemark() {
            return taskRemark;
        }

        public String getTaskImg() {
            return taskImg;
        }

        public String getTaskPeriodTimes() {
            // Returns the raw JSON text; parsing the period counts is left to callers.
            return taskPeriodTimes;
        }

        public String getIsAcLimited() {
            return isAcLimited;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public String getApp2VisitUrl() {
            return app2VisitUrl;
        }

        public List<PrizeListBean> getPrizeList() {
            return prizeList;
        }
    }

    /**
     * 任务奖励
     */
    public static class PrizeListBean implements Parcelable {
        private String prizeImg;
        private String prizePrice;

        public PrizeListBean() {
        }

        /**
         * Two strings, in the same order that writeToParcel writes them.
         */
        protected PrizeListBean(Parcel in) {
            prizeImg = in.readString();
            prizePrice = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(prizeImg);
            dest.writeString(prizePrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by ProductListBean's createTypedArrayList to rebuild the prize list.
         */
        public static final Creator<PrizeListBean> CREATOR = new Creator<PrizeListBean>() {
            @Override
            public PrizeListBean createFromParcel(Parcel in) {
                return new PrizeListBean(in);
            }

            @Override
            public PrizeListBean[] newArray(int size) {
                return new PrizeListBean[size];
            }
        };

        public String getPrizeImg() {
            return prizeImg;
        }

        public String getPrizePrice() {
            return prizePrice;
        }
    }
}
