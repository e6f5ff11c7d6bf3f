// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.updater;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cretin.www.cretinautoupdatelibrary.entity.AppUpdateInfo;
import com.cretin.www.cretinautoupdatelibrary.listener.DownloadListener;
import com.cretin.www.cretinautoupdatelibrary.listener.ExtraListener;
import com.cretin.www.cretinautoupdatelibrary.listener.ServiceListener;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The update flow: {@link #checkUpdate(AppUpdateInfo)} opens the configured update screen when the
 * server's version code is higher than the installed one; {@link #download(DownloadInfo)} fetches
 * the APK over HTTP(S) on a worker thread, reports progress to the download listeners on the main
 * thread, and hands the finished file to the system installer (ACTION_VIEW through the app's
 * FileProvider, authority "&lt;package&gt;.fileprovider"). A finished file for the same version is
 * installed again without downloading.
 */
public class UpdateManager {

    public static final String EXTRA_INFO = "info";
    static final String APK_MIME = "application/vnd.android.package-archive";

    private static volatile UpdateManager sInstance;
    private static volatile boolean sDownloading;
    private static Context sAppContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> mDownloadListeners = new CopyOnWriteArrayList<>();
    private final List<ExtraListener> mExtraListeners = new CopyOnWriteArrayList<>();
    /** UpdateService's own listener: not removed by clearAllListener (the screen may go first). */
    private final List<DownloadListener> mServiceDownloadListeners = new CopyOnWriteArrayList<>();
    private ServiceListener mServiceListener;
    private UpdateConfig mConfig = new UpdateConfig();
    private boolean mLastFailed;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    /** Remembers the application context and the settings. */
    public UpdateManager init(Context context, UpdateConfig config) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config != null) {
            mConfig = config;
        }
        return this;
    }

    public UpdateConfig getConfig() {
        return mConfig;
    }

    public static boolean isDownloading() {
        return sDownloading;
    }

    public UpdateManager addDownloadListener(DownloadListener listener) {
        if (listener != null && !mDownloadListeners.contains(listener)) {
            mDownloadListeners.add(listener);
        }
        return this;
    }

    public UpdateManager addExtraListener(ExtraListener listener) {
        if (listener != null && !mExtraListeners.contains(listener)) {
            mExtraListeners.add(listener);
        }
        return this;
    }

    public UpdateManager setServiceListener(ServiceListener listener) {
        mServiceListener = listener;
        return this;
    }

    /** Called by the update screen (by reflection) when it goes away. */
    private void clearAllListener() {
        mDownloadListeners.clear();
        mExtraListeners.clear();
        mServiceListener = null;
    }

    /** For UpdateService. */
    public void addServiceDownloadListener(DownloadListener listener) {
        if (!mServiceDownloadListeners.contains(listener)) {
            mServiceDownloadListeners.add(listener);
        }
    }

    public void removeServiceDownloadListener(DownloadListener listener) {
        mServiceDownloadListeners.remove(listener);
    }

    /**
     * Stores the info as the config's update info and, when its version code is higher than the
     * installed one, opens the configured update screen with a DownloadInfo as extra "info".
     * Returns whether the screen was opened.
     */
    public boolean checkUpdate(AppUpdateInfo info) {
        mConfig.setUpdateInfo(info);
        Context context = appContext();
        if (info == null || context == null) {
            return false;
        }
        if (info.getAppVersionCode() <= installedVersionCode(context)) {
            UpdateLog.log("no newer version: " + info.getAppVersionCode());
            return false;
        }
        if (mConfig.getCustomActivityClass() == null) {
            UpdateLog.log("no update screen configured");
            return false;
        }
        Intent intent = new Intent(context, mConfig.getCustomActivityClass());
        intent.putExtra(EXTRA_INFO, toDownloadInfo(info, context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    static DownloadInfo toDownloadInfo(AppUpdateInfo info, Context context) {
        long size = 0;
        try {
            size = (long) Double.parseDouble(info.getAppApkSize());
        } catch (Exception ignored) {
            // unknown size
        }
        boolean forced = info.forceAppUpdateFlag() == 1;
        String affected = info.getAppHasAffectCodes();
        if (!forced && !TextUtils.isEmpty(affected)) {
            String current = String.valueOf(installedVersionCode(context));
            for (String code : affected.split(",")) {
                if (current.equals(code.trim())) {
                    forced = true;
                    break;
                }
            }
        }
        return new DownloadInfo()
                .setApkUrl(info.getAppApkUrls())
                .setFileSize(size)
                .setProdVersionCode(info.getAppVersionCode())
                .setProdVersionName(info.getAppVersionName())
                .setUpdateLog(info.getAppUpdateLog())
                .setForceUpdateFlag(forced)
                .setMd5Check(info.getFileMd5Check());
    }

    @SuppressWarnings("deprecation")
    static long installedVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Downloads (or, when already downloaded, installs) the APK described by info. */
    public void download(final DownloadInfo info) {
        final Context context = appContext();
        if (info == null || context == null || TextUtils.isEmpty(info.getApkUrl())) {
            notifyFailed("no download address");
            return;
        }
        if (sDownloading) {
            post(new Each() {
                @Override
                public void run(DownloadListener l) {
                    l.onDownloading();
                }
            });
            return;
        }
        final File apk = apkFile(context, info);
        if (apk.isFile() && apk.length() > 0 && md5Matches(apk, info.getMd5Check())) {
            notifyFinished(apk);
            installApk(context, apk);
            return;
        }
        if (mLastFailed) {
            post(new Each() {
                @Override
                public void run(DownloadListener l) {
                    l.onRetry();
                }
            });
        }
        sDownloading = true;
        mLastFailed = false;
        post(new Each() {
            @Override
            public void run(DownloadListener l) {
                l.onStart();
                l.onDownloading();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(info, apk);
                    if (!md5Matches(apk, info.getMd5Check())) {
                        apk.delete();
                        throw new IOException("MD5 check failed");
                    }
                    sDownloading = false;
                    notifyFinished(apk);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            installApk(context, apk);
                        }
                    });
                } catch (Exception e) {
                    UpdateLog.log("download failed: " + e);
                    sDownloading = false;
                    mLastFailed = true;
                    notifyFailed(e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        }, "app-update-download").start();
    }

    private void fetch(DownloadInfo info, File apk) throws IOException {
        File part = new File(apk.getPath() + ".part");
        String address = info.getApkUrl();
        HttpURLConnection connection = null;
        for (int redirects = 0; ; redirects++) {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400 && redirects < 5 && connection.getHeaderField("Location") != null) {
                address = new URL(new URL(address), connection.getHeaderField("Location")).toString();
                connection.disconnect();
                continue;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            break;
        }
        long total = connection.getContentLength();
        if (total <= 0) {
            total = info.getFileSize();
        }
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    final int percent = (int) Math.min(100, done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Each() {
                            @Override
                            public void run(DownloadListener l) {
                                l.onProgress(percent);
                            }
                        });
                    }
                }
            }
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
        if (apk.exists()) {
            apk.delete();
        }
        if (!part.renameTo(apk)) {
            throw new IOException("cannot write " + apk);
        }
        if (total <= 0) {
            post(new Each() {
                @Override
                public void run(DownloadListener l) {
                    l.onProgress(100);
                }
            });
        }
    }

    /** Where the APK of this version is kept: the app's external Download folder, else files/download. */
    static File apkFile(Context context, DownloadInfo info) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String version = TextUtils.isEmpty(info.getProdVersionName()) ? String.valueOf(info.getProdVersionCode())
                : info.getProdVersionName().replaceAll("[^0-9A-Za-z._-]", "_");
        return new File(dir, context.getPackageName() + "_" + version + ".apk");
    }

    private static boolean md5Matches(File file, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands the APK to the system installer. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                UpdateLog.log("FileProvider does not cover " + apk + ": " + e.getMessage());
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            UpdateLog.log("no installer: " + e);
        }
    }

    private void notifyFinished(final File apk) {
        post(new Each() {
            @Override
            public void run(DownloadListener l) {
                l.onFinished(apk.getAbsolutePath());
            }
        });
    }

    private void notifyFailed(final String message) {
        post(new Each() {
            @Override
            public void run(DownloadListener l) {
                l.onFailed(message);
            }
        });
    }

    private interface Each {
        void run(DownloadListener listener);
    }

    private void post(final Each each) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : mDownloadListeners) {
                    each.run(l);
                }
                for (DownloadListener l : mServiceDownloadListeners) {
                    each.run(l);
                }
            }
        });
    }

    /** The context given to init, else the running application. */
    static Context appContext() {
        if (sAppContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sAppContext = (Application) app;
                }
            } catch (Exception ignored) {
                // not inside an app process
            }
        }
        return sAppContext;
    }
}
