/*
 * Parcelable bundle of options for opening a web page: url, title, title-bar visibility,
 * loading-bar offset, a cache key for passed parameters and five boolean flags. writeToParcel and
 * the Parcel constructor form one serialization pair that must stay in step. Several setters are
 * aliases that write the same field.
 */
package com.melrolix.wandabrandreader.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开网页（H5WebActivity / H5ChatWebActivity / H5WebFragment）的参数，
 * 以 "webParamsBean" 放进 Intent，H5WebFragment 以 "webParams" 放进 arguments
 */
public class WebParamsBean implements Parcelable {

    /** 网页地址 */
    private String url;
    /** 标题（网页自己的标题会覆盖它） */
    private String title;
    /** 是否显示原生标题栏（返回键 + 标题），默认显示 */
    private boolean showTitleBar = true;
    /** 加载进度条距顶部的距离(px)，0 为布局默认位置 */
    private int loadingTopMargin;
    /** navigateTo 传参在 App.paramCache 里的 key */
    private String paramsKey;
    /** 外部链接（首页弹窗广告） */
    private boolean external;
    /** 来自扫一扫 */
    private boolean fromScan;
    /** 登录页 */
    private boolean loginPage;
    /** 需要登录态 */
    private boolean needLogin;
    /** 新窗口打开 */
    private boolean newWindow;

    public WebParamsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later read, e.g. dropping
     * writeString(title) would make title take bytes meant for the following fields.
     */
    protected WebParamsBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true. The true default of showTitleBar only applies to beans built with the
        // no-arg constructor, because the parceled byte always replaces it.
        showTitleBar = in.readByte() != 0;
        loadingTopMargin = in.readInt();
        paramsKey = in.readString();
        external = in.readByte() != 0;
        fromScan = in.readByte() != 0;
        loginPage = in.readByte() != 0;
        needLogin = in.readByte() != 0;
        newWindow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written and read back as null, so an unset url, title or paramsKey
        // stays null across the parcel.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeInt(loadingTopMargin);
        dest.writeString(paramsKey);
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeByte((byte) (fromScan ? 1 : 0));
        dest.writeByte((byte) (loginPage ? 1 : 0));
        dest.writeByte((byte) (needLogin ? 1 : 0));
        dest.writeByte((byte) (newWindow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the bean from an Intent extra or an
     * arguments Bundle; newArray only allocates, leaving every slot null.
     */
    public static final Creator<WebParamsBean> CREATOR = new Creator<WebParamsBean>() {
        @Override
        public WebParamsBean createFromParcel(Parcel in) {
            return new WebParamsBean(in);
        }

        @Override
        public WebParamsBean[] newArray(int size) {
            return new WebParamsBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    /** 同 setShowTitleBar */
    public void setShowTitle(boolean showTitle) {
        // setShowTitle, setTitleVisible and setNavBarVisible all write this one field, so the last
        // call among them wins.
        setShowTitleBar(showTitle);
    }

    /** 同 setShowTitleBar */
    public void setTitleVisible(boolean visible) {
        setShowTitleBar(visible);
    }

    /** 同 setShowTitleBar */
    public void setNavBarVisible(boolean visible) {
        setShowTitleBar(visible);
    }

    public int getLoadingTopMargin() {
        return loadingTopMargin;
    }

    public String getParamsKey() {
        return paramsKey;
    }

    public void setParamsKey(String paramsKey) {
        this.paramsKey = paramsKey;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isFromScan() {
        return fromScan;
    }

    public void setFromScan(boolean fromScan) {
        this.fromScan = fromScan;
    }

    public void setLoginPage(boolean loginPage) {
        this.loginPage = loginPage;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    /** 同 setNewWindow */
    public void setOpenNewPage(boolean openNewPage) {
        // Writes the same newWindow field as setNewWindow.
        setNewWindow(openNewPage);
    }
}
