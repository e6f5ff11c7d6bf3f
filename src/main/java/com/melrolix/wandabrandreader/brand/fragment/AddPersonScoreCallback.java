/*
 * Handles the server reply to a request for a contact's details and branches on the reply's
 * business code. Code 501 stores the communication data in ImManager and opens the fragment's
 * communication dialog. Codes 502, 503 and 504 show a one-button notice wired to
 * ScoreDialogListener. Code 200 stores the data and opens a call dialog whose
 * ContactDialogCallback later opens the communication dialog. A failed request or a non-success
 * reply only shows a toast, and the loading dialog passed in is dismissed when handling ends.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.text.TextUtils;

import http.HttpCallback;

import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.brand.bean.AddPersonScoreBean;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;

import api.ApiResponse;
import api.ResponseParser;

import brand.filter.adapter.ContactAdapter;
import manager.ImManager;

import app.logging.Logger;
import utils.ToastUtil;

public class AddPersonScoreCallback extends HttpCallback {
    /**
     * Package-private so ContactDialogCallback can read the fragment, adapter and address book id
     * after the reply is handled.
     */
    final BrandFragment brandFragment;
    final ContactAdapter adapter;
    final String addressBookId;
    private final LoadingDialog dialog;

    public AddPersonScoreCallback(BrandFragment brandFragment, ContactAdapter adapter, String addressBookId, LoadingDialog dialog) {
        this.brandFragment = brandFragment;
        this.adapter = adapter;
        this.addressBookId = addressBookId;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Throwable error, String body) {
        Logger.error(BrandFragment.getLogTag(), "===========addPersonScore请求onFailure：" + error.getMessage());
        dialog.dismiss();
        ToastUtil.show("服务器繁忙，请稍后重试。");
    }

    @Override
    public void onSuccess(int code, String body) {
        Logger.error(BrandFragment.getLogTag(), "===========addPersonScore请求onSuccess：" + body);
        ApiResponse response = ResponseParser.parseObjectResponse(body);
        try {
            if (response.isSuccess()) {
                // The bean is parsed before the code is checked, so a reply without a data object
                // throws here and lands in the catch below.
                AddPersonScoreBean addPersonScoreBean = AddPersonScoreBean.objectFromData(response.getDataObject().toString());
                AddPersonScoreBean.CommunicationResponseBean communicationResponseBean = addPersonScoreBean.getCommunicationResponse();
                // 501 returns early, so it dismisses the loading dialog itself; the dismiss at the
                // end of the method is skipped.
                if (TextUtils.equals("501", response.getBusiCode())) {
                    ImManager.getInstance().setCommunication(communicationResponseBean, adapter, addressBookId, addPersonScoreBean.getChangeUrl());
                    brandFragment.showCommunicationDialog("501", communicationResponseBean, adapter, addressBookId, addPersonScoreBean.getChangeUrl());
                    dialog.dismiss();
                    return;
                }

                // The message stays empty for 200 and for any code not listed, and an empty
                // message means no notice is shown.
                String message = "";
                String btnText = "知道了";
                if (TextUtils.equals("502", response.getBusiCode())) {
                    message = "您本周查看品牌联系方式的次数已达上限";
                } else if (TextUtils.equals("503", response.getBusiCode())) {
                    //联系方式被某人锁定，请在之后的时间内再次查看
                    message = String.format("该联系方式已被%s(%s)锁定，请于%s后再次进行查看。", addPersonScoreBean.getUserRealName(), addPersonScoreBean.getWxNumber(), addPersonScoreBean.getExpireTime());
                } else if (TextUtils.equals("504", response.getBusiCode())) {
                    message = "最多可同时锁定20个联系人";
                } else if (TextUtils.equals("200", response.getBusiCode())) {
                    //正常取到联系方式
                    ImManager.getInstance().setCommunication(communicationResponseBean, adapter, addressBookId, addPersonScoreBean.getChangeUrl());
                    // Each outcome of the call dialog (placed, cancelled or failed) leads to the
                    // communication dialog with code 200.
                    CustomDialogManager.showCallDialog(brandFragment.getContext(), addPersonScoreBean.getContactPhone(),
                            new ContactDialogCallback(this, communicationResponseBean, addPersonScoreBean));
                }

                // In practice only 502, 503 and 504 reach this dialog, since they alone set a
                // message.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("200", response.getBusiCode())) {
                    // Empty negative text on the builder gives the notice a single "know it"
                    // button.
                    new SimpleDialog.Builder(brandFragment.getContext())
                            .setTitle("")
                            .setMessage3(message)
                            .setPositiveText(btnText)
                            .setNegativeText("")
                            .setListener(new ScoreDialogListener(this))
                            .show();
                }
            } else {
                // Falls back to the generic busy text when the server sends no message, for
                // example an empty string.
                String message = TextUtils.isEmpty(response.getMessage()) ? "服务器繁忙，请稍后重试。" : response.getMessage();
                ToastUtil.show(message);
            }
        } catch (Exception e) {
            // A parse or dialog exception is only logged, with no toast, and the method then
            // continues to dismiss the loading dialog.
            Logger.log("===========addPersonScore onSuccess Exception：" + e.getMessage());
        }
        dialog.dismiss();
    }
}
