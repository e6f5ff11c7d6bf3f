// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.bean;

public class TIMPushErrorBean {

    private long errorCode;
    private String errorDescription;

    public TIMPushErrorBean() {
    }

    public TIMPushErrorBean(long errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
