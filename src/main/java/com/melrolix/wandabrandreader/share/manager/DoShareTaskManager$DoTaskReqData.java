package com.melrolix.wandabrandreader.share.manager;

/**
 * Event payload posted on EventBus after a successful doTask response. All fields start null.
 */
public class  DoShareTaskManager$DoTaskReqData {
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
