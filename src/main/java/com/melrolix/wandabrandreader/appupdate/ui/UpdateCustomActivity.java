/*
 * Shows an update dialog for a pending app version and drives its download through the shared
 * UpdateManager singleton. initView reads the DownloadInfo from the intent extra "info" and
 * registers the listeners, and initData then fills the views. A tap on upgrade runs the
 * storage-permission checks before starting the download, optionally through UpdateService.
 * Download callbacks swap between the upgrade panel and the progress panel and update the size
 * label. Close and ignore store the version name in preferences, and onDestroy clears the
 * manager's listeners.
 */
package com.melrolix.wandabrandreader.appupdate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.service.UpdateService;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.appupdate.model.UpdateModel;
import com.melrolix.wandabrandreader.base.BaseActivity;

import java.lang.reflect.Method;

import util.PermissionDialog;
import utils.ToastUtil;

import com.cretin.www.cretinautoupdatelibrary.listener.DownloadListener;
import com.cretin.www.cretinautoupdatelibrary.listener.ExtraListener;
import com.cretin.www.cretinautoupdatelibrary.listener.ServiceListener;

import io.reactivex.functions.Consumer;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

import androidx.core.content.ContextCompat;

import text.TextFormatter;

import com.cretin.www.cretinautoupdatelibrary.updater.ResourceUtils;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateLog;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateManager;

public class UpdateCustomActivity extends BaseActivity {

    public TextView ignoreButton;
    public ImageView closeButton;

    public ImageView iconView;
    public TextView versionText;
    public TextView updateNotesView;
    /**
     * Megabyte count copied from UpdateModel in setupViews. While it is null or empty, the size
     * label stays hidden during progress.
     */
    public String fileSize;
    public TextView sizeText;

    public RelativeLayout upgradeLayout;
    public TextView upgradeButton;

    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Comes from the launching intent. setupViews and the download both read it, so it must be set
     * before either runs.
     */
    public DownloadInfo downloadInfo;

    /**
     * Built during construction, before initView assigns the views. The callbacks read the view
     * fields only when invoked, so they rely on initView having run first.
     */
    public DownloadListener downloadListener = createDownloadListener();
    /**
     * Both factories here return null, so null is what setServiceListener and addExtraListener
     * receive.
     */
    public ServiceListener serviceListener = createServiceListener();
    public ExtraListener extraListener = createExtraListener();
    @Override
    public void initBeforeView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    public void initView() {
        downloadInfo = getIntent().getParcelableExtra("info");
        UpdateManager.getInstance().addDownloadListener(downloadListener);
        UpdateManager.getInstance().addExtraListener(extraListener);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1,-1);
        closeButton = findViewById(R.id.image_close);
        iconView = findViewById(R.id.image_icon);
        updateNotesView = findViewById(R.id.update_notes);
        upgradeLayout = findViewById(R.id.layout_upgrade);
        progressLayout = findViewById(R.id.layout_progress);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_text);
        upgradeButton = findViewById(R.id.button_upgrade);
        sizeText = findViewById(R.id.size_text);
        ignoreButton = findViewById(R.id.ignore_button);
        versionText = findViewById(R.id.new_version_text);
    }

    @Override
    public void initData() {
        setupViews();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the update dialog cannot be dismissed this way
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the custom float-out transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.base_activity_anim_desktop_float_in, R.anim.base_activity_anim_desktop_float_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looks up clearAllListener by reflection and calls it with no arguments. Any failure is
        // swallowed, so destruction still completes.
        try {
            // Remove every listener registered on the update manager
            Method m = UpdateManager.getInstance().getClass().getDeclaredMethod("clearAllListener");
            m.setAccessible(true);
            m.invoke(UpdateManager.getInstance(), (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes a fresh DownloadInfo when the activity is reused and registers the same listener
        // objects again.
        downloadInfo = intent.getParcelableExtra("info");
        UpdateManager.getInstance().addDownloadListener(downloadListener);
        UpdateManager.getInstance().addExtraListener(extraListener);
    }

    public final void startDownload() {
        // When the library config asks for a service, UpdateService starts first. Either way, the
        // download itself runs through startDownloadTask.
        if (UpdateManager.getInstance().getConfig().isUseService()) {
            startService(new Intent(UpdateCustomActivity.this, UpdateService.class));
        }
        startDownloadTask();
    }

    public final void checkStoragePermission() {
        // A result other than 0 (PERMISSION_GRANTED) for either permission shows the explanation
        // dialog first, and the permissions are requested only after the user allows it. When both
        // are already granted, the request runs at once and succeeds, which starts the download.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 ||
                ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
        ) {

            PermissionDialog.show(this, "\u7248\u672c\u68c0\u6d4b\u5347\u7ea7\u670d\u52a1", new String[]{"\u5b58\u50a8"}, new PermissionDialog.PermissionCallback() {
                @Override
                public void onDenied() {
                    ToastUtil.show("\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u529f\u80fd\u3002");
                }

                @Override
                public void onAllowed() {
                    requestStoragePermission();
                }
            });
            return;
        }
        requestStoragePermission();

    }

    @SuppressLint("CheckResult")
    public final void requestStoragePermission() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // requestEachCombined emits one combined Permission whose granted flag is true only when
        // both permissions are granted. Both refusal branches show the same toast, whether or not
        // the system would still show a rationale.
        permissionRequester.requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Permission>() {

            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    startDownload();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtil.show("\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u529f\u80fd\u3002");
                } else {
                    ToastUtil.show("\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u529f\u80fd\u3002");
                }
            }
        });

    }


    public final void startDownloadTask() {
        // The service listener is set before download so that it is in place when the download
        // begins.
        UpdateManager.getInstance()
                .setServiceListener(serviceListener)
                .download(downloadInfo);
    }

    public ExtraListener createExtraListener() {
        return null;
    }

    public DownloadListener createDownloadListener() {
        return new DownloadListener() {

            @Override
            public void onDownloading() {
                // Called by the library and also by onUpdateButtonClick, which uses it to switch
                // to the progress panel when a download is already running.
                upgradeLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
                upgradeLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                progressText.setText( "\u5df2\u4e0b\u8f7d"+ progress + "%");
                try{
                    if(!TextUtils.isEmpty(fileSize)) {
                        // fileSize is in megabytes
                        int downSize =(int) (0.01 * progress * Double.parseDouble(fileSize)) ;
                        sizeText.setText(String.format("%dM/%sM", downSize, fileSize));
                        sizeText.setVisibility(View.VISIBLE);
                    }else{
                        sizeText.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    sizeText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRetry() {
                UpdateLog.log("\u4e0b\u8f7d\u5931\u8d25\u540e\u70b9\u51fb\u91cd\u8bd5");
            }

            @Override
            public void onFailed(String message) {
                // The upgrade panel returns so the user can tap the button again, which reruns the
                // permission and download path.
                upgradeButton.setText("\u7acb\u5373\u5347\u7ea7");
                upgradeLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                ToastUtil.show(ResourceUtils.getString(R.string.lib_auto_put_last_file_wrong));
            }

            @Override
            public void onFinished(String message) {
                // The panel returns with the button relabelled, and a tap then goes through
                // onUpdateButtonClick again.
                upgradeButton.setText("\u7acb\u5373\u5b89\u88c5");
                upgradeLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);

            }
        };
    }

    public ServiceListener createServiceListener() {
        return null;
    }

    public final void setupViews() {
        // The config's update info is cast to UpdateModel, so any other type throws here. A null
        // model only leaves fileSize unset.
        UpdateModel updateModel = ((UpdateModel) UpdateManager.getInstance()
                .getConfig()
                .getUpdateInfo());
        if(updateModel!=null) {
            fileSize = updateModel.getFileSize();
        }
        // A null or empty log gives an empty view; otherwise TextFormatter formats the log. The
        // movement method lets long notes scroll.
        updateNotesView.setText(TextUtils.isEmpty(downloadInfo.getUpdateLog()) ? "" : new TextFormatter().format(downloadInfo.getUpdateLog()));
        updateNotesView.setMovementMethod(ScrollingMovementMethod.getInstance());
        versionText.setText("v"+downloadInfo.getProdVersionName());
        // A forced update cannot be closed or ignored
        if (downloadInfo.isForceUpdateFlag()) {
            closeButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides the ignore button while keeping its space in the
            // layout.
            ignoreButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            ignoreButton.setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.button_upgrade:
                        // When the model's clearToken is "Y", the version name is stored under
                        // "clear_token" before the update starts.
                        if(updateModel != null && TextUtils.equals("Y",updateModel.getClearToken())){
                            App.getPreferenceHelper().put("clear_token",downloadInfo.getProdVersionName());
                        }
                        onUpdateButtonClick();
                        break;
                    case R.id.ignore_button:
                    case R.id.image_close:
                        // Close and ignore both record this version name under "ignoreVersion" and
                        // end the activity.
                        App.getPreferenceHelper().put("ignoreVersion",downloadInfo.getProdVersionName());
                        finish();
                        break;
                }
            }
        };
        closeButton.setOnClickListener(listener);
        upgradeButton.setOnClickListener(listener);
        ignoreButton.setOnClickListener(listener);
    }

    public void onUpdateButtonClick(){
        // A second tap during a running download only switches to the progress panel instead of
        // starting another download.
        if (!UpdateManager.isDownloading()) {
            checkStoragePermission();
        } else {
            if(downloadListener != null){
                downloadListener.onDownloading();
            }
        }
    }
}
