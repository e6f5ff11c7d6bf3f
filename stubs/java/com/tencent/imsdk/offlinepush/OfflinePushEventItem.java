// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.offlinepush;

/** One offline-push event to report (e.g. type 1 = notification shown / tapped). */
public class OfflinePushEventItem {

    private String pushId;
    private long eventTime;
    private int eventType;
    private int status;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /** Seconds since the epoch. */
    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OfflinePushEventItem{pushId='" + pushId + "', eventTime=" + eventTime + ", eventType=" + eventType
                + ", status=" + status + '}';
    }
}
