/*
 * Runs the QR scanning flow. checkCameraAndScan tests the camera permission; if it is missing, it
 * first shows an explanatory PermissionDialog. Both paths then reach requestCameraAndScan, which
 * asks for the permission through RxPermissions and opens the capture screen only when it is
 * granted. scanQrCode starts CustomCaptureActivity for a result and shows the scanned text in a
 * dialog. If the text looks like a URL, confirming opens it through AppNavigator's web screen
 * choice.
 */
package scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;
import com.melrolix.wandabrandreader.qrscan.CustomCaptureActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import listener.DialogActionListener;

import permission.PermissionUtils;

import route.AppNavigator;

import util.PermissionDialog;
import utils.ToastUtil;

public class QrScanner {

    /**
     * 打开扫码页面并处理扫描结果
     */
    public static void scanQrCode(FragmentActivity activity) {
        Intent intent = new Intent(activity, CustomCaptureActivity.class);
        ActivityResultHelper mActivityResultHelper = new ActivityResultHelper(activity);
        // The capture screen's result code and Intent arrive in this lambda. Only RESULT_OK with a
        // non-empty SCAN_RESULT extra goes on to the dialog; other results show nothing.
        mActivityResultHelper.startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String stringExtra = data.getStringExtra("SCAN_RESULT");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        boolean isUrl = isUrl(stringExtra);
                        SimpleDialog.Builder builder = new SimpleDialog.Builder(activity);
                        builder
                                .setTitle("扫描结果")
                                .setContent(stringExtra)
                                .setButtonText(isUrl ? "打开" : "确定")
                                .setMessage("取消")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setListener(new DialogActionListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        if (isUrl) {
                                            WebParamsBean paramsBean = new WebParamsBean();
                                            // Marks the bean as coming from a scan before it is
                                            // routed to the chat or general web screen.
                                            paramsBean.setFromScan(true);
                                            paramsBean.setUrl(stringExtra);
                                            AppNavigator.openWebPageFromNav(paramsBean);
                                        }
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onDismiss(BaseDialog dialog) {

                                    }
                                }).show();
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * 检查权限然后判断启动
     */
    public static void checkCameraAndScan(FragmentActivity activity) {
        // If the camera permission is already granted, the flow goes straight to the runtime
        // request. Otherwise the PermissionDialog naming the camera comes first, and only its
        // onGranted continues to that same request.
        boolean cameraPermission = PermissionUtils.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (cameraPermission) {
            requestCameraAndScan(activity);
        } else {
            PermissionDialog.show(activity, "扫描二维码", new String[]{"相机"}, new PermissionDialog.PermissionCallback() {
                @Override
                public void onGranted() {
                    startScanner(activity);
                }

                @Override
                public void onDenied() {
                    ToastUtil.showToast("没有开启相机权限");
                }
            });
        }

    }

    /**
     * Called from the permission dialog. It still goes through the RxPermissions request, so the
     * camera grant is checked again before the scanner opens.
     */
    public static void startScanner(FragmentActivity activity) {
        requestCameraAndScan(activity);
    }

    /**
     * 启动扫描窗口
     */
    public static void launchScanner(FragmentActivity activity) {
        scanQrCode(activity);
    }

    public static boolean isUrl(String text) {
        return containsScheme(text);
    }

    public static boolean containsScheme(String input) {
        try {
            // A null input throws NullPointerException inside this try, and the catch turns that
            // into false.
            return input.contains("://");

        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * The lint warning is suppressed because the value returned by subscribe is not kept; the
     * outcome is acted on only inside the two consumers.
     */
    @SuppressLint("CheckResult")
    public static void requestCameraAndScan(FragmentActivity activity) {
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // When the permission is granted the scanner opens. A denial shows a
                        // no-camera-permission toast, and an error in the permission stream shows
                        // a generic failure toast.
                        if (granted) {
                            launchScanner(activity);
                        } else {
                            ToastUtil.showToast("没有开启相机权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("程序异常");
                    }
                });

    }


}
