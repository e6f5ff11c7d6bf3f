/*
 * Holds a parsed list response made of a datanUrl, a page of RecordsBean entries and a total,
 * filled by Gson through objectFromData. Each RecordsBean carries contact text fields, three URLs
 * and two nested lists of labels and brands. RecordsBean is Parcelable but its nested beans are
 * not, so writeToParcel turns each list into a JSON string with Gson, and the Parcel constructor
 * parses it back with a TypeToken. A record passed through a Bundle or Intent therefore arrives
 * with freshly built lists, not the sender's objects.
 */
package com.melrolix.wandabrandreader.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GenJinDataBean {

    /**
     * Gson fills this only from a JSON key spelled exactly datanUrl, as there is no SerializedName
     * annotation.
     */
    private String datanUrl;
    /**
     * Null when the response has no records key. Gson builds each element, including its nested
     * lists, by field name.
     */
    private List<RecordsBean> records;
    /**
     * Boxed, so an absent total stays null. Unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer total;

    /**
     * A new Gson is created on every call. The target type is this outer class, not RecordsBean.
     */
    public static GenJinDataBean objectFromData(String str) {

        return new Gson().fromJson(str, GenJinDataBean.class);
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

    public void setDatanUrl(String datanUrl) {
        this.datanUrl = datanUrl;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * One record, built either by Gson from JSON or from a Parcel. Both paths fill the same
     * thirteen strings and two lists.
     */
    public static class RecordsBean implements Parcelable {
        private String detailUrl;
        private String editCalendarUrl;
        private String wyqyUrl;

        private String communicateTime;
        private String content;
        private String customerName;
        private String face;
        private String id;
        private String intention;
        private String intentionName;
        private String notepadId;
        private String phone;
        private String sex;
        /**
         * The element type comes from the generic declaration, which Gson reads so that it builds
         * LabelListBean objects when parsing the whole response.
         */
        private List<LabelListBean> labelList;
        private List<BrandListBean> brandList;

        /**
         * Parses one record by itself with a fresh Gson.
         */
        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        /**
         * Reads fifteen strings in the same order writeToParcel writes them, id first and
         * brandList last. That order is the only link between the two methods. labelList and
         * brandList are read as JSON strings.
         */
        public RecordsBean(Parcel in) {
            id = in.readString();
            face = in.readString();
            customerName = in.readString();
            phone = in.readString();
            content = in.readString();
            sex = in.readString();
            intention = in.readString();
            intentionName = in.readString();
            notepadId = in.readString();
            communicateTime = in.readString();
            detailUrl = in.readString();
            editCalendarUrl = in.readString();
            wyqyUrl = in.readString();
            // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
            // LabelListBean objects instead of maps. The text null written for a null list reads
            // back as null, and [] reads back as an empty list.
            labelList = new Gson().fromJson(in.readString(), new TypeToken<List<LabelListBean>>() {}.getType());
            // Same step for brands. It must stay last because writeToParcel writes brandList last.
            brandList = new Gson().fromJson(in.readString(), new TypeToken<List<BrandListBean>>() {}.getType());
        }

        /**
         * Android finds this field by the exact name CREATOR when unparceling a record, so it must
         * stay public, static and named so.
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

        @Override
        public int describeContents() {
            // Returns 0 because the record, lists included, is flattened to strings and holds no
            // file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must mirror the Parcel constructor exactly: thirteen plain strings from id
            // to wyqyUrl, then the two JSON lists.
            dest.writeString(id);
            dest.writeString(face);
            dest.writeString(customerName);
            dest.writeString(phone);
            dest.writeString(content);
            dest.writeString(sex);
            dest.writeString(intention);
            dest.writeString(intentionName);
            dest.writeString(notepadId);
            dest.writeString(communicateTime);
            dest.writeString(detailUrl);
            dest.writeString(editCalendarUrl);
            dest.writeString(wyqyUrl);
            // Gson writes a null list as the text null and an empty one as [], so the reader can
            // tell them apart. A list with one label whose id is 7 and whose name is A becomes
            // [{"id":"7","labelName":"A"}].
            dest.writeString(new Gson().toJson(labelList));
            dest.writeString(new Gson().toJson(brandList));

        }

        /**
         * Returns the stored list itself, so callers that add to it change this record. After
         * unparceling, it is a new list built by Gson.
         */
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

        public String getEditCalendarUrl() {
            return editCalendarUrl;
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

        public String getIntention() {
            return intention;
        }

        public String getIntentionName() {
            return intentionName;
        }

        /**
         * Same as getBrandList: returns the stored list, or null when neither the JSON nor the
         * Parcel supplied one.
         */
        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public String getWyqyUrl() {
            return wyqyUrl;
        }

        public String getNotepadId() {
            return notepadId;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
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

        public void setEditCalendarUrl(String editCalendarUrl) {
            this.editCalendarUrl = editCalendarUrl;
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

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public void setIntentionName(String intentionName) {
            this.intentionName = intentionName;
        }

        public void setLabelList(List<LabelListBean> labelList) {
            this.labelList = labelList;
        }

        public void setWyqyUrl(String wyqyUrl) {
            this.wyqyUrl = wyqyUrl;
        }

        public void setNotepadId(String notepadId) {
            this.notepadId = notepadId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }


        /**
         * Brand entry nested in a record. It is not Parcelable; the record's Parcel form holds
         * it as JSON.
         */
        public static class BrandListBean {

            /**
             * Gson fills these three strings from keys of the same names, both when the whole
             * response is parsed and when the Parcel constructor reads brandList back.
             */
            private String brandId;
            private String brandName;
            private String state;

            public String getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getState() {
                return state;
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
        }

        /**
         * Label entry with an id and a name. Like BrandListBean, the record's Parcel form holds
         * it as JSON.
         */
        public static class LabelListBean {

            private String id;
            private String labelName;

            public String getId() {
                return id;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }
        }
    }
}
