/*
 * Shows as three checkboxes whether the app holds the camera, storage and call-phone permissions.
 * The states are read again on every resume, so changes made in the system settings appear when
 * the user returns. onClick finishes the page for the back id and opens the app's system settings
 * page for any other id.
 */
package com.melrolix.wandabrandreader.mine.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;

import util.AppStateUtil;

/**
 * 权限设置页
 */

public class PermissionsSetActivity extends BaseActivity {

    //相机权限CheckBox
    public CheckBox cameraCheckBox;
    //存储权限CheckBox
    public CheckBox storageCheckBox;
    //拨打电话权限CheckBox
    public CheckBox phoneCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permissions_set;
    }

    @Override
    public void initView() {
        // These boxes only display state; refreshPermissionStates sets them and nothing here reads
        // them back.
        cameraCheckBox = findViewById(R.id.ck_camera);
        storageCheckBox = findViewById(R.id.ck_read_and_write);
        phoneCheckBox = findViewById(R.id.ck_call_phone);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 刷新所有权限的选中状态
     */
    public final void refreshPermissionStates() {
        //相机权限
        int cameraPermissionState = ContextCompat.checkSelfPermission(PermissionsSetActivity.this, Manifest.permission.CAMERA);
        //true:选中，表示所有需要的权限都被用户允许
        //false:未选中，表示用户未允许过此项权限
        cameraCheckBox.setChecked(cameraPermissionState == PackageManager.PERMISSION_GRANTED ? true : false);

        //存储权限，在Android中，存储权限分为读取权限和写入权限，而是否选中需要判断两个权限都已允许
        int readStoragePermissionState = ContextCompat.checkSelfPermission(PermissionsSetActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermissionState = ContextCompat.checkSelfPermission(PermissionsSetActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both checks must pass: for example, read granted but write denied leaves the box
        // unchecked.
        storageCheckBox.setChecked((readStoragePermissionState == PackageManager.PERMISSION_GRANTED && writeStoragePermissionState == PackageManager.PERMISSION_GRANTED) ? true : false);

        //拨打电话权限
        int phonePermissionState = ContextCompat.checkSelfPermission(PermissionsSetActivity.this, Manifest.permission.CALL_PHONE);
        phoneCheckBox.setChecked(phonePermissionState == PackageManager.PERMISSION_GRANTED ? true : false);
    }


    /**
     * Any clicked view other than back leads to the app settings page, where permissions can be
     * changed.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                AppStateUtil.openAppSettings(this);
                break;
        }
    }

    @Override
    public void onResume() {
        // Re-reading here updates the boxes after the user comes back from the settings page
        // opened by onClick.
        super.onResume();
        //刷新权限选中状态
        refreshPermissionStates();
    }
}
