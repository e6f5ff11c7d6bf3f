/*
 * Handles the reply of a check on whether a contact has recently been contacted many times, made
 * before the contact's details are requested. If the data's flag is "Y", a non-cancellable warning
 * is shown; confirming it makes CheckSelectSumDialogListener call requestBrandDisplay with a last
 * argument of false. Any other flag calls requestBrandDisplay at once with true. Failures and
 * non-success replies show a toast instead.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.text.TextUtils;

import http.HttpCallback;

import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;

import api.ApiResponse;
import api.ResponseParser;

import brand.filter.adapter.ContactAdapter;

import app.logging.Logger;
import utils.ToastUtil;

//查选择人数
public class CheckSelectSumCallback extends HttpCallback {
    /**
     * These fields are package-private so CheckSelectSumDialogListener can repeat the display
     * request with the same values.
     */
    final BrandFragment brandFragment;
    final ContactAdapter adapter;
    final String addressBookId;
    final String brandId;
    final String wyqyUrl;
    private final LoadingDialog dialog;

    public CheckSelectSumCallback(BrandFragment brandFragment, ContactAdapter adapter, String addressBookId, String brandId, String wyqyUrl, LoadingDialog dialog) {
        this.brandFragment = brandFragment;
        this.adapter = adapter;
        this.addressBookId = addressBookId;
        this.brandId = brandId;
        this.wyqyUrl = wyqyUrl;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Throwable error, String body) {
        Logger.error(BrandFragment.getLogTag(), "===========checkSelectSum请求onFailure：" + error.getMessage());
        dialog.dismiss();
        ToastUtil.show("服务器繁忙，请稍后重试。");
    }

    @Override
    public void onSuccess(int code, String body) {
        Logger.error(BrandFragment.getLogTag(), "===========checkSelectSum请求onSuccess：" + body);
        ApiResponse response = ResponseParser.parseObjectResponse(body);
        try {
            if (response.isSuccess()) {
                // optString returns an empty string when "flag" is absent, so a reply without it
                // goes straight to the display request.
                if (TextUtils.equals("Y", response.getDataObject().optString("flag"))) {
                    // The dialog can't be dismissed by back or an outside touch, and the cancel
                    // button does nothing, so the request goes ahead only on confirm.
                    new SimpleDialog.Builder(brandFragment.getContext())
                            .setTitle(null)
                            .setMessage3("该联系人最近被多次联系，可能存在过度打扰风险，确定继续联系吗?")
                            .setPositiveText("确定")
                            .setNegativeText("取消")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setListener(new CheckSelectSumDialogListener(this))
                            .show();
                } else {
                    brandFragment.requestBrandDisplay(adapter, addressBookId, brandId, wyqyUrl, true);
                }
            } else {
                String message = TextUtils.isEmpty(response.getMessage()) ? "服务器繁忙，请稍后重试。" : response.getMessage();
                ToastUtil.show(message);
            }
        } catch (Exception e) {
            // Unlike AddPersonScoreCallback, a parse failure here also tells the user with a
            // toast.
            ToastUtil.show("数据异常，请稍后重试。");
            Logger.log("===========checkSelectSum onSuccess Exception：" + e.getMessage());
        }
        // The loading dialog closes as soon as the warning is shown, without waiting for the
        // user's choice.
        dialog.dismiss();
    }
}
