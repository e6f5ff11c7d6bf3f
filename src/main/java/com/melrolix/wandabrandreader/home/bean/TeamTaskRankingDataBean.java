/*
 * Turns a JSON text into a page of ranking records. objectFromData hands the string to Gson, which
 * sets dataUrl, total and records by matching JSON keys to field names, and builds each list
 * element as a RecordsBean. Only RecordsBean can be flattened into an Android Parcel; its
 * writeToParcel and its Parcel constructor share one fixed field order. Every field is a reference
 * type, so a key missing from the JSON leaves its field null rather than zero or empty.
 */
package com.melrolix.wandabrandreader.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Not Parcelable itself; only its records are. Gson writes the fields directly by reflection, so
 * logic added to the setters never runs during parsing.
 */
public class TeamTaskRankingDataBean {

    private String dataUrl;
    private Integer total;
    /**
     * Gson fills an ArrayList of RecordsBean, using the declared element type. If the JSON has no
     * records key the list stays null, not empty, so check it before iterating.
     */
    private List<RecordsBean> records;

    /**
     * Returns whatever Gson.fromJson yields for str with this class as the target.
     */
    public static TeamTaskRankingDataBean objectFromData(String str) {

        // A new Gson is built on each call, so nothing is shared between calls. Null input gives
        // null, and malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, TeamTaskRankingDataBean.class);
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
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

    public static class RecordsBean implements Parcelable {

        private String detailUrl;
        /**
         * Each Integer field accepts a JSON number or a numeric string such as "4". A fractional
         * value like 4.5 makes Gson throw JsonSyntaxException and fails the whole parse.
         */
        private Integer doubleCertain;
        private Integer green;
        private Integer intention;
        private String merchantId;
        private String merchantName;
        private Integer red;
        private Integer yellow;

        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public Integer getDoubleCertain() {
            return doubleCertain;
        }

        public void setDoubleCertain(Integer doubleCertain) {
            this.doubleCertain = doubleCertain;
        }

        public Integer getGreen() {
            return green;
        }

        public void setGreen(Integer green) {
            this.green = green;
        }

        public Integer getIntention() {
            return intention;
        }

        public void setIntention(Integer intention) {
            this.intention = intention;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public Integer getRed() {
            return red;
        }

        public void setRed(Integer red) {
            this.red = red;
        }

        public Integer getYellow() {
            return yellow;
        }

        public void setYellow(Integer yellow) {
            this.yellow = yellow;
        }

        @Override
        public int describeContents() {
            // 0 means none of the written values is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nullable Integers are written as a presence byte followed by the value
            dest.writeString(this.detailUrl);
            // Example: with doubleCertain = 3 and green = null, the parcel gets byte 1 and int 3,
            // then byte 0 and nothing more for green. The reader sees the 0, skips readInt, and
            // stays aligned on the next byte.
            if (this.doubleCertain == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.doubleCertain);
            }
            if (this.green == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.green);
            }
            if (this.intention == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.intention);
            }
            // Strings need no presence byte, because Parcel.writeString records null itself and
            // readString returns it as null.
            dest.writeString(this.merchantId);
            dest.writeString(this.merchantName);
            if (this.red == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.red);
            }
            if (this.yellow == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.yellow);
            }
        }

        /**
         * Required once the Parcel constructor exists, since Java then supplies no implicit no-arg
         * constructor; Gson calls this one when it creates records during parsing.
         */
        public RecordsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: detailUrl, doubleCertain, green,
         * intention, merchantId, merchantName, red, yellow. Reading a byte where an int was
         * written would shift every later value.
         */
        public RecordsBean(Parcel in) {
            this.detailUrl = in.readString();
            if (in.readByte() == 0) {
                this.doubleCertain = null;
            } else {
                this.doubleCertain = in.readInt();
            }
            if (in.readByte() == 0) {
                this.green = null;
            } else {
                this.green = in.readInt();
            }
            if (in.readByte() == 0) {
                this.intention = null;
            } else {
                this.intention = in.readInt();
            }
            this.merchantId = in.readString();
            this.merchantName = in.readString();
            if (in.readByte() == 0) {
                this.red = null;
            } else {
                this.red = in.readInt();
            }
            if (in.readByte() == 0) {
                this.yellow = null;
            } else {
                this.yellow = in.readInt();
            }
        }

        /**
         * Android finds the creator through this public static final field named CREATOR, so its
         * name and modifiers must stay as they are. newArray returns an array of null slots for
         * the caller to fill.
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
