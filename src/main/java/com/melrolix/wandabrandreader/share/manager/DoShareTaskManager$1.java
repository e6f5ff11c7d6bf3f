package com.melrolix.wandabrandreader.share.manager;

import http.HttpCallback;

import eventbus.EventBus;

import api.ResponseParser;

import common.Logger;

/**
 * Callback for the doTask request. It keeps the action type so the success event can say which
 * action the request was for.
 */
class DoShareTaskManager$1 extends HttpCallback {
    public final String val$actionType;

    @Override
    public void onSuccess(int code, String rsp) {
        // Only a response the parser marks successful posts an event; other responses and failures
        // are only logged.
        if (ResponseParser.parseObjectResponse(rsp).isSuccess()) {
            // Only actionType is filled in, so subscribers see null targetId and taskTemplateId.
            DoShareTaskManager$DoTaskReqData eventData = new DoShareTaskManager$DoTaskReqData();
            eventData.setActionType(val$actionType);
            EventBus.c().k(eventData);
        }
        Logger.info("ShareCallBackManager", "===========doTask请求onSuccess：" + rsp);
    }

    public DoShareTaskManager$1(String actionType) {
        val$actionType = actionType;
    }

    @Override
    public void onFailure(Throwable tr, String rsp) {
        Logger.info("ShareCallBackManager", "===========doTask请求onFailure：" + tr.getMessage());
    }
}
