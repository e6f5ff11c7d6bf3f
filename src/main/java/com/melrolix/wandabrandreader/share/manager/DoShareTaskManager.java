/*
 * Reports a finished share task to the server and turns a successful reply into an EventBus event.
 * doTask builds the request from a DoTaskReqData, posts it through the app HTTP client and hands
 * only the action type to DoTaskCallback, which is the only place the event is posted. The same
 * DoTaskReqData class serves both as request input and as the event object.
 */
package com.melrolix.wandabrandreader.share.manager;

import com.melrolix.wandabrandreader.App;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;

import http.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import api.ResponseParser;

import app.logging.Logger;

/**
 * 分享任务管理：分享任务完成后调 doTask 接口上报，接口成功后在 EventBus 上发 DoTaskReqData，
 * 我的页面和电商任务列表收到 actionType 为 "sharecard" 的事件后刷新任务。
 */
public class DoShareTaskManager {

    /**
     * 上报完成一次分享任务。reqData 的 actionType、targetId、taskTemplateId 原样作为请求参数；
     * 请求异常只记日志。
     */
    public static void doTask(DoTaskReqData reqData) {
        // Any exception while building or sending, including a NullPointerException from a null
        // reqData, is caught and only logged, so the caller gets no signal.
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("actionType", reqData.getActionType());
            paramsMap.put("targetId", reqData.getTargetId());
            paramsMap.put("taskTemplateId", reqData.getTaskTemplateId());
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/util/doTask", paramsMap);
            Logger.info("ShareCallBackManager", "===========doTask请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            // Only the action type travels to the callback, so targetId and taskTemplateId are not
            // carried into the event.
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new DoTaskCallback(reqData.getActionType()));
        } catch (Exception e) {
            Logger.info("ShareCallBackManager", "===========doTask请求异常：" + e.getMessage());
        }
    }

    static class DoTaskCallback extends HttpCallback {
        public final String val$actionType;

        @Override
        public void onSuccess(int code, String rsp) {
            // The event is posted only when the parsed body reports success. A failed body inside
            // an HTTP success is just logged, and rsp is logged in both cases.
            if (ResponseParser.parseObjectResponse(rsp).isSuccess()) {
                // A fresh object with only actionType set, so subscribers see null targetId and
                // taskTemplateId.
                DoTaskReqData eventData = new DoTaskReqData();
                eventData.setActionType(val$actionType);
                EventBus.getDefault().post(eventData);
            }
            Logger.info("ShareCallBackManager", "===========doTask请求onSuccess：" + rsp);
        }

        public DoTaskCallback(String actionType) {
            val$actionType = actionType;
        }

        @Override
        public void onFailure(Throwable tr, String rsp) {
            Logger.info("ShareCallBackManager", "===========doTask请求onFailure：" + tr.getMessage());
        }
    }

    public static class DoTaskReqData {
        private String actionType;
        private String targetId;
        private String taskTemplateId;


        public String getActionType() {
            return actionType;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTaskTemplateId() {
            return taskTemplateId;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTaskTemplateId(String taskTemplateId) {
            this.taskTemplateId = taskTemplateId;
        }
    }
}
