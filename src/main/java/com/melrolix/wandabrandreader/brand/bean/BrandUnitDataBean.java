/*
 * Parses a two-level tree from JSON with Gson. The wrapper holds a total and a records list; each
 * RecordsBean has label, level, value, a checked flag and a children list, and each ChildrenBean
 * is a leaf. One objectFromData call on the wrapper fills every level in a single pass.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

public class BrandUnitDataBean {

    /**
     * Boxed, so a missing total stays null; a caller that unboxes it must check it first.
     */
    private Integer total;
    private String xxx;
    private List<RecordsBean> records;

    public static BrandUnitDataBean objectFromData(String str) {

        return new Gson().fromJson(str, BrandUnitDataBean.class);
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getXxx() {
        return xxx;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String xxx;
        private String label;
        private String level;
        private String value;
        /**
         * Primitive, so a record with no checked key starts as false. setChecked lets callers
         * change it after parsing without touching the JSON.
         */
        private boolean checked;
        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        private List<ChildrenBean> children;

        public static RecordsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getXxx() {
            return xxx;
        }

        public void setXxx(String xxx) {
            this.xxx = xxx;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {

            /**
             * Declared as a String, unlike the list one level up, so the tree stops here. A JSON
             * null or string under this key parses, but an array or object makes fromJson throw a
             * JsonSyntaxException, and the whole parse fails.
             */
            private String children;
            private String xxx;
            private String label;
            private String level;
            private String value;
            /**
             * Same false default as the parent's checked flag. The two flags are independent, and
             * nothing here updates one from the other.
             */
            private boolean checked;

            public static ChildrenBean objectFromData(String str) {

                return new Gson().fromJson(str, ChildrenBean.class);
            }

            public String getChildren() {
                return children;
            }

            public void setChildren(String children) {
                this.children = children;
            }

            public String getXxx() {
                return xxx;
            }

            public void setXxx(String xxx) {
                this.xxx = xxx;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
