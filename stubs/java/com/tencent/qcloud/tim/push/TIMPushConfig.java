// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.bean.TIMPushJsonBean;

/** Process-wide push settings. */
public class TIMPushConfig {

    private static TIMPushConfig instance;

    private Context context;
    private int brandId;
    private String readJsonVersion;
    private TIMPushJsonBean registerPushBean = new TIMPushJsonBean();
    private boolean enableFCMPrivateRing;
    private boolean enableNotificationListener;

    private TIMPushConfig() {
    }

    public static synchronized TIMPushConfig getInstance() {
        if (instance == null) {
            instance = new TIMPushConfig();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setReadJsonVersion(String readJsonVersion) {
        this.readJsonVersion = readJsonVersion;
    }

    public TIMPushJsonBean getRegisterPushBean() {
        return registerPushBean;
    }

    public void setRegisterPushBean(TIMPushJsonBean registerPushBean) {
        this.registerPushBean = registerPushBean;
    }

    public void setEnableFCMPrivateRing(boolean enableFCMPrivateRing) {
        this.enableFCMPrivateRing = enableFCMPrivateRing;
    }

    /** Whether the notification-listener service is asked for once a token is accepted (default off). */
    public boolean getEnableNotificationListener() {
        return enableNotificationListener;
    }
}
