// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
