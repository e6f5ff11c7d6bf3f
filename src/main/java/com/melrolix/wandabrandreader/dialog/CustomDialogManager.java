/*
 * Shows a bottom-anchored call sheet, places a phone call through a two-stage permission check and
 * reports the outcome to a CallListener. showCallDialog builds the dialog into a shared static
 * field and clears that field when the same instance is dismissed or its LifecycleOwner is
 * destroyed. Its call button dismisses the sheet and goes to dialPhone directly when CALL_PHONE is
 * granted, or through PermissionDialog first when it is not. dialPhone delegates to
 * checkPermissionAndCall, which requests the permission with RxPermissions and starts ACTION_CALL
 * on grant. saveCustomerInfo separately posts a customer id and ignores the reply.
 */
package com.melrolix.wandabrandreader.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import http.HttpCallback;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.blankj.utilcode.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;

import util.AppStateUtil;
import app.logging.Logger;
import util.PermissionDialog;
import utils.ToastUtil;

import io.reactivex.functions.Consumer;

public class CustomDialogManager {

    /**
     * One static dialog is shared by every call and keeps a reference to the dialog until it is dismissed.
     */
    public static AlertDialog dialog;

    public static void showCallDialog(final Context context, final String phoneNum, final CallListener listener) {
        try {
            // Returns early while a previous sheet is still visible, so a repeated tap neither
            // stacks a second dialog nor overwrites the static reference.
            if (dialog != null && dialog.isShowing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.dialog_bottom_call, null);
            // 关闭
            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The null check is needed because the dismiss and destroy listeners below may
                    // already have cleared the field.
                    if (dialog != null) dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            TextView tvBtn1 = contentView.findViewById(R.id.tv_btn1);
            TextView tvBtn2 = contentView.findViewById(R.id.tv_btn2);
            // For phoneNum "123" the button reads "呼叫  123", with two spaces between label and
            // number.
            tvBtn1.setText(String.format("呼叫  %s", phoneNum));

            builder.setView(contentView);

            dialog = builder.create();
            // Captures this instance so the listeners below clear the static field only while it
            // still points here, leaving any dialog assigned later untouched.
            final AlertDialog shown = dialog;
            shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog == shown) dialog = null;
                }
            });
            // Only a LifecycleOwner context gets this cleanup; for any other context the static
            // reference is cleared only by the dismiss listener.
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // Removes itself first so the observer does not stay registered on the
                            // destroyed lifecycle, then clears the field and closes the window.
                            source.getLifecycle().removeObserver(this);
                            if (dialog == shown) dialog = null;
                            shown.dismiss();
                        }
                    }
                });
            }
            dialog.show();

            View.OnClickListener listener2 = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // 呼叫
                    switch (view.getId()) {
                        case R.id.tv_btn1:
                            // Dismissing before the permission flow keeps the sheet from sitting
                            // under a PermissionDialog or system prompt.
                            if (dialog != null) dialog.dismiss();
                            // When already granted this skips the explanation and goes straight to
                            // dialPhone, whose RxPermissions request then emits true without
                            // prompting.
                            int hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                                dialPhone(context, phoneNum, listener);
                            } else {
                                // PermissionDialog explains the need before dialPhone triggers the
                                // system request; its denial reports code "11", the same code
                                // checkPermissionAndCall uses for a system denial.
                                PermissionDialog.show(context, "拨打联系人电话",
                                        new String[]{"拨打电话"}, new PermissionDialog.PermissionCallback() {
                                            @Override
                                            public void onDenied() {
                                                if (listener != null)
                                                    listener.onError("11", "没有拨打电话权限");
                                            }

                                            @SuppressLint("CheckResult")
                                            @Override
                                            public void onGranted() {
                                                dialPhone(context, phoneNum, listener);
                                            }
                                        }
                                );
                            }


                            break;
                        // 取消
                        case R.id.tv_btn2:
                            if (dialog != null) dialog.dismiss();
                            // onCancel is reached only from this button; the close icon dismisses
                            // without notifying the listener.
                            if (listener != null) listener.onCancel();
                            break;
                    }
                    // Runs for either button, after the branch-specific work.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            tvBtn1.setOnClickListener(listener2);
            tvBtn2.setOnClickListener(listener2);

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.BottomPickDialog);

            // 设置位置和宽度
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom-anchored sheet; the width comes from ScreenUtils.getScreenWidth().
            params.gravity = Gravity.BOTTOM;
            // Together with bottom gravity this stretches the sheet across the full screen width.
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);

        } catch (Exception e) {
            // Any failure while building or showing the sheet is only logged; the listener
            // receives no callback.
            Logger.error(e.getMessage());
        }
    }

    public static AlertDialog getDialog() {
        return dialog;
    }


    /**
     * Adds nothing of its own; both the direct and the PermissionDialog paths call through here.
     */
    public static void dialPhone(Context context, String phone, CallListener listener) {
        checkPermissionAndCall(context, phone, listener);
    }


    /**
     * 检测拨打电话权限异常
     * 打开拨打电话
     */
    @SuppressLint("CheckResult")
    public static void checkPermissionAndCall(final Context context, final String phone, final CallListener listener) {
        // The cast requires a FragmentActivity; any other context throws a ClassCastException to
        // the caller, which this method does not catch.
        new RxPermissions((FragmentActivity) context)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The number is appended unchanged, so "123" becomes "tel:123".
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                            // onSuccess2 means only that the call activity was started, not that
                            // the call connected.
                            if (listener != null) listener.onSuccess2();
                        } else {
                            if (listener != null) listener.onError("11", "没有拨打电话权限");
                            ToastUtil.show("请开启拨打电话权限");
                            // After reporting the denial and showing a toast, sends the user to
                            // the app settings screen to grant the permission manually.
                            AppStateUtil.openAppSettings(context);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stream errors use code "10" with the throwable's message appended,
                        // distinct from the "11" permission denial.
                        if (listener != null)
                            listener.onError("10", "程序错误：" + throwable.getMessage());
                    }
                });
    }


    /**
     * Exactly one of the three callbacks fires per completed flow; codes seen are "11" for denied
     * permission and "10" for a permission-stream error.
     */
    public interface CallListener {
        void onSuccess2();

        void onError(String code, String msg);

        void onCancel();

    }


    /**
     * Fire-and-forget: both HTTP callbacks are empty and any exception is swallowed, so the caller
     * never learns whether the save succeeded.
     */
    public static void saveCustomerInfo(String id) {
        try {
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("id", id);
            ApiRequest request = ApiHelper.buildRequest("/api/app/customer/saveInfo", queryMap);
            // Logs the built URL and body before sending, the only trace this request leaves.
            Logger.info("CustomDialogManager", "===========saveCallAction 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                }

                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                }
            });
        } catch (Exception e) {
        }
    }
}
