/*
 * Holds a four-level tree of format records that Gson builds from JSON. The root carries a
 * formatSign, a total and a list of RecordsBean, each of which nests NextListBean2, then
 * NextListBean3, then NextListBean4, the last level having no child list. Every level has its own
 * objectFromData, so a JSON string for any single subtree can be parsed on its own. Fields map to
 * JSON keys by exact name, and the checked, chooseFlag and childrenCheckedSum fields are mutable
 * state that callers can change through setters after parsing.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

public class FormatDataBean {

    private String formatSign;
    /**
     * As an Integer it stays null when the JSON lacks this key, so unboxing it into an int throws
     * NullPointerException unless it is checked first.
     */
    private Integer total;
    /**
     * Null, not an empty list, when the JSON has no records key, so loops over it need a null
     * check.
     */
    private List<RecordsBean> records;

    public String getFormatSign() {
        return formatSign;
    }

    public void setFormatSign(String formatSign) {
        this.formatSign = formatSign;
    }

    /**
     * Uses a fresh default Gson on each call, so keys must match field names exactly. Keys with no
     * matching field are ignored, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static FormatDataBean objectFromData(String str) {

        return new Gson().fromJson(str, FormatDataBean.class);
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * First level below the root. The same id, total, formatName, checked and chooseFlag shape
     * repeats at each deeper level.
     */
    public static class RecordsBean {

        private String id;
        private Integer total;
        private String formatName;
        /**
         * A missing key leaves this false, so every parsed node starts unchecked unless the input
         * says otherwise.
         */
        private boolean checked;
        private String chooseFlag;
        /**
         * Holds the second level and is null when the JSON omits nextList, as with the root's
         * records.
         */
        private List<NextListBean2> nextList;

        /**
         * Parses a single first-level record, such as one element of the records array, with the
         * same exact-name key matching as the root parser.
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

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public String getFormatName() {
            return formatName;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getChooseFlag() {
            return chooseFlag;
        }

        public void setChooseFlag(String chooseFlag) {
            this.chooseFlag = chooseFlag;
        }

        public List<NextListBean2> getNextList() {
            return nextList;
        }

        public void setNextList(List<NextListBean2> nextList) {
            this.nextList = nextList;
        }

        /**
         * Second level, which adds praentId and childrenCheckedSum to the first level's fields.
         */
        public static class NextListBean2 {

            private String id;
            private Integer total;
            private String formatName;
            private boolean checked;
            private String chooseFlag;
            /**
             * Spelled as shown, so the JSON key must be praentId for Gson to fill it; a key
             * spelled any other way leaves this null.
             */
            private String praentId;
            /**
             * A primitive int, so it is 0 when absent. Nothing in these classes updates it except
             * setChildrenCheckedSum and parsing.
             */
            private int childrenCheckedSum;
            private List<NextListBean3> nextList;

            public static NextListBean2 objectFromData(String str) {

                return new Gson().fromJson(str, NextListBean2.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Integer getTotal() {
                return total;
            }

            public void setTotal(Integer total) {
                this.total = total;
            }

            public String getFormatName() {
                return formatName;
            }

            public void setFormatName(String formatName) {
                this.formatName = formatName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getChooseFlag() {
                return chooseFlag;
            }

            public void setChooseFlag(String chooseFlag) {
                this.chooseFlag = chooseFlag;
            }

            public String getPraentId() {
                return praentId;
            }

            public void setPraentId(String praentId) {
                this.praentId = praentId;
            }

            public int getChildrenCheckedSum() {
                return childrenCheckedSum;
            }

            /**
             * Stores whatever count the caller passes; no check ties it to the number of checked
             * entries in nextList.
             */
            public void setChildrenCheckedSum(int childrenCheckedSum) {
                this.childrenCheckedSum = childrenCheckedSum;
            }

            public List<NextListBean3> getNextList() {
                return nextList;
            }

            public void setNextList(List<NextListBean3> nextList) {
                this.nextList = nextList;
            }

            /**
             * Third level, with the same fields as the second except childrenCheckedSum.
             */
            public static class NextListBean3 {

                private String id;
                private Integer total;
                private String formatName;
                private boolean checked;
                private String chooseFlag;
                private String praentId;
                /**
                 * Fourth and last list. NextListBean4 declares no nextList, so any deeper nextList
                 * in the JSON is dropped during parsing.
                 */
                private List<NextListBean4> nextList;

                public static NextListBean3 objectFromData(String str) {

                    return new Gson().fromJson(str, NextListBean3.class);
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Integer getTotal() {
                    return total;
                }

                public void setTotal(Integer total) {
                    this.total = total;
                }

                public String getFormatName() {
                    return formatName;
                }

                public void setFormatName(String formatName) {
                    this.formatName = formatName;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public String getChooseFlag() {
                    return chooseFlag;
                }

                public void setChooseFlag(String chooseFlag) {
                    this.chooseFlag = chooseFlag;
                }

                public String getPraentId() {
                    return praentId;
                }

                public void setPraentId(String praentId) {
                    this.praentId = praentId;
                }


                public List<NextListBean4> getNextList() {
                    return nextList;
                }

                public void setNextList(List<NextListBean4> nextList) {
                    this.nextList = nextList;
                }

                /**
                 * Leaf of the tree, with no checked or chooseFlag state, so items at this depth
                 * carry only id, total, formatName and praentId.
                 */
                public static class NextListBean4 {

                    private String id;
                    private Integer total;
                    private String formatName;
                    private String praentId;

                    /**
                     * Parses one leaf; a nextList key in the input is skipped because this class
                     * has no field for it.
                     */
                    public static NextListBean4 objectFromData(String str) {

                        return new Gson().fromJson(str, NextListBean4.class);
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public Integer getTotal() {
                        return total;
                    }

                    public void setTotal(Integer total) {
                        this.total = total;
                    }

                    public String getFormatName() {
                        return formatName;
                    }

                    public void setFormatName(String formatName) {
                        this.formatName = formatName;
                    }


                    /**
                     * Returns the praentId string as parsed. Nothing here checks that it matches
                     * an id at the level above.
                     */
                    public String getPraentId() {
                        return praentId;
                    }

                    public void setPraentId(String praentId) {
                        this.praentId = praentId;
                    }

                }
            }
        }
    }
}
