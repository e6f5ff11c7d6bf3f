/*
 * Caches user info and team info in static fields and in preferences, refreshes them from the
 * server and posts each new object on EventBus. Each kind has its own waiting list, so concurrent
 * loads share one request. request() serves both kinds, with isUser choosing the path, parser,
 * preference key and the list that finish clears. generation voids responses across clearSettings.
 * A user response also counts only while its list is still userWaiting, which lets setFaceChanged
 * supersede an older request.
 */
package storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.home.bean.TeamInfoDataBean;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.logging.Logger;
import http.HttpCallback;

/**
 * 当前登录用户的个人信息（UserInfoDataBean）和团队信息（TeamInfoDataBean）：
 * 内存里一份，本地（PreferenceHelper）存一份，下次启动先用本地的。
 * 从服务器取到新数据后保存，并通过 EventBus 发出该对象，首页、我的等页面收到后刷新。
 * 退出登录时 UserManager.clear() 调 clearSettings()、clearPreferences() 清空。
 */
public class SettingsCleaner {

    public static final String TAG = "SettingsCleaner";

    public static final String USER_INFO_PATH = "/api/app/personal/userInfo";
    public static final String TEAM_INFO_PATH = "/api/app/personal/teamInfo";

    public static final String KEY_USER_INFO = "userInfo";
    public static final String KEY_TEAM_INFO = "teamInfo";

    public static UserInfoDataBean userInfo;
    public static TeamInfoDataBean teamInfo;

    /**
     * 头像改过后置为 true：下次取用户信息时重新请求，请求成功后复位
     */
    public static boolean faceChanged;

    /**
     * 清空时加一：清空前发出的请求回来后不再保存
     */
    public static int generation;

    /**
     * 正在进行的请求的等待回调；为 null 表示没有请求在进行
     */
    public static List<UserInfoCallback> userWaiting;
    /**
     * Same rule for team info: null means no team request is in flight.
     */
    public static List<UserInfoCallback> teamWaiting;

    public interface UserInfoCallback {
        void onResult(boolean success);
    }

    /**
     * 返回缓存的用户信息（可能为 null）。forceRefresh、没有缓存或头像改过时，同时向服务器重新获取，
     * 结果通过 EventBus 发出
     */
    public static UserInfoDataBean getUserInfo(boolean forceRefresh) {
        if (userInfo == null) {
            // Returns null when nothing is stored or the stored JSON fails to parse, and the code
            // below then starts a request.
            userInfo = fromPreference(KEY_USER_INFO, UserInfoDataBean.class);
        }
        UserInfoDataBean cached = userInfo;
        // faceChanged keeps forcing a request on each call until a user response succeeds and
        // resets it.
        if (forceRefresh || faceChanged || cached == null) {
            loadUserInfo((UserInfoCallback) null);
        }
        // The cached value is returned at once; new data comes later through EventBus.
        return cached;
    }

    /**
     * 同 getUserInfo
     */
    public static UserInfoDataBean loadUserInfo(boolean forceRefresh) {
        return getUserInfo(forceRefresh);
    }

    public static TeamInfoDataBean getTeamInfo(boolean forceRefresh) {
        if (teamInfo == null) {
            teamInfo = fromPreference(KEY_TEAM_INFO, TeamInfoDataBean.class);
        }
        TeamInfoDataBean cached = teamInfo;
        // Unlike user info, team info has no faceChanged condition.
        if (forceRefresh || cached == null) {
            loadTeamInfo(null);
        }
        return cached;
    }

    /**
     * Joins a user request already in flight rather than forcing a new one.
     */
    public static void refreshUserInfo(UserInfoCallback callback) {
        loadUserInfo(callback);
    }

    /**
     * 向服务器获取用户信息；已有请求在进行时只等它的结果
     */
    public static void loadUserInfo(UserInfoCallback callback) {
        if (userWaiting != null) {
            if (callback != null) userWaiting.add(callback);
            return;
        }
        // The list is installed before the request goes out, so callers arriving meanwhile join
        // it. finish matches this exact list object.
        userWaiting = new ArrayList<>();
        if (callback != null) userWaiting.add(callback);
        request(USER_INFO_PATH, true, userWaiting);
    }

    public static void loadTeamInfo(UserInfoCallback callback) {
        if (teamWaiting != null) {
            if (callback != null) teamWaiting.add(callback);
            return;
        }
        teamWaiting = new ArrayList<>();
        if (callback != null) teamWaiting.add(callback);
        request(TEAM_INFO_PATH, false, teamWaiting);
    }

    public static void setFaceChanged(boolean changed) {
        faceChanged = changed;
        // 新头像保存后马上重新获取，收到的用户信息由 EventBus 发给显示头像的页面
        if (changed) {
            // Example: request A is in flight with [c1]. pending takes c1 and A's list is emptied,
            // then userWaiting becomes the new list B. A's reply fails the identity check and
            // calls no one, while c1 is answered by B.
            List<UserInfoCallback> pending = new ArrayList<>();
            if (userWaiting != null) {
                pending.addAll(userWaiting);
                userWaiting.clear();
            }
            userWaiting = pending;
            // The new request starts even when one is already in flight. Passing false only clears
            // the flag.
            request(USER_INFO_PATH, true, userWaiting);
        }
    }

    public static void request(String path, final boolean isUser, final List<UserInfoCallback> callbacks) {
        // Captured at send time and compared on reply to detect a clearSettings in between.
        final int requestGeneration = generation;
        try {
            ApiRequest request = ApiHelper.buildRequest(path, new HashMap<>());
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    ApiResponse response = ResponseParser.parseObjectResponse(body);
                    boolean success = response.isSuccess() && requestGeneration == generation
                            && (!isUser || callbacks == userWaiting);
                    if (success) {
                        String data = response.getDataObject().toString();
                        if (isUser) {
                            userInfo = UserInfoDataBean.StringFromData(data);
                            // The flag is reset only by a successful, current user response.
                            faceChanged = false;
                            App.getPreferenceHelper().putString(KEY_USER_INFO, data);
                            EventBus.getDefault().post(userInfo);
                        } else {
                            teamInfo = TeamInfoDataBean.StringFromData(data);
                            App.getPreferenceHelper().putString(KEY_TEAM_INFO, data);
                            EventBus.getDefault().post(teamInfo);
                        }
                    }
                    // finish runs even when the response was discarded, so waiting callers always
                    // get a result.
                    finish(isUser, callbacks, success);
                }

                @Override
                public void onFailure(Throwable t, String body) {
                    Logger.error(TAG, "=====>" + (isUser ? "userInfo" : "teamInfo") + " onFailure:" + (t == null ? "" : t.getMessage()));
                    finish(isUser, callbacks, false);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "=====>" + (isUser ? "userInfo" : "teamInfo") + " Exception:" + e.getMessage());
            finish(isUser, callbacks, false);
        }
    }

    public static void finish(boolean isUser, List<UserInfoCallback> callbacks, boolean success) {
        // A superseded or cleared request leaves the current list in place; only the request that
        // owns it sets it back to null.
        if (isUser && userWaiting == callbacks) {
            userWaiting = null;
        } else if (!isUser && teamWaiting == callbacks) {
            teamWaiting = null;
        }
        // For a request superseded by setFaceChanged this list was emptied, so nobody is called
        // twice.
        for (UserInfoCallback callback : callbacks) {
            callback.onResult(success);
        }
    }

    /**
     * Reads the JSON stored under key and parses it into type. An empty value gives null, and any
     * exception is logged and also gives null.
     */
    public static <T> T fromPreference(String key, Class<T> type) {
        try {
            String json = App.getPreferenceHelper().getString(key);
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            Logger.error(TAG, "=====>read " + key + " Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 清空内存里的用户、团队信息（退出登录）
     */
    public static void clearSettings() {
        generation++;
        // 进行中的请求作废（回来后回调 false），之后的获取重新请求
        userWaiting = null;
        teamWaiting = null;
        // After this, getUserInfo and getTeamInfo read preferences again, so clearPreferences must
        // also run or the old data comes back from disk.
        userInfo = null;
        teamInfo = null;
        faceChanged = false;
    }

    /**
     * 清空本地保存的用户、团队信息（退出登录）
     */
    public static void clearPreferences() {
        App.getPreferenceHelper().remove(KEY_USER_INFO);
        App.getPreferenceHelper().remove(KEY_TEAM_INFO);
    }
}
