/*
 * Maps a permission response from JSON with Gson. It holds user fields, a loosely typed buttonList
 * and a menu tree four levels deep: MenuListBean, RespListBean1 and RespListBean2 each hold the
 * next level in respList, ending at RespListBean3. Each type's static objectFromData parses one
 * JSON string into that type with a new Gson instance, so a subtree can be parsed on its own. Gson
 * fills the private fields by reflection from JSON keys of the same names. Only the leaf type,
 * RespListBean3, is Parcelable, so single leaf items can travel in an Intent or Bundle; its writer
 * and Parcel constructor must keep one field order.
 */
package com.melrolix.wandabrandreader.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PermissionDataBean {

    private String merchantUnitName;
    private String token;
    private String userLoginName;
    private String userName;
    /**
     * As an Object field this takes any JSON value in Gson's generic forms: a string stays String,
     * a number becomes Double (3 becomes 3.0), true becomes Boolean, an object becomes
     * LinkedTreeMap and an array becomes ArrayList.
     */
    private Object xxx;
    /**
     * The wildcard gives Gson no element class, so each element arrives in the same generic forms
     * as an Object field; [{"a":1}] yields one LinkedTreeMap mapping a to 1.0.
     */
    private List<?> buttonList;
    /**
     * With a concrete element type, Gson builds one MenuListBean per array entry; a missing or
     * null menuList key leaves this null, not an empty list.
     */
    private List<MenuListBean> menuList;

    public static PermissionDataBean objectFromData(String str) {

        // Returns null for null input and throws JsonSyntaxException for malformed JSON; keys with
        // no matching field are ignored.
        return new Gson().fromJson(str, PermissionDataBean.class);
    }

    public List<?> getButtonList() {
        // Hands back the field's own list, so changes made by the caller show up in this bean.
        return buttonList;
    }

    /**
     * Entry to the menu tree; walk the children through each level's getRespList, any of which may
     * return null.
     */
    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public String getMerchantUnitName() {
        return merchantUnitName;
    }

    public String getToken() {
        return token;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public Object getXxx() {
        // The value is whatever generic form Gson chose, so callers must check its type with
        // instanceof before casting.
        return xxx;
    }

    public void setButtonList(List<?> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * Stores the given list reference as is, replacing the whole tree at once.
     */
    public void setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
    }

    /**
     * Gson writes the fields directly by reflection and never calls these setters, so logic added
     * to a setter won't run during parsing.
     */
    public void setMerchantUnitName(String merchantUnitName) {
        this.merchantUnitName = merchantUnitName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    /**
     * Top level of the menu tree. Unlike the deeper levels, several fields here are Object or
     * Long, so their values keep Gson's generic or numeric forms instead of being turned into
     * text.
     */
    public static class MenuListBean {

        /**
         * Object here, while RespListBean1, RespListBean2 and RespListBean3 declare adaptclass as
         * String, so the same JSON value is read differently at this level.
         */
        private Object adaptclass;
        private Object appName;
        /**
         * appUrl is Object here but String in RespListBean2 and RespListBean3; a JSON string
         * arrives as String at both, while a number is Double here and text below.
         */
        private Object appUrl;
        private String appcode;
        private String bmsStatus;
        /**
         * For a JSON number such as 12, this Object field holds Double 12.0, whereas the String
         * createTime of the deeper levels holds "12".
         */
        private Object createTime;
        private Object createUser;
        /**
         * Long reads a JSON integer or numeric string and stays null for a missing key; a
         * fractional value such as 1.5 makes parsing fail with JsonSyntaxException.
         */
        private Long editTime;
        private Object editUser;
        private String funcCode;
        private String httpmethod;
        private String icon;
        private String id;
        private Object isExist;
        /**
         * isShow and istop are Strings at every level, so a JSON true arrives as "true" and a JSON
         * 1 as "1"; compare them as text.
         */
        private String isShow;
        private String istop;
        private String menuType;
        private String name;
        private String outeraddr;
        /**
         * A numeric parent id such as 7 comes back as Double 7.0, whose toString() is "7.0", so it
         * won't match the String "7" by text comparison.
         */
        private Object parentid;
        private String remark;
        private Object resourceKey;
        private Object resourceUrl;
        private Object resourceValue;
        private Object resourseType;
        /**
         * Boxed, so a missing key stays null rather than 0; sortid beside it is present only at
         * this level.
         */
        private Integer sortNum;
        private Integer sortid;
        private String url;
        private Object xxx;
        /**
         * Second level of the tree; Gson creates the ArrayList and fills it with RespListBean1
         * items.
         */
        private ArrayList<RespListBean1> respList;

        public Object getAdaptclass() {
            return adaptclass;
        }

        public Object getAppName() {
            return appName;
        }

        /**
         * Cast only after an instanceof String check.
         */
        public Object getAppUrl() {
            return appUrl;
        }

        public String getAppcode() {
            return appcode;
        }

        public String getBmsStatus() {
            return bmsStatus;
        }

        /**
         * Returns a Double, String, map, list or null depending on the JSON value that was sent.
         */
        public Object getCreateTime() {
            return createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        /**
         * May return null; assigning it to a long unboxes it and throws NullPointerException.
         */
        public Long getEditTime() {
            return editTime;
        }

        public Object getEditUser() {
            return editUser;
        }

        public String getFuncCode() {
            return funcCode;
        }

        public String getHttpmethod() {
            return httpmethod;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public Object getIsExist() {
            return isExist;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getIstop() {
            return istop;
        }

        public String getMenuType() {
            return menuType;
        }

        public String getName() {
            return name;
        }

        public String getOuteraddr() {
            return outeraddr;
        }

        /**
         * Object, so callers test for Double, String or null before use.
         */
        public Object getParentid() {
            return parentid;
        }

        public String getRemark() {
            return remark;
        }

        public Object getResourceKey() {
            return resourceKey;
        }

        public Object getResourceUrl() {
            return resourceUrl;
        }

        public Object getResourceValue() {
            return resourceValue;
        }

        public Object getResourseType() {
            return resourseType;
        }

        /**
         * Null when the key is absent, so sorting by this value needs a null check before
         * unboxing.
         */
        public Integer getSortNum() {
            return sortNum;
        }

        /**
         * Like sortNum, null when absent; no deeper level maps a sortid key.
         */
        public Integer getSortid() {
            return sortid;
        }

        public String getUrl() {
            return url;
        }

        public Object getXxx() {
            return xxx;
        }

        public void setAdaptclass(Object adaptclass) {
            this.adaptclass = adaptclass;
        }

        public void setAppName(Object appName) {
            this.appName = appName;
        }

        public void setAppUrl(Object appUrl) {
            this.appUrl = appUrl;
        }

        public void setAppcode(String appcode) {
            this.appcode = appcode;
        }

        public void setBmsStatus(String bmsStatus) {
            this.bmsStatus = bmsStatus;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public void setEditTime(Long editTime) {
            this.editTime = editTime;
        }

        public void setEditUser(Object editUser) {
            this.editUser = editUser;
        }

        public void setFuncCode(String funcCode) {
            this.funcCode = funcCode;
        }

        public void setHttpmethod(String httpmethod) {
            this.httpmethod = httpmethod;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsExist(Object isExist) {
            this.isExist = isExist;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOuteraddr(String outeraddr) {
            this.outeraddr = outeraddr;
        }

        public void setParentid(Object parentid) {
            this.parentid = parentid;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResourceKey(Object resourceKey) {
            this.resourceKey = resourceKey;
        }

        public void setResourceUrl(Object resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public void setResourceValue(Object resourceValue) {
            this.resourceValue = resourceValue;
        }

        public void setResourseType(Object resourseType) {
            this.resourseType = resourseType;
        }

        public void setSortNum(Integer sortNum) {
            this.sortNum = sortNum;
        }

        public void setSortid(Integer sortid) {
            this.sortid = sortid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setXxx(Object xxx) {
            this.xxx = xxx;
        }

        /**
         * Null rather than empty when the JSON has no respList, so loops over children must check
         * first.
         */
        public ArrayList<RespListBean1> getRespList() {
            return respList;
        }

        public void setRespList(ArrayList<RespListBean1> respList) {
            this.respList = respList;
        }

        public static MenuListBean objectFromData(String str) {

            // Parses a single menu entry with the same null and error behaviour as
            // PermissionDataBean.objectFromData.
            return new Gson().fromJson(str, MenuListBean.class);
        }

        /**
         * Second level. Every scalar field except sortNum is a String, so Gson turns JSON numbers
         * and booleans into text here, for example 12 becomes "12" and true becomes "true".
         */
        public static class RespListBean1 {

            private String adaptclass;
            private String appcode;
            private String bmsStatus;
            /**
             * Holds the text form of whatever JSON value came in; no date parsing happens here.
             */
            private String createTime;
            private String editTime;
            private String funcCode;
            private String httpmethod;
            private String icon;
            /**
             * Kept as text at this level, so a numeric JSON id such as 7 is stored as "7".
             */
            private String id;
            private String isShow;
            private String istop;
            private String menuType;
            private String name;
            private String outeraddr;
            private String parentid;
            private String remark;
            private String resourceKey;
            private String resourceUrl;
            private String resourceValue;
            /**
             * Integer is the only non-String scalar at this level; null means the key was absent
             * or null.
             */
            private Integer sortNum;
            private String url;
            /**
             * Third level of the tree, built by Gson as RespListBean2 items.
             */
            private ArrayList<RespListBean2> respList;

            public static RespListBean1 objectFromData(String str) {

                // Lets one second-level node be parsed from its own JSON string, with the same
                // null and error behaviour as the other objectFromData methods.
                return new Gson().fromJson(str, RespListBean1.class);
            }

            public String getAdaptclass() {
                return adaptclass;
            }

            public String getAppcode() {
                return appcode;
            }

            public String getBmsStatus() {
                return bmsStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            /**
             * String here, while MenuListBean holds editTime as Long; a JSON 12 gives "12" here
             * and 12L there.
             */
            public String getEditTime() {
                return editTime;
            }

            public String getFuncCode() {
                return funcCode;
            }

            public String getHttpmethod() {
                return httpmethod;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getIsShow() {
                return isShow;
            }

            public String getIstop() {
                return istop;
            }

            public String getMenuType() {
                return menuType;
            }

            public String getName() {
                return name;
            }

            public String getOuteraddr() {
                return outeraddr;
            }

            public String getParentid() {
                return parentid;
            }

            public String getRemark() {
                return remark;
            }

            public String getResourceKey() {
                return resourceKey;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public String getResourceValue() {
                return resourceValue;
            }



            /**
             * May be null; check before unboxing to int.
             */
            public Integer getSortNum() {
                return sortNum;
            }

            public String getUrl() {
                return url;
            }

            public void setAdaptclass(String adaptclass) {
                this.adaptclass = adaptclass;
            }

            public void setAppcode(String appcode) {
                this.appcode = appcode;
            }

            public void setBmsStatus(String bmsStatus) {
                this.bmsStatus = bmsStatus;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setEditTime(String editTime) {
                this.editTime = editTime;
            }

            public void setFuncCode(String funcCode) {
                this.funcCode = funcCode;
            }

            public void setHttpmethod(String httpmethod) {
                this.httpmethod = httpmethod;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            public void setIstop(String istop) {
                this.istop = istop;
            }

            public void setMenuType(String menuType) {
                this.menuType = menuType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOuteraddr(String outeraddr) {
                this.outeraddr = outeraddr;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setResourceKey(String resourceKey) {
                this.resourceKey = resourceKey;
            }

            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }

            public void setResourceValue(String resourceValue) {
                this.resourceValue = resourceValue;
            }


            public void setSortNum(Integer sortNum) {
                this.sortNum = sortNum;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Null when no deeper level was sent.
             */
            public ArrayList<RespListBean2> getRespList() {
                return respList;
            }

            public void setRespList(ArrayList<RespListBean2> respList) {
                this.respList = respList;
            }
            /**
             * Third level. Same String-typed fields as RespListBean1 plus appUrl, with children of
             * type RespListBean3.
             */
            public static class RespListBean2 {

                private String adaptclass;
                /**
                 * RespListBean1 has no appUrl field, so Gson ignores that key at the second level
                 * but keeps it here.
                 */
                private String appUrl;
                private String appcode;
                private String bmsStatus;
                private String createTime;
                private String editTime;
                private String funcCode;
                private String httpmethod;
                private String icon;
                private String id;
                private String isShow;
                private String istop;
                private String menuType;
                private String name;
                private String outeraddr;
                private String parentid;
                private String remark;
                private String resourceKey;
                private String resourceUrl;
                private String resourceValue;
                private Integer sortNum;
                private String url;
                /**
                 * Leaf items; unlike the levels above, they can be passed through a Parcel.
                 */
                private ArrayList<RespListBean3> respList;

                public static RespListBean2 objectFromData(String str) {

                    return new Gson().fromJson(str, RespListBean2.class);
                }

                public String getAdaptclass() {
                    return adaptclass;
                }

                public String getAppUrl() {
                    return appUrl;
                }

                public String getAppcode() {
                    return appcode;
                }

                public String getBmsStatus() {
                    return bmsStatus;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getEditTime() {
                    return editTime;
                }

                public String getFuncCode() {
                    return funcCode;
                }

                public String getHttpmethod() {
                    return httpmethod;
                }

                public String getIcon() {
                    return icon;
                }

                public String getId() {
                    return id;
                }

                public String getIsShow() {
                    return isShow;
                }

                public String getIstop() {
                    return istop;
                }

                public String getMenuType() {
                    return menuType;
                }

                public String getName() {
                    return name;
                }

                public String getOuteraddr() {
                    return outeraddr;
                }

                public String getParentid() {
                    return parentid;
                }

                public String getRemark() {
                    return remark;
                }

                public String getResourceKey() {
                    return resourceKey;
                }

                public String getResourceUrl() {
                    return resourceUrl;
                }

                public String getResourceValue() {
                    return resourceValue;
                }

                /**
                 * May be null, as is every sortNum in this tree, since each is declared Integer.
                 */
                public Integer getSortNum() {
                    return sortNum;
                }

                public String getUrl() {
                    return url;
                }

                public void setAdaptclass(String adaptclass) {
                    this.adaptclass = adaptclass;
                }

                public void setAppUrl(String appUrl) {
                    this.appUrl = appUrl;
                }

                public void setAppcode(String appcode) {
                    this.appcode = appcode;
                }

                public void setBmsStatus(String bmsStatus) {
                    this.bmsStatus = bmsStatus;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setEditTime(String editTime) {
                    this.editTime = editTime;
                }

                public void setFuncCode(String funcCode) {
                    this.funcCode = funcCode;
                }

                public void setHttpmethod(String httpmethod) {
                    this.httpmethod = httpmethod;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIsShow(String isShow) {
                    this.isShow = isShow;
                }

                public void setIstop(String istop) {
                    this.istop = istop;
                }

                public void setMenuType(String menuType) {
                    this.menuType = menuType;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setOuteraddr(String outeraddr) {
                    this.outeraddr = outeraddr;
                }

                public void setParentid(String parentid) {
                    this.parentid = parentid;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setResourceKey(String resourceKey) {
                    this.resourceKey = resourceKey;
                }

                public void setResourceUrl(String resourceUrl) {
                    this.resourceUrl = resourceUrl;
                }

                public void setResourceValue(String resourceValue) {
                    this.resourceValue = resourceValue;
                }

                public void setSortNum(Integer sortNum) {
                    this.sortNum = sortNum;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                /**
                 * Null when the JSON has no respList for this node.
                 */
                public ArrayList<RespListBean3> getRespList() {
                    return respList;
                }

                public void setRespList(ArrayList<RespListBean3> respList) {
                    this.respList = respList;
                }

                /**
                 * Leaf of the tree: it has no respList, and it implements Parcelable so a single
                 * item can be written to a Parcel and rebuilt, for example as an Intent extra.
                 * Gson and the Parcel constructor fill the same fields by separate routes.
                 */
                public static class RespListBean3 implements Parcelable {

                    private String adaptclass;
                    private String appcode;
                    private String bmsStatus;
                    private String createTime;
                    private String editTime;
                    private String funcCode;
                    private String httpmethod;
                    private String icon;
                    private String id;
                    private String isShow;
                    private String istop;
                    private String menuType;
                    private String name;
                    private String outeraddr;
                    private String parentid;
                    private String remark;
                    private String resourceKey;
                    private String resourceUrl;
                    private String resourceValue;
                    private Integer sortNum;
                    private String url;
                    /**
                     * Declared last but written to the Parcel between isShow and menuType; the
                     * reader relies on the Parcel order, not the field order.
                     */
                    private String appUrl;

                    /**
                     * Parsing here and unparcelling are separate routes to the same fields;
                     * neither calls the other.
                     */
                    public static RespListBean3 objectFromData(String str) {

                        return new Gson().fromJson(str, RespListBean3.class);
                    }

                    public String getAdaptclass() {
                        return adaptclass;
                    }

                    public String getAppUrl() {
                        return appUrl;
                    }

                    public String getAppcode() {
                        return appcode;
                    }

                    public String getBmsStatus() {
                        return bmsStatus;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public String getEditTime() {
                        return editTime;
                    }

                    public String getFuncCode() {
                        return funcCode;
                    }

                    public String getHttpmethod() {
                        return httpmethod;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getIsShow() {
                        return isShow;
                    }

                    public String getIstop() {
                        return istop;
                    }

                    public String getMenuType() {
                        return menuType;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getOuteraddr() {
                        return outeraddr;
                    }

                    public String getParentid() {
                        return parentid;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public String getResourceKey() {
                        return resourceKey;
                    }

                    public String getResourceUrl() {
                        return resourceUrl;
                    }

                    public String getResourceValue() {
                        return resourceValue;
                    }


                    public Integer getSortNum() {
                        return sortNum;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setAdaptclass(String adaptclass) {
                        this.adaptclass = adaptclass;
                    }

                    public void setAppUrl(String appUrl) {
                        this.appUrl = appUrl;
                    }

                    public void setAppcode(String appcode) {
                        this.appcode = appcode;
                    }

                    public void setBmsStatus(String bmsStatus) {
                        this.bmsStatus = bmsStatus;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public void setEditTime(String editTime) {
                        this.editTime = editTime;
                    }

                    public void setFuncCode(String funcCode) {
                        this.funcCode = funcCode;
                    }

                    public void setHttpmethod(String httpmethod) {
                        this.httpmethod = httpmethod;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setIsShow(String isShow) {
                        this.isShow = isShow;
                    }

                    public void setIstop(String istop) {
                        this.istop = istop;
                    }

                    public void setMenuType(String menuType) {
                        this.menuType = menuType;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setOuteraddr(String outeraddr) {
                        this.outeraddr = outeraddr;
                    }

                    public void setParentid(String parentid) {
                        this.parentid = parentid;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }

                    public void setResourceKey(String resourceKey) {
                        this.resourceKey = resourceKey;
                    }

                    public void setResourceUrl(String resourceUrl) {
                        this.resourceUrl = resourceUrl;
                    }

                    public void setResourceValue(String resourceValue) {
                        this.resourceValue = resourceValue;
                    }

                    /**
                     * Null is allowed; writeToParcel records it with a marker byte instead of an
                     * int.
                     */
                    public void setSortNum(Integer sortNum) {
                        this.sortNum = sortNum;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    @Override
                    public int describeContents() {
                        // 0 because no field is a file descriptor.
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Writes 21 strings and one optional int in a fixed order that the Parcel
                        // constructor reads back one for one; a field added, removed or moved in
                        // only one of the two shifts every later value into the wrong field.
                        dest.writeString(this.id);
                        dest.writeString(this.name);
                        dest.writeString(this.remark);
                        dest.writeString(this.icon);
                        dest.writeString(this.parentid);
                        dest.writeString(this.url);
                        dest.writeString(this.outeraddr);
                        dest.writeString(this.httpmethod);
                        dest.writeString(this.adaptclass);
                        // writeInt takes an int, so unboxing a null sortNum would throw
                        // NullPointerException. A marker byte is written first instead: null gives
                        // byte 0 alone, and 5 gives byte 1 then int 5.
                        if (this.sortNum == null) {
                            dest.writeByte((byte) 0);
                        } else {
                            dest.writeByte((byte) 1);
                            dest.writeInt(this.sortNum);
                        }
                        // writeString accepts null and readString returns it as null, so the
                        // String fields need no marker.
                        dest.writeString(this.appcode);
                        dest.writeString(this.bmsStatus);
                        // createTime and editTime go through the Parcel as the same text Gson
                        // stored.
                        dest.writeString(this.createTime);
                        dest.writeString(this.editTime);
                        dest.writeString(this.istop);
                        dest.writeString(this.resourceKey);
                        dest.writeString(this.resourceValue);
                        dest.writeString(this.resourceUrl);
                        dest.writeString(this.isShow);
                        dest.writeString(this.appUrl);
                        dest.writeString(this.menuType);
                        dest.writeString(this.funcCode);
                    }

                    /**
                     * Public so CREATOR can call it. Because it is the only declared constructor,
                     * the implicit no-arg one is gone, so Gson allocates RespListBean3 without
                     * running any constructor; that changes nothing here because no field has an
                     * initializer.
                     */
                    public RespListBean3(Parcel in) {
                        // id is read first because writeToParcel writes it first.
                        this.id = in.readString();
                        this.name = in.readString();
                        this.remark = in.readString();
                        this.icon = in.readString();
                        this.parentid = in.readString();
                        this.url = in.readString();
                        this.outeraddr = in.readString();
                        this.httpmethod = in.readString();
                        this.adaptclass = in.readString();
                        // Reads the marker written by writeToParcel: 0 restores null without
                        // reading an int, and anything else is followed by the int value.
                        if (in.readByte() == 0) {
                            this.sortNum = null;
                        } else {
                            // readInt auto-boxes into the Integer field.
                            this.sortNum = in.readInt();
                        }
                        // Resumes the strings in write order after the optional int.
                        this.appcode = in.readString();
                        this.bmsStatus = in.readString();
                        this.createTime = in.readString();
                        this.editTime = in.readString();
                        this.istop = in.readString();
                        this.resourceKey = in.readString();
                        this.resourceValue = in.readString();
                        this.resourceUrl = in.readString();
                        this.isShow = in.readString();
                        this.appUrl = in.readString();
                        this.menuType = in.readString();
                        // funcCode is the last value written, so reading it ends exactly where
                        // writeToParcel stopped.
                        this.funcCode = in.readString();
                    }

                    /**
                     * Android looks up a public static CREATOR field on a Parcelable class to
                     * unparcel it; without it, reading a RespListBean3 from a Parcel fails.
                     */
                    public static final Creator<RespListBean3> CREATOR = new Creator<RespListBean3>() {
                        @Override
                        public RespListBean3 createFromParcel(Parcel source) {
                            // Delegates to the Parcel constructor, which reads the values in
                            // writeToParcel's order.
                            return new RespListBean3(source);
                        }

                        @Override
                        public RespListBean3[] newArray(int size) {
                            // Returns an array of nulls of the requested size, which the Parcel
                            // code then fills.
                            return new RespListBean3[size];
                        }
                    };
                }
            }
        }
    }
}
