// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Push events still to be reported, kept in the app's shared preferences as JSON so they survive
 * a restart: the stored (failed) events and a cache of events waiting for a report channel.
 */
public class TIMPushReportDataBase {

    private static final String PREFS = "timpush_report_db";
    private static final String KEY_STORED = "stored";
    private static final String KEY_CACHED = "cached";
    /** State passed to updateEventItems once events are reported. */
    public static final int STATE_REPORTED = 1;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public TIMPushReportDataBase(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores events for a later report; fromCache = they are the cached events, which are then dropped from the cache. */
    @SuppressWarnings("unchecked")
    public synchronized void insertEventItems(List<OfflinePushEventItem> items, boolean fromCache, TIMPushCallback callback) {
        List<OfflinePushEventItem> stored = read(KEY_STORED);
        if (items != null) {
            for (OfflinePushEventItem item : items) {
                if (indexOf(stored, item) < 0) {
                    stored.add(item);
                }
            }
        }
        write(KEY_STORED, stored);
        if (fromCache) {
            write(KEY_CACHED, new ArrayList<OfflinePushEventItem>());
        }
        TIMPushCallback.callbackOnSuccess(callback, null);
    }

    /** Replaces the cache with these events. */
    public synchronized void cacheEventItems(List<OfflinePushEventItem> items) {
        write(KEY_CACHED, items == null ? new ArrayList<OfflinePushEventItem>() : new ArrayList<>(items));
    }

    /** Answers (synchronously) with every stored and cached event not yet reported, as a List. */
    @SuppressWarnings("unchecked")
    public synchronized void queryEventItems(TIMPushCallback callback) {
        List<OfflinePushEventItem> all = read(KEY_STORED);
        for (OfflinePushEventItem item : read(KEY_CACHED)) {
            if (indexOf(all, item) < 0) {
                all.add(item);
            }
        }
        TIMPushCallback.callbackOnSuccess(callback, all);
    }

    /** STATE_REPORTED removes these events; another state is written onto them. */
    public synchronized void updateEventItems(List items, int state) {
        for (String key : new String[]{KEY_STORED, KEY_CACHED}) {
            List<OfflinePushEventItem> list = read(key);
            for (Object o : items) {
                if (!(o instanceof OfflinePushEventItem)) {
                    continue;
                }
                int i = indexOf(list, (OfflinePushEventItem) o);
                if (i < 0) {
                    continue;
                }
                if (state == STATE_REPORTED) {
                    list.remove(i);
                } else {
                    list.get(i).setStatus(state);
                }
            }
            write(key, list);
        }
    }

    private static int indexOf(List<OfflinePushEventItem> list, OfflinePushEventItem item) {
        Iterator<OfflinePushEventItem> it = list.iterator();
        for (int i = 0; it.hasNext(); i++) {
            OfflinePushEventItem e = it.next();
            boolean samePush = e.getPushId() == null ? item.getPushId() == null : e.getPushId().equals(item.getPushId());
            if (samePush && e.getEventTime() == item.getEventTime() && e.getEventType() == item.getEventType()) {
                return i;
            }
        }
        return -1;
    }

    private List<OfflinePushEventItem> read(String key) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<OfflinePushEventItem> list = gson.fromJson(json, new TypeToken<List<OfflinePushEventItem>>() {
            }.getType());
            return list == null ? new ArrayList<OfflinePushEventItem>() : new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void write(String key, List<OfflinePushEventItem> list) {
        prefs.edit().putString(key, gson.toJson(list)).apply();
    }
}
