/*
 * Parses a JSON object holding four lists of the same CityBean shape, under the keys hot,
 * province, region and tier, with one Gson objectFromData call. Each CityBean carries an id, a
 * name, selection fields and an optional children list of ChildrenBean leaves. Gson fills all
 * levels by matching keys to field names.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

public class CityDataBean {

    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a number becomes a
     * Double, an object a LinkedTreeMap, and an array an ArrayList.
     */
    private Object xxx;
    /**
     * Each of the four lists is null when its key is absent, independently of the others.
     */
    private List<CityBean> hot;
    private List<CityBean> province;
    private List<CityBean> region;
    private List<CityBean> tier;

    public static CityDataBean objectFromData(String str) {

        return new Gson().fromJson(str, CityDataBean.class);
    }

    public Object getXxx() {
        return xxx;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    public List<CityBean> getHot() {
        return hot;
    }

    public void setHot(List<CityBean> hot) {
        this.hot = hot;
    }

    public List<CityBean> getProvince() {
        return province;
    }

    public void setProvince(List<CityBean> province) {
        this.province = province;
    }

    public List<CityBean> getRegion() {
        return region;
    }

    public void setRegion(List<CityBean> region) {
        this.region = region;
    }

    public List<CityBean> getTier() {
        return tier;
    }

    public void setTier(List<CityBean> tier) {
        this.tier = tier;
    }

    public static class CityBean {

        private String areaId;
        private String areaName;
        /**
         * Primitive, so it reads as false when absent, while checkedAll and total below are boxed
         * and stay null. For example, {"areaId":"1"} yields isChecked() false but getCheckedAll()
         * null, so unboxing getCheckedAll() directly would throw a NullPointerException.
         */
        private boolean checked;
        private Boolean checkedAll;
        private Integer total;
        /**
         * Parsed from a JSON array of strings; nothing in this class keeps it in step with the
         * children's checked flags.
         */
        private List<String> checkedList;
        private List<ChildrenBean> children;

        public static CityBean objectFromData(String str) {

            return new Gson().fromJson(str, CityBean.class);
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Boolean getCheckedAll() {
            return checkedAll;
        }

        public void setCheckedAll(Boolean checkedAll) {
            this.checkedAll = checkedAll;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<String> getCheckedList() {
            return checkedList;
        }

        public void setCheckedList(List<String> checkedList) {
            this.checkedList = checkedList;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {

            private String areaId;
            private String areaName;
            private boolean checked;

            public static ChildrenBean objectFromData(String str) {

                return new Gson().fromJson(str, ChildrenBean.class);
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            @Override
            public String toString() {
                // Prints only this leaf's three fields. A leaf parsed from
                // {"areaId":"7","areaName":"A"} prints ChildrenBean{areaId='7', areaName='A',
                // checked=false}, and a missing name prints as areaName='null'.
                return "ChildrenBean{" +
                        "areaId='" + areaId + '\'' +
                        ", areaName='" + areaName + '\'' +
                        ", checked=" + checked +
                        '}';
            }
        }
    }
}
