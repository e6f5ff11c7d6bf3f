/*
 * Singleton that registers this app for push, stores the device token, shows incoming push
 * notifications and reports offline push events. initialize stores the context, builds a new
 * provider, lifecycle handler, dispatcher and report database, clears the cached notifications and
 * events, loads the JSON config from assets into TIMPushConfig, and registers the lifecycle
 * handler. registerPush and checkPushStatus give one shared inner callback to the token requester.
 * When a token arrives, setPushTokenToTIM passes it to the provider with a business id and may
 * then ask for notification-listener access. Incoming push data becomes notification records kept
 * in notificationInfos, and records with a big picture are handed to a TIMPushWorker job. Offline
 * events that fail to report are written to the report database.
 */
package com.tencent.qcloud.tim.push.impl;

import androidx.work.Constraints;
import androidx.work.WorkManager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.google.gson.Gson;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.TIMPushConfig;
import com.tencent.qcloud.tim.push.bean.TIMPushJsonBean;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationBuilder;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationEventDispatcher;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationInfo;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationListenerService;
import com.tencent.qcloud.tim.push.permission.PermissionCallback;
import com.tencent.qcloud.tim.push.permission.PermissionRequester;
import com.tencent.qcloud.tim.push.utils.TIMPushBrandUtil;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUIConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

/**
 * Most methods read context, pushProvider or reportDataBase, which stay null until initialize has
 * run, so initialize must be called first.
 */
public class TIMPushServiceImpl {
    public static final String TAG = TIMPushServiceImpl.class.getSimpleName();
    public static final int INVALID_VALUE = -1;

    /**
     * Asset name of the JSON config. Null or empty means the default asset is read, and a missing
     * .json suffix is added before the name is used.
     */
    public String configFileName;
    public TIMPushActivityLifecycleHandler activityLifecycleHandler;
    public Intent intent;
    public Context context;
    public TIMPushNotificationEventDispatcher notificationEventDispatcher;
    /**
     * Records built by handlePushMessage. They are found by id when a notification is updated and
     * removed when that notification's intent is handled. initialize clears the list.
     */
    public List<TIMPushNotificationInfo> notificationInfos = new ArrayList<>();
    public WorkManager workManager;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    public static TIMPushServiceImpl instance;
    public TIMPushProvider pushProvider;
    public TIMPushReportDataBase reportDataBase;
    /**
     * initialize does not reset this counter, so ids keep increasing across re-initialization.
     */
    private int nextNotificationId = 8000;

    /**
     * Events added through addOfflineEvents. The list is cleared after stored events report
     * successfully, and it is inserted into the database again when that report fails.
     */
    public List<OfflinePushEventItem> offlineEventItems = new ArrayList<>();
    public TIMPushTokenRequester tokenRequester = TIMPushTokenRequester.getInstance();

    /**
     * Each field is one shared object whose setCallback overwrites the target, so only the most
     * recent caller's callback is kept.
     */
    public RegisterPushCallBack registerPushCallBack = new RegisterPushCallBack();
    public CheckPushStatusCallBack checkPushStatusCallBack = new CheckPushStatusCallBack();

    private TIMPushServiceImpl() {
    }

    /**
     * Runs only when the config enables the notification listener. It is called after the provider
     * accepts a token.
     */
    public final void requestNotificationListenerIfEnabled() {
        TIMPushConfig config = TIMPushConfig.getInstance();
        if (config.getEnableNotificationListener()) {
            requestNotificationListenerPermission();
        }
    }

    public void toggleNotificationListenerComponent() {
        PackageManager packageManager = TUIConfig.getAppContext().getPackageManager();
        // Disable and then re-enable the listener service component
        packageManager.setComponentEnabledSetting(new ComponentName(TUIConfig.getAppContext(), TIMPushNotificationListenerService.class),
                packageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.DONT_KILL_APP);
        // The enable call must come second so the component ends enabled. Reversing the two calls
        // would leave the listener service disabled.
        packageManager.setComponentEnabledSetting(new ComponentName(TUIConfig.getAppContext(), TIMPushNotificationListenerService.class),
                packageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.DONT_KILL_APP);
    }

    /**
     * getBuildConfigField returns an empty string when the class or field is missing. In that case
     * initPushConfig falls back to the default asset name.
     */
    public final void loadCustomConfig() {
        configFileName = (String)getBuildConfigField("custom_timpush_configs");
    }

    public static TIMPushServiceImpl getInstance() {
        if (instance == null) {
            instance = new TIMPushServiceImpl();
        }
        return instance;
    }

    /**
     * Can be called more than once, because each call builds new helpers in place of the old ones.
     */
    public void initialize(Context context) {
        this.context = context;
        pushProvider = new TIMPushProvider();
        // Unregisters the previous handler before creating a new one, so activity callbacks are
        // not delivered to two handlers.
        if (activityLifecycleHandler != null) {
            ((Application) this.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(activityLifecycleHandler);
        }
        activityLifecycleHandler = new TIMPushActivityLifecycleHandler(this.context, pushProvider);
        notificationEventDispatcher = new TIMPushNotificationEventDispatcher();
        reportDataBase = new TIMPushReportDataBase(this.context);
        offlineEventItems.clear();
        notificationInfos.clear();
        // Must come after context is set, because getBuildConfigField reads the package name from
        // context.
        loadCustomConfig();
        initPushConfig();
        registerActivityCallbacks();
    }

    public final void registerActivityCallbacks() {
        ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleHandler);
    }

    public void initActivityLifecycleHandler() {
        activityLifecycleHandler.init();
    }

    /**
     * Reads the config immediately. For example, "my_configs" becomes "my_configs.json" and that
     * asset is read. An empty or null value only updates the field and reads nothing.
     */
    public void setCustomTIMPushConfigs(String configs) {
        this.configFileName = configs;
        if (!TextUtils.isEmpty(this.configFileName)) {
            if(!this.configFileName.endsWith(".json")) {
                this.configFileName += ".json";
            }
            TIMPushLog.d(TAG, "customTIMPushConfigs = " + this.configFileName);
            readConfigFromAssets(this.configFileName);
        }
    }

    /**
     * Sets the context and the detected brand id on TIMPushConfig, then reads the custom asset if
     * one is named, otherwise timpush-configs.json.
     */
    public void initPushConfig() {
        TIMPushConfig.getInstance().setContext(context);;
        TIMPushConfig.getInstance().setBrandId(TIMPushBrandUtil.getBrandId());
        String configs = "";
        if (!TextUtils.isEmpty(configFileName)) {
            if (!configFileName.endsWith(".json")) {
                configFileName += ".json";
            }
            configs = configFileName;
        }
        if (TextUtils.isEmpty(configs)) {
            configs = "timpush-configs.json";
        }
        TIMPushLog.d(TAG, "initConfig = " + configs);
        readConfigFromAssets(configs);
    }

    /**
     * Expects a JSON object with a "version" string and an object keyed by this app's package
     * name. That inner object is mapped with Gson onto TIMPushJsonBean and stored in
     * TIMPushConfig.
     */
    public final void readConfigFromAssets(String assetFileName) {
        String applicationId = ServiceInitializer.getAppContext().getPackageName();
        try {
            InputStreamReader inputReader =
                    new InputStreamReader(ServiceInitializer.getAppContext().getAssets().open(assetFileName), "UTF-8");
            BufferedReader breader = new BufferedReader(inputReader);
            String line;
            StringBuilder result = new StringBuilder();
            // Lines are joined without separators. JSON still parses because line breaks are only
            // whitespace between tokens.
            while ((line = breader.readLine()) != null) {
                result.append(line);
            }
            breader.close();
            inputReader.close();
            JSONObject jsonMap = new JSONObject(result.toString());
            JSONObject stringJSONObjectHashMap = (JSONObject)jsonMap.get(applicationId);
            String version = (String)jsonMap.get("version");
            TIMPushConfig.getInstance().setReadJsonVersion(version);
            String jsonDatas = stringJSONObjectHashMap.toString();
            Gson gson = new Gson();
            TIMPushJsonBean timPushJsonBean = gson.fromJson(jsonDatas, TIMPushJsonBean.class);
            // Storing the bean is the last step, so any exception above leaves the previously
            // stored bean unchanged.
            if (timPushJsonBean != null) {
                TIMPushConfig.getInstance().setRegisterPushBean(timPushJsonBean);
            } else {
                TIMPushLog.e(TAG, "read json timPushJsonBean is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TIMPushLog.e(TAG, "read json error e = " + e);
        }
    }

    /**
     * Reports the SDK version and stored offline events first, then requests a token.
     * RegisterPushCallBack forwards a token to setPushTokenToTIM with business id 0.
     */
    public void registerPush(Context context, String jsonConfig, TIMPushCallback callback) {
        registerPushCallBack.setCallback(callback);
        startReporting();
        tokenRequester.requestPushToken(context, jsonConfig, registerPushCallBack);
    }

    public void startReporting() {
        reportSdkVersion();
        queryAndReportOfflineEvents();
    }

    /**
     * prepareToken and the lifecycle handler init run before the empty-token check, so they also
     * happen when the token is empty.
     */
    public void setPushTokenToTIM(long bussinessId, String token, TIMPushCallback callback) {
        pushProvider.prepareToken(null);
        initActivityLifecycleHandler();
        if (TextUtils.isEmpty(token)) {
            TIMPushLog.i(TAG, "setPushTokenToTIM third token is empty");
            TIMPushCallback.callbackOnError(callback, INVALID_VALUE, "token is empty", null);
            return;
        }
        // An id of 0 or less, as both inner callbacks pass, is replaced with
        // TIMPushUtils.getDefaultBusinessId().
        long buid = bussinessId;
        if (buid <= 0) {
            buid = TIMPushUtils.getDefaultBusinessId();
        }
        pushProvider.setPushToken(token, buid, new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                // The caller receives the token itself, not the provider's result data.
                TIMPushCallback.callbackOnSuccess(callback, token);
                requestNotificationListenerIfEnabled();
            }

            @Override
            public void onError(int code, String desc, Object data) {
                TIMPushCallback.callbackOnError(callback, code, desc, null);
            }
        });
    }

    public void unregisterPush(TIMPushCallback callback) {
        TIMPushLog.d(TAG, "unRegisterPush");
        // Unregistering also reloads the config and resets the token requester; see
        // resetPushState.
        resetPushState(callback);
    }

    /**
     * An invalid id is only logged here, and setPushTokenToTIM later replaces it with the default.
     */
    public void reportPushToken(long bussinessId, String token, TIMPushCallback callback) {
        if (bussinessId <= 0) {
            TIMPushLog.e(TAG, "invalid bussinessId " + bussinessId);
        }
        // Stores the token in the requester and completes any pending token requests with it
        // before the token is sent to the provider.
        tokenRequester.setToken(token);
        setPushTokenToTIM(bussinessId, token, callback);
    }

    public void getPushToken(Context context, String jsonConfig, TIMPushCallback callback) {
        // Answers at once with the requester's cached token if there is one; otherwise it starts
        // or joins a request.
        tokenRequester.getPushToken(context, jsonConfig, callback);
    }

    /**
     * Writes the channel id and sound name into the config bean. When isCustomRing is false, only
     * the flag is cleared and the stored id and name stay as they were.
     */
    public void setFcmPrivateRing(String channelRingId, String soundName, boolean isCustomRing) {
        if(isCustomRing) {
            TIMPushConfig.getInstance().setEnableFCMPrivateRing(true);
            TIMPushJsonBean timPushJsonBean = TIMPushConfig.getInstance().getRegisterPushBean();
            timPushJsonBean.setFcmPushChannelId(channelRingId);
            timPushJsonBean.setFcmPushChannelSoundName(soundName);
        } else {
            TIMPushConfig.getInstance().setEnableFCMPrivateRing(false);
        }
    }

    /**
     * Drops the tapped notification's record before dispatching. The dispatcher is created here if
     * initialize has not created one.
     */
    public void handleNotificationIntent(Intent intent) {
        setIntent(intent);
        removeNotificationByIntent(intent);
        if (notificationEventDispatcher == null) {
            notificationEventDispatcher = new TIMPushNotificationEventDispatcher();
        }
        notificationEventDispatcher.handleNotificationIntent(this.intent);
    }

    public void removeNotificationByIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra yields 0, which is ignored because no notification is given that id.
        int notificationId = intent.getIntExtra("notificationUIId", 0);
        if (notificationId <= 0) {
            return;
        }
        if (notificationInfos.isEmpty()) {
            return;
        }
        Iterator<TIMPushNotificationInfo> iterator = notificationInfos.iterator();
        while (iterator.hasNext()) {
            TIMPushNotificationInfo info = iterator.next();
            if (info.getNotificationId() == notificationId) {
                // Stops at the first match; ids are unique, so at most one record matches.
                iterator.remove();
                break;
            }
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Redisplays an existing record with a new big-picture value under the same id. The record
     * stays in notificationInfos.
     */
    public void updateNotificationContent(int id, String newImgUrl) {
        if (id <= 0) {
            TIMPushLog.e(TAG, "notifyNotification id invalid");
            return;
        }
        TIMPushNotificationInfo notifyInfo = null;
        for (TIMPushNotificationInfo info : notificationInfos) {
            if (info.getNotificationId() == id) {
                notifyInfo = info;
                break;
            }
        }
        if (notifyInfo == null) {
            TIMPushLog.e(TAG, "notificationInfo not exits");
            return;
        }
        TIMPushNotificationBuilder notifyBuilder = new TIMPushNotificationBuilder(context);
        notifyInfo.setBigPicture(newImgUrl);
        notifyBuilder.dispatchNotification(notifyInfo);
    }

    public void handlePushMessage(Map<String, String> notifyDatas) {
        if (notifyDatas == null || notifyDatas.isEmpty()) {
            TIMPushLog.e(TAG, "onPushMessageReceived null");
            return;
        }

        TIMPushNotificationBuilder notifyBuilder = new TIMPushNotificationBuilder(context);
        // Ids start at 8000 and increase by one for each message, so an id is never reused.
        int notificationId = nextNotificationId++;
        TIMPushNotificationInfo notifyInfo = notifyBuilder.buildNotificationInfo(notifyDatas, notificationId);
        notificationInfos.add(notifyInfo);
        // Big-picture notifications are not dispatched here. Their id and picture go to a
        // background job instead.
        if (notifyInfo.hasBigPicture()) {
            this.scheduleNotificationWork(notifyInfo);
        } else {
            notifyBuilder.dispatchNotification(notifyInfo);
        }
    }

    /**
     * The job runs only while a network is connected. The data keys IMBigPicture and
     * notificationUIId must match the ones TIMPushWorker reads.
     */
    public final void scheduleNotificationWork(TIMPushNotificationInfo notifyInfo) {
        workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data tmpData = new Data.Builder()
                .putString("IMBigPicture", notifyInfo.getBigPicture())
                .putInt("notificationUIId", notifyInfo.getNotificationId())
                .build();
        OneTimeWorkRequest imWorkRequest = new OneTimeWorkRequest.Builder(TIMPushWorker.class)
                .setConstraints(constraints)
                .setInputData(tmpData)
                .build();
        workManager.enqueue(imWorkRequest);
    }

    public void reportOfflinePushEvent(List<OfflinePushEventItem> offlinePushEventItems) {
        if (offlinePushEventItems == null || offlinePushEventItems.isEmpty()) {
            TIMPushLog.e(TAG, "onPushEventReport eventItemList null");
            return;
        }
        // Success needs no action. On failure the same events are written to the database through
        // persistOfflinePushEvents.
        pushProvider.reportOfflinePushEvents(offlinePushEventItems, new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String desc, Object data) {
                persistOfflinePushEvents(offlinePushEventItems);
            }
        });
    }

    public void persistOfflinePushEvents(List<OfflinePushEventItem> eventItems) {
        reportDataBase.insertEventItems(eventItems, false, null);
    }

    public void addOfflineEvents(List<OfflinePushEventItem> eventItems) {
        // The whole accumulated list, not just the new items, is passed to cacheEventItems.
        offlineEventItems.addAll(eventItems);
        reportDataBase.cacheEventItems(offlineEventItems);
    }

    public void reportSdkVersion() {
        // The null callback means the result of this report is ignored.
        pushProvider.reportSdkVersion("7.8.5505", TIMPushUtils.getClientInfo(context), null);
    }

    /**
     * Overrides the brand id and resets the requester, which drops the cached token and any
     * pending callbacks, so a new token is fetched. notifyTokenCallback later restores the
     * detected brand id.
     */
    public void checkPushStatus(int brandId, TIMPushCallback<String> callback) {
        checkPushStatusCallBack.setCallback(callback);
        TIMPushConfig.getInstance().setBrandId(brandId);
        tokenRequester.reset();
        tokenRequester.requestPushToken(ServiceInitializer.getAppContext(), "", checkPushStatusCallBack);
    }

    /**
     * Reports events stored in the database. On success the queried items are updated with status
     * 1 and the in-memory list is cleared. On failure the in-memory list is inserted with flag
     * true.
     */
    public void queryAndReportOfflineEvents() {
        reportDataBase.queryEventItems(new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                // Query results that are not a list are logged and dropped.
                if (!(data instanceof List)) {
                    TIMPushLog.e(TAG, "queryOfflineEventData invalid data");
                    return;
                }
                List offlineMsg = (List) data;
                if (offlineMsg == null || offlineMsg.isEmpty()) {
                    TIMPushLog.d(TAG, "queryOfflineEventData is null");
                    return;
                }
                pushProvider.reportOfflinePushEvents(offlineMsg, new TIMPushCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        reportDataBase.updateEventItems(offlineMsg, 1);
                        offlineEventItems.clear();
                    }

                    @Override
                    public void onError(int code, String desc, Object data) {
                        TIMPushLog.e(TAG, "reportOfflinePushEvent errCode = " + code + ", errMsg = " + desc);
                        // Only in-memory events are inserted again here, and the queried items are
                        // left untouched.
                        if(offlineEventItems.isEmpty()) {
                            return;
                        }
                        reportDataBase.insertEventItems(offlineEventItems, true, null);
                    }
                });
            }

            @Override
            public void onError(int code, String desc, Object data) {
                TIMPushLog.e(TAG, "queryOfflineEventData errCode = " + code + ", errMsg = " + desc);
            }
        });
    }

    public boolean isNotificationListenerEnabled() {
        // True when this app's package is among those granted notification-listener access.
        if (NotificationManagerCompat.getEnabledListenerPackages(TUIConfig.getAppContext())
                .contains(TUIConfig.getAppContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Without access, opens the notification-listener settings screen through PermissionRequester.
     * onGranted then re-checks the actual setting before toggling the component. With access
     * already granted, it toggles the component at once.
     */
    public void requestNotificationListenerPermission() {
        TIMPushLog.d(TAG, "requestPermission NotificationListener");
        if (!isNotificationListenerEnabled()) {
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onDenied() {
                }
                @Override
                public void onGranted() {
                    if (isNotificationListenerEnabled()) {
                        Toast.makeText(TUIConfig.getAppContext(), "notification service opened", Toast.LENGTH_SHORT).show();
                        toggleNotificationListenerComponent();
                    } else {
                        Toast.makeText(TUIConfig.getAppContext(), "notification service not opened", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            PermissionRequester.permission(new String[]{"system.call"}).setTitle("").setDescription("").setSettingsTip("")
                    .setSettingsAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).setCallback(callback).request();
        } else {
            Toast.makeText(TUIConfig.getAppContext(), "notification service opened", Toast.LENGTH_SHORT).show();
            toggleNotificationListenerComponent();
        }
    }

    /**
     * Reads a public static field from the app's BuildConfig class found by reflection, and maps
     * the tuikit package to the demo package. Any failure, including a null context, returns an
     * empty string.
     */
    public final Object getBuildConfigField(String fieldName) {
        try {
            String packageName = context.getPackageName();
            if (TextUtils.equals("com.tencent.qcloud.tim.tuikit", packageName)) {
                packageName = "com.tencent.qcloud.tim.demo";
            }

            Class<?> buildConfig = Class.forName(packageName + ".BuildConfig");
            Field field = buildConfig.getField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Turns the token outcome into a string delivered through onSuccess. For example, brand 5 with
     * success gives "5:true", and brand 5 with an empty token gives "5:-1,token is empty".
     */
    public class CheckPushStatusCallBack extends TIMPushCallback {
        public TIMPushCallback callback;

        @Override
        public void onSuccess(Object data) {
            // The brand id is read when the token arrives, which is still the value set by
            // checkPushStatus.
            int brandId = TIMPushConfig.getInstance().getBrandId();
            TIMPushServiceImpl.this.setPushTokenToTIM(0L, (String)data, new TIMPushCallback() {
                @Override
                public void onSuccess(Object data) {
                    String msg = String.valueOf(brandId) + ":true";
                    notifyTokenCallback(msg, callback);
                }

                @Override
                public void onError(int code, String desc, Object data) {
                    String msg = String.valueOf(brandId) + ":" + code + "," + desc;
                    notifyTokenCallback(msg, callback);
                }
            });
        }

        @Override
        public void onError(int code, String desc, Object data) {
            String msg = String.valueOf(TIMPushConfig.getInstance().getBrandId()) + ":" + code + "," + desc;
            notifyTokenCallback(msg, callback);
        }

        public void setCallback(TIMPushCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Restores the detected brand id, undoing the override from checkPushStatus, before the result
     * is reported.
     */
    public final void notifyTokenCallback(String msg, TIMPushCallback<String> callback) {
        TIMPushConfig.getInstance().setBrandId(TIMPushBrandUtil.getBrandId());
        if (callback != null) {
            TIMPushCallback.callbackOnSuccess(callback, msg);
        }
    }

    /**
     * Reloads the config and clears the requester's token and pending callbacks before asking the
     * provider to unregister. The caller's callback receives null data either way.
     */
    public final void resetPushState(TIMPushCallback callback) {
        loadCustomConfig();
        initPushConfig();
        tokenRequester.reset();
        TIMPushProvider provider = pushProvider;
        provider.unregisterPush(new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                TIMPushCallback.callbackOnSuccess(callback, (Object)null);
            }

            @Override
            public void onError(int code, String desc, Object data) {
                TIMPushCallback.callbackOnError(callback, code, desc, (Object)null);
            }
        });
    }

    /**
     * Sends a token to setPushTokenToTIM with the caller's callback. An error goes straight to the
     * caller with its original data.
     */
    public class RegisterPushCallBack extends TIMPushCallback {
        public TIMPushCallback callback;

        @Override
        public void onSuccess(Object data) {
            TIMPushServiceImpl.this.setPushTokenToTIM(0L, (String)data, callback);
        }

        @Override
        public void onError(int code, String desc, Object data) {
            TIMPushCallback.callbackOnError(callback, code, desc, data);
        }

        public void setCallback(TIMPushCallback callback) {
            this.callback = callback;
        }
    }
}
