// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.cretin.www.cretinautoupdatelibrary.listener.DownloadListener;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateManager;

/**
 * Shows the running APK download as a progress notification while the update screen may be gone;
 * stops itself when the download finishes or fails.
 */
public class UpdateService extends Service {

    static final String CHANNEL_ID = "app_update";
    static final int NOTIFICATION_ID = 0x5e1f;

    private final DownloadListener mListener = new DownloadListener() {
        @Override
        public void onStart() {
            show(0, "正在下载新版本", true);
        }

        @Override
        public void onDownloading() {
        }

        @Override
        public void onProgress(int progress) {
            show(progress, "已下载" + progress + "%", true);
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onFailed(String message) {
            show(0, "下载失败", false);
            stopSelf();
        }

        @Override
        public void onFinished(String message) {
            manager().cancel(NOTIFICATION_ID);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        UpdateManager.getInstance().addServiceDownloadListener(mListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        UpdateManager.getInstance().removeServiceDownloadListener(mListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationManager manager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private void show(int progress, String text, boolean ongoing) {
        NotificationManager nm = manager();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_sys_download;
        builder.setSmallIcon(icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
        if (ongoing) {
            builder.setProgress(100, progress, false);
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
