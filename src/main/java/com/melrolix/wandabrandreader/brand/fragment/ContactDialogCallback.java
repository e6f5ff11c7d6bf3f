/*
 * Receives the outcome of the call dialog opened in AddPersonScoreCallback's 200 branch. Success,
 * cancellation and error all open the fragment's communication dialog with code 200 and the same
 * data, so it appears whatever happened to the call.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import com.melrolix.wandabrandreader.brand.bean.AddPersonScoreBean;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;

public class ContactDialogCallback implements CustomDialogManager.CallListener {
    private final AddPersonScoreCallback parent;
    private final AddPersonScoreBean.CommunicationResponseBean communicationResponse;
    private final AddPersonScoreBean bean;

    public ContactDialogCallback(AddPersonScoreCallback parent, AddPersonScoreBean.CommunicationResponseBean communicationResponse, AddPersonScoreBean bean) {
        this.parent = parent;
        this.communicationResponse = communicationResponse;
        this.bean = bean;
    }

    @Override
    public void onSuccess2() {
        parent.brandFragment.showCommunicationDialog("200", communicationResponse, parent.adapter, parent.addressBookId, bean.getChangeUrl());
    }

    @Override
    public void onCancel() {
        //取消拨打电话
        parent.brandFragment.showCommunicationDialog("200", communicationResponse, parent.adapter, parent.addressBookId, bean.getChangeUrl());
    }

    @Override
    public void onError(String err, String dx) {
        parent.brandFragment.showCommunicationDialog("200", communicationResponse, parent.adapter, parent.addressBookId, bean.getChangeUrl());
    }
}
