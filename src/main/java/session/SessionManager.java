/*
 * Tracks whether the app is in the foreground by reading App.startedCount after every activity
 * start and stop, and notifies listeners only when that state flips. The singleton registers its
 * lifecycle callbacks once, when it is first created. Listeners are kept in a list guarded by its
 * own lock and are notified from a copy. A newly added listener gets the current state through a
 * post to the main thread.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melrolix.wandabrandreader.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用前台会话：应用回到前台（有界面可见）开始一次会话，全部界面不可见（进入后台）时会话结束。
 * 监听者收到 onChanged(false) 表示新会话开始（例如首页据此请求每日弹屏广告），onChanged(true) 表示会话结束。
 * 新加的监听者会立即（主线程稍后）收到一次当前状态。
 */
public class SessionManager {

    public interface SessionListener {
        /**
         * @param ended true：应用进入后台，会话结束；false：应用在前台，新会话开始
         */
        void onChanged(boolean ended);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SessionManager instance;

    private final List<SessionListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前是否在后台；以App的前台计数为准
     */
    private boolean ended;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * If App.getInstance() is null here, no callbacks are registered and ended stays false for the
     * life of the process.
     */
    private SessionManager() {
        App app = App.getInstance();
        // 由界面（首页）首次取用，此时应用在前台；之后跟随App的前后台计数
        ended = false;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    update();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    update();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * App 的回调先于本回调注册，这里读到的是已更新的前后台状态
     */
    private void update() {
        App app = App.getInstance();
        if (app == null) {
            return;
        }
        // A count of 0 or less means no activity is started. For example, stopping the last
        // visible activity takes the count to 0 and reports true.
        boolean nowEnded = app.startedCount <= 0;
        // Repeated starts while already in the foreground change nothing and notify no one.
        if (nowEnded != ended) {
            ended = nowEnded;
            notifyListeners(nowEnded);
        }
    }

    private void notifyListeners(boolean sessionEnded) {
        List<SessionListener> copy;
        synchronized (listeners) {
            // Notifying from a copy lets a listener add or remove listeners inside onChanged
            // without disturbing the loop.
            copy = new ArrayList<>(listeners);
        }
        for (SessionListener listener : copy) {
            listener.onChanged(sessionEnded);
        }
    }

    public void addListener(final SessionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // A duplicate add is ignored, so that listener gets only one initial state.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        // The state is read when the post runs, not when add is called. The membership re-check
        // skips a listener removed before then.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (listeners) {
                    registered = listeners.contains(listener);
                }
                if (registered) {
                    listener.onChanged(ended);
                }
            }
        });
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public void removeListener(SessionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
