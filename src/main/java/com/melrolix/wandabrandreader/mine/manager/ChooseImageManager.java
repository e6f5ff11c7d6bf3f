/*
 * Lets the user replace their profile picture: a bottom sheet offers the camera or the photo
 * album, and the chosen image is compressed, cropped to a square, compressed again, uploaded as
 * Base64, and its returned address is saved as the new face. The steps run as a chain of
 * asynchronous callbacks (permission results, activity results, compressor and HTTP callbacks)
 * that pass file paths forward and never return values. They coordinate only through static
 * fields, chiefly cropFlag, retryCount and compressSize. Each callback reads these fields when it
 * runs, not when the step that scheduled it started. showChooseDialog must run first, because it
 * resets that state for a new session.
 */
package com.melrolix.wandabrandreader.mine.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import http.HttpCallback;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.cropimg.ClipImageActivity;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import api.ServerConfig;

import app.permission.UserManager;

import util.AppStateUtil;
import app.logging.Logger;
import util.PermissionDialog;
import utils.ToastUtil;

import io.reactivex.functions.Consumer;

import storage.SettingsCleaner;

import app.media.MediaPathUtils;

import compress.Luban;
import compress.OnCompressListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * All members are static, so one set of flags and one dialog reference is shared by every caller.
 * Each entry point takes the hosting Activity for dialogs, permissions and activity results.
 */
public class ChooseImageManager {
    public static String pendingPath = "";
    /**
     * Compared case-insensitively with "yes". When it matches, the next successful compression
     * goes to the crop screen instead of upload. It starts as "no", showChooseDialog sets it to
     * "yes", and the crop result callback sets it back to "no".
     */
    public static String cropFlag = "no";
    /**
     * Passed as the length argument after a capture, a pick or a crop. 500 falls outside the
     * 51–499 band in compressImage, so compressSize stays at its default of 500 KB.
     */
    public static int cropSize = 500;
    /**
     * Only a case-insensitive "yes" shows the "正在压缩..." dialog when compression starts. No shown
     * code changes it.
     */
    public static String loadingFlag = "yes";
    /**
     * Target size in KB, recomputed on every compressImage call. The compressor's success callback
     * reads it again to decide whether a second pass is needed.
     */
    public static int compressSize;
    /**
     * Reset to 1 per dialog session. A retry happens only while it is below 2, which allows at
     * most one extra compression pass per session.
     */
    public static int retryCount = 1;
    /**
     * The sheet that is currently open, or null. showChooseDialog assigns it and the dismiss
     * listener clears it.
     */
    public static AlertDialog chooseDialog;

    /**
     * 保存新头像
     *
     * @param activity
     * @param faceName
     */
    public static void saveFaceInfo(final Activity activity, String faceName) {
        // The loading dialog is shown before the request is sent. The success, failure and
        // exception paths each cancel it if it is still showing.
        final LoadingDialog dialog_save_face = new LoadingDialog(activity);
        dialog_save_face.setToast("正在保存...");
        dialog_save_face.show();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("face", faceName);
            ApiRequest request = ApiHelper.buildRequest("/api/app/personal/saveFace", params);

            Logger.debug("ChooseImageManager", "===========fileUpload请求：" + request.url + "  参数：" + request.body);
            // onSuccess means a response arrived, and that response can still carry a business
            // failure. Transport errors go to onFailure.
            App.getHttpClient().postBody(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String html) {
                    Logger.debug("ChooseImageManager", "===========fileUpload请求onSuccess：" + html);
                    ApiResponse response = ResponseParser.parseObjectResponse(html);
                    if (response.isSuccess()) {
                        ToastUtil.show("保存成功");
                        SettingsCleaner.setFaceChanged(true);
                    } else {
                        // When the server gives no message, the generic "server busy" text is
                        // shown instead.
                        ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "服务器繁忙，请稍后重试。" : response.getMessage());
                    }
                    if (dialog_save_face.isShowing()) dialog_save_face.cancel();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.debug("ChooseImageManager", "===========fileUpload请求onFailure：" + error.getMessage());
                    if (dialog_save_face.isShowing()) dialog_save_face.cancel();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. Later errors
            // reach the callback instead.
            e.printStackTrace();
            Logger.error("ChooseImageManager", "===========fileUpload请求异常：" + e.getMessage());
            if (dialog_save_face.isShowing()) dialog_save_face.cancel();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 显示底部弹窗
     *
     * @param activity 页面上下文
     */
    public static void showChooseDialog(final Activity activity) {
        // Returns early while a sheet is already visible, so repeated taps cannot stack a second
        // dialog.
        if (chooseDialog != null && chooseDialog.isShowing()) return;

        // Starts a fresh session: one retry allowed, cropping enabled, and crop and compression
        // target back at 500.
        retryCount = 1;
        cropFlag = "yes";
        pendingPath = "";
        cropSize = 500;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.chooseDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_choose_image, null);
        // Tapping the empty area above the sheet closes it, like the cancel button.
        view.findViewById(R.id.v_upload_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChooseDialog().dismiss();
            }
        });
        ImageView btn_cancel = view.findViewById(R.id.iv_cancel_upload);
        LinearLayout btn_camera_photo = view.findViewById(R.id.ll_camera_photo);
        LinearLayout btn_photo_album = view.findViewById(R.id.ll_photo_album);
        builder.setView(view);
        chooseDialog = builder.create();
        chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field only if it still points at the dialog being dismissed. A stale
                // dialog's listener therefore cannot null out a newer one.
                if (chooseDialog == dialog) {
                    chooseDialog = null;
                }
            }
        });
        // The listeners are attached after show(). They work because they act on views already
        // inflated into the dialog.
        chooseDialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_cancel_upload) {
                    getChooseDialog().dismiss();
                } else if (id == R.id.ll_camera_photo) {
                    try {
                        // Any exception from the camera flow is reported as a toast. The sheet is
                        // dismissed either way, and the permission or camera steps continue on
                        // their own afterwards.
                        onCameraClick(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("程序异常" + e.getMessage());
                    }
                    getChooseDialog().dismiss();

                } else if (id == R.id.ll_photo_album) {
                    try {
                        onAlbumClick(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("程序异常" + e.getMessage());
                    }
                    getChooseDialog().dismiss();

                }
            }
        };
        btn_cancel.setOnClickListener(listener);
        btn_camera_photo.setOnClickListener(listener);
        btn_photo_album.setOnClickListener(listener);

        //设置window属性
        Window directorWindow = chooseDialog.getWindow();
        // The window is styled after show(), making it a bottom-anchored sheet with a slide
        // animation.
        directorWindow.setWindowAnimations(R.style.WindowAnimationBottomUpToDown);
        WindowManager.LayoutParams layoutParams = directorWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Sets the sheet's width to the full screen width rather than the dialog theme's default.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        directorWindow.setAttributes(layoutParams);
    }

    public static AlertDialog getChooseDialog() {
        return chooseDialog;
    }

    /**
     * 点击打开相机
     *
     * @param activity
     * @throws Exception
     */
    public static void onCameraClick(Activity activity) throws Exception {
        // 动态检查拍照权限
        checkCameraPermission(activity);
    }

    /**
     * 动态检查照相权限
     *
     * @param activity
     * @throws Exception
     */
    public static void checkCameraPermission(final Activity activity) throws Exception {
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        // Without the camera permission, an explanatory dialog appears first, and takePhoto runs
        // only from its onGranted. With the permission, takePhoto is called directly and still
        // issues its own runtime request.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog.PermissionCallback permissionCallback = new PermissionDialog.PermissionCallback() {
                @Override
                public void onDenied() {
                    ToastUtil.show("没有开启摄像头权限");
                }

                @Override
                public void onGranted() {
                    startTakePhoto(activity);
                }
            };
            PermissionDialog.showPermissionDialog(activity, "拍照功能", new String[]{"相机"}, permissionCallback);
            // Returns so the camera is not launched before the user has answered the explanatory
            // dialog.
            return;
        }
        takePhoto(activity);
    }

    /**
     * 动态检查相册权限
     *
     * @param activity
     * @throws Exception
     */
    public static void checkAlbumPermission(final Activity activity) throws Exception {
        int permission1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both storage permissions must already be granted to skip the explanatory dialog.
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog.showPermissionDialog(activity, "访问相册选择图片功能", new String[]{"存储"}, new PermissionDialog.PermissionCallback() {

                @Override
                public void onDenied() {
                    ToastUtil.show("用户没有开启存储卡访问权限");
                }

                @Override
                public void onGranted() {
                    pickAlbumImage(activity);
                }
            });
            return;
        }
        pickFromAlbum(activity);
    }

    /**
     * 压缩图片，length 为 -999 时不压缩，按裁剪标记直接裁剪或上传
     *
     * @param activity     页面上下文
     * @param imagePath    原图片路径
     * @param compressType 压缩档位
     * @param length       图片大小(KB)，用于压缩大小
     * @throws Exception   可能抛出的异常
     */
    public static void compressImage(Activity activity, String imagePath, int compressType, int length) throws Exception {
        // -999 marks an uncompressed pass: the image is sent straight to cropping or to upload. No
        // shown caller passes it.
        if (length == -999) {
            try {
                if ("yes".equalsIgnoreCase(cropFlag)) {
                    Logger.info("不压缩裁剪");
                    cropImage(activity, imagePath);
                } else {
                    Logger.info("不压缩返回给前端");
                    // The raw file is labelled jpg here whatever its real format is.
                    File file = new File(imagePath);
                    String base64 = MediaPathUtils.fileToBase64(file);
                    uploadBase64Image(activity, "jpg", base64);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("程序异常" + e.getMessage());
            }
        } else {

            // The dialog is created here but shown only from onStart, and only when loadingFlag is
            // "yes".
            final LoadingDialog dialog_compress_image = new LoadingDialog(activity);
            dialog_compress_image.setToast("正在压缩...");
            //所需压缩的大小
            compressSize = 500;
            if (length >= 0 && length <= 50) {
                compressSize = 50;
            } else if (length > 50 && length < 500) {
                compressSize = length;
            }

            // compressType is passed as the quality setting. The output is always JPEG, whatever
            // the input was.
            Luban.load(activity, new File(imagePath)).setTargetSize(compressSize).setFormat(Bitmap.CompressFormat.JPEG).setQuality(compressType).start(new OnCompressListener() {
                // 开始压缩
                @Override
                public void onStart() {
                    if ("yes".equalsIgnoreCase(loadingFlag)) {
                        dialog_compress_image.show();
                    }
                    Logger.info("Luban压缩 onStart");
                }

                // 压缩完成
                @Override
                public void onSuccess(File compressFile) {
                    try {
                        if (dialog_compress_image.isShowing()) dialog_compress_image.cancel();
                        int[] bitmapArr = readImageSize(compressFile);
                        // The byte count shifted right by 10 is KB, rounded down. For example,
                        // 153600 bytes logs as 150k.
                        String size = String.format(Locale.CHINA, "Luban onSuccess压缩后参数：%d*%d, %dk", bitmapArr[0], bitmapArr[1], compressFile.length() >> 10);
                        Logger.info("Luban压缩 onSuccess " + compressFile.getAbsolutePath() + " " + size);
                        // First pass of a session: cropFlag is still "yes", so the compressed file
                        // goes to the crop screen. The crop callback then turns the flag off.
                        if ("yes".equalsIgnoreCase(cropFlag)) {
                            //进行裁剪
                            startCrop(activity, compressFile.getAbsolutePath());
                        } else {
                            // With compressSize at 500, a result over 512000 bytes is compressed
                            // once more at quality 4 while retryCount is 1. The increment makes it
                            // 2, so the next result is uploaded whatever its size.
                            if (compressFile.length() > compressSize * 1024 && retryCount < 2) {
                                incrementRetryCount();
                                //再次压缩一次
                                compressImageAt(activity, compressFile.getPath(), 4, getCompressSize());
                            } else {
                                String base64 = MediaPathUtils.fileToBase64(compressFile);
                                uploadBase64(activity, "jpg", base64);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info("Luban压缩 onSuccess发生错误 " + e.getMessage());
                        ToastUtil.show("程序异常" + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The chain ends here on error. Nothing is uploaded, and no state is reset.
                    if (dialog_compress_image.isShowing()) dialog_compress_image.cancel();
                    Logger.info("Luban压缩 onError" + e.getMessage());
                    ToastUtil.show("程序异常" + e.getMessage());
                }
            });
        }

    }

    /**
     * 读取图片参数
     *
     * @param outFile 输出文件
     * @return 图片的宽度、高度
     */
    public static int[] readImageSize(File outFile) {
        // Returns {width, height}. It is used only for logging after compression.
        return decodeImageSize(outFile);
    }

    /**
     * 获取图片宽高(注意:并不读取像素)
     *
     * @param imageFile 图片文件
     * @return [width,height]
     */
    public static int[] decodeImageSize(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read. decodeFile allocates no pixels and
        // fills just outWidth and outHeight, which are -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String getCropFlag() {
        return cropFlag;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static String setCropFlag(String cropFlag) {
        ChooseImageManager.cropFlag = cropFlag;
        return cropFlag;
    }

    /**
     * 启动系统相机
     *
     * @param activity 页面上下文
     */
    public static void startTakePhoto(final Activity activity) {
        takePhoto(activity);
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param fileFullPath
     * @throws Exception
     */
    public static void startCrop(Activity activity, String fileFullPath) throws Exception {
        cropImage(activity, fileFullPath);
    }

    public static int getCompressSize() {
        return compressSize;
    }

    /**
     * 点击从本地相册选择
     *
     * @param activity
     */
    public static void onAlbumClick(Activity activity) throws Exception {
        // 动态检查相册权限
        checkAlbumPermission(activity);
    }

    /**
     * 相册选择图片
     *
     * @param activity 页面上下文
     */
    public static void pickAlbumImage(Activity activity) {
        pickFromAlbum(activity);
    }

    public static int getCropSize() {
        return cropSize;
    }

    /**
     * 压缩图片
     *
     * @param activity
     * @param imageFile
     * @param type
     */
    public static void compressImageAt(Activity activity, String imageFile, int type, int size) throws Exception {
        compressImage(activity, imageFile, type, size);
    }

    /**
     * 拍照
     *
     * @param activity
     */
    @SuppressLint("CheckResult")
    public static void takePhoto(final Activity activity) {
        // The Activity must be a FragmentActivity, or this cast throws. The permission is
        // requested again here even when the caller has already checked it.
        RxPermissions permission = new RxPermissions((FragmentActivity) activity);
        permission.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Every capture reuses one fixed file in the compress cache directory.
                    // Deleting it first means the exists() check after the camera returns can only
                    // see a new photo.
                    final File file = new File(getCacheDirPath(activity), "output_image.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    final Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this URI, so the result Intent's data is
                    // never read.
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    new ActivityResultHelper(activity).startForResult(photoIntent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            try {
                                if (resultCode == Activity.RESULT_OK) {
                                    if (file.exists()) {
                                        final String imagePath = file.getAbsolutePath();
                                        Logger.info("拍照 imageUri：" + String.valueOf(imageUri));
                                        Logger.info("拍照 imagePath：" + imagePath);
                                        // The first pass uses quality 3 and cropSize as the
                                        // length. With cropFlag "yes", its output goes on to
                                        // cropping.
                                        compressImageAt(activity, imagePath, 3, getCropSize());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("程序异常" + e.getMessage());
                            }

                        }
                    });
                } else {
                    // On denial the user is sent to the app's system settings page to grant the
                    // permission by hand.
                    ToastUtil.show("请开启摄像头权限");
                    AppStateUtil.openAppSettings(activity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show("程序异常" + throwable.getMessage());
            }
        });
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Post-increment, so it returns the value before the increment. For example, 1 is returned and
     * the field becomes 2.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static String getLoadingFlag() {
        return loadingFlag;
    }

    /**
     * 从相册获取图片
     *
     * @param activity 页面上下文
     */
    @SuppressLint("CheckResult")
    public static void pickFromAlbum(final Activity activity) {
        RxPermissions permission = new RxPermissions((FragmentActivity) activity);
        // Requesting several permissions emits a single Boolean, which is true only when all of
        // them are granted.
        permission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            try {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A pick that returns no URI is skipped without any message.
                                    if (data.getData() != null) {
                                        final String imagePath = MediaPathUtils.getPathFromUri(activity, data.getData());
                                        Logger.info("从本地相册选择 imageUri：" + data.getData());
                                        Logger.info("从本地相册选择 imagePath：" + imagePath);

                                        // Only lowercase ".gif" or uppercase ".GIF" bypass
                                        // compression and cropping and upload as a gif. Any other
                                        // case mix goes through JPEG compression.
                                        if (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
                                            String base64 = MediaPathUtils.fileToBase64(new File(imagePath));
                                            uploadBase64(activity, "gif", base64);
                                        } else {
                                            compressImageAt(activity, imagePath, 3, getCropSize());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("程序异常" + e.getMessage());
                            }
                        }
                    });
                } else {
                    ToastUtil.show("请开启存储卡访问权限");
                    AppStateUtil.openAppSettings(activity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show("程序异常" + throwable.getMessage());
            }
        });
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param path
     * @throws Exception
     */
    public static void cropImage(Activity activity, String path) throws Exception {
        // The crop output shares the compress cache directory. Deleting the old file first keeps a
        // stale crop from being mistaken for the new one.
        File file = new File(getCompressDir(activity) + File.separator + "output_crop_image.jpg");
        if (file.exists()) {
            file.delete();
        }
        // The 3:3 aspect gives a square crop, and the output width is limited to 1280.
        Intent cropIntent = ClipImageActivity.builder().aspectX(3).aspectY(3).maxWidth(1280).sourcePath(path).outputPath(file.getAbsolutePath()).build(activity);
        new ActivityResultHelper(activity).startForResult(cropIntent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                try {
                    // The flag is cleared before the result is examined. Even a cancelled crop
                    // therefore stops a later compression in this session from reopening the crop
                    // screen.
                    setCropFlag("no");
                    // A successful crop is compressed again at quality 4 and then uploaded,
                    // because cropFlag is now "no". A cancel is silent, and any other result code
                    // shows a failure toast.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        compressImageAt(activity, file.getAbsolutePath(), 4, getCropSize());
                    } else if (resultCode != Activity.RESULT_CANCELED) {
                        ToastUtil.show("裁剪失败");
                    }
                } catch (Exception e) {
                    Logger.info("裁剪错误" + e.getMessage());
                    ToastUtil.show("程序异常" + e.getMessage());
                }
            }
        });

    }

    /**
     * 上传图片
     *
     * @param activity      页面上下文
     * @param extensionName 图片扩展名
     * @param base64        base64
     */
    public static void uploadBase64(final Activity activity, String extensionName, String base64) {
        uploadBase64Image(activity, extensionName, base64);
    }

    /**
     * 上传图片
     *
     * @param activity      页面上下文
     * @param extensionName 图片扩展名
     * @param base64        base64
     */
    public static void uploadBase64Image(final Activity activity, String extensionName, String base64) {
        final LoadingDialog dialog_upload_face = new LoadingDialog(activity);
        dialog_upload_face.setToast("正在上传...");
        dialog_upload_face.show();
        try {
            // Unlike saveFaceInfo, this request's URL and form fields are assembled by hand and
            // posted as a form.
            String url = ServerConfig.getAppHost() + "/api/app/enc/fileUpload";
            Map<String, Object> params = new HashMap<>();
            // The data URI prefix says gif only for the exact extension "gif". Every other
            // extension is sent as image/jpg.
            if (TextUtils.equals("gif", extensionName)) {
                params.put("base64Data", "data:image/gif;base64," + base64);
            } else {
                params.put("base64Data", "data:image/jpg;base64," + base64);
            }

            params.put("bucketType", "1");
            // The file name carries the current millisecond time, so each upload gets a new name.
            params.put("fileName", "faceImage_" + System.currentTimeMillis());
            params.put("token", UserManager.getToken());
            params.put("channelCode", "ch_app");
            // The formatter uses the default locale and is created per call, so no instance is
            // shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            params.put("time", sdf.format(new Date()));
            params.put("traceId", createTraceId());

            // 日志中不输出 token
            Map<String, Object> logParams = new HashMap<>(params);
            logParams.remove("token");
            Logger.debug("ChooseImageManager", "===========fileUpload请求：" + url + "  参数：" + logParams);
            App.getHttpClient().postForm(url, params, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String html) {
                    Logger.debug("ChooseImageManager", "===========fileUpload请求onSuccess：" + html);
                    ApiResponse response = ResponseParser.parseObjectResponse(html);
                    if (response.isSuccess()) {
                        // The uploaded file's address is read from the "accessAddress" field of
                        // the data object and then saved as the face.
                        String resultUrl = response.getDataObject().optString("accessAddress");
                        saveFace(activity, resultUrl);
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "服务器繁忙，请稍后重试。" : response.getMessage());
                    }
                    // The upload dialog closes after the result is handled. When the upload
                    // succeeds, saveFaceInfo shows its own saving dialog.
                    if (dialog_upload_face.isShowing()) dialog_upload_face.cancel();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.debug("ChooseImageManager", "===========fileUpload请求onFailure：" + error.getMessage());
                    if (dialog_upload_face.isShowing()) dialog_upload_face.cancel();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("ChooseImageManager", "===========fileUpload请求异常：" + e.getMessage());
            if (dialog_upload_face.isShowing()) dialog_upload_face.cancel();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 保存头像
     *
     * @param activity
     * @param url
     */
    public static void saveFace(Activity activity, String url) {
        saveFaceInfo(activity, url);
    }

    /**
     * 获取缓存相册文件夹
     *
     * @param activity 上下文
     * @return 文件夹
     */
    public static String getCacheDirPath(Activity activity) {
        return getCompressDir(activity);
    }

    /**
     * 获取缓存相册文件夹
     *
     * @return 文件夹路径
     */
    public static String getCompressDir(Activity activity) {
        // The camera capture and the crop output both live in this one subdirectory of the app
        // cache. It is created on first use.
        String dir = activity.getCacheDir().getAbsolutePath() + File.separator + "compressimage";
        File file = new File(dir);
        if (!file.exists()) file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 生成唯一标识
     *
     * @return 标识
     */
    public static String createTraceId() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // A canonical UUID string has hyphens at indexes 8, 13, 18 and 23, and these substrings
        // drop them to leave 32 hex characters. For example, 123e4567-e89b-12d3-a456-426614174000
        // becomes 123e4567e89b12d3a456426614174000.
        str = str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
        return str;
    }

}
