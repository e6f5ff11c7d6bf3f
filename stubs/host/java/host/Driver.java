// The host's part of a run (device, user and web engine) for the start command and the tests: it
// launches the manifest's launcher activity under Robolectric, follows the app from screen to
// screen, plays a user's actions and the WebView's navigation, and describes what is shown.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Driver {
    /** The app's activities (its task), the top last, each with the intent and the activity that started it. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** True after the home key, until the app comes back to the front. */
    private boolean background;
    private final Map<Activity, Activity> startedBy = new HashMap<>();
    private final Map<Activity, Intent> startIntent = new HashMap<>();
    private final Map<WebView, String> fetched = new HashMap<>();
    private final String standInBase;
    private File shots;
    private int shotCount;
    /** How many of the app's toasts were described already, and the text of the last one the last description added. */
    private int toastsSeen;
    private String lastToast;

    /** @param standInBase the stand-in backend's base URL: the WebView fetches only its pages */
    public Driver(String standInBase) {
        this.standInBase = standInBase;
        processStart();
    }

    /** What a device has and does when the app's process starts: a connected network, the manifest's providers created. */
    @SuppressWarnings("unchecked")
    private static void processStart() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveScreensTo(File folder) {
        shots = folder;
        folder.mkdirs();
    }

    /** Starts the launcher activity that the manifest declares, as the device's launcher would. */
    public Activity launch() {
        return launch(null);
    }

    /**
     * Starts the app again in the same installation: with no link as the device's launcher does (a new start when the
     * app is closed, else its task comes back to the front as it was); with a link, the launcher activity with the
     * link as its data, as another app handing the app a link does (on top of the task when the app runs).
     */
    public Activity launch(String link) {
        ActivityController<? extends Activity> last = last();
        if (last == null) WeChatApp.install();
        if (last != null && background) {
            background = false;
            last.restart().resume();
        }
        if (last == null || link != null) {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
            main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (link != null) main.setData(android.net.Uri.parse(link));
            if (last != null) main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            start(main, null);
        }
        settle(300);
        return top();
    }

    /** The device's home key: the app's activities are stopped, not finished. */
    public void home() {
        ActivityController<? extends Activity> last = last();
        if (last != null && !background) last.pause().stop();
        background = true;
        settle(300);
    }

    /** The activity in the foreground, or null when the app is closed or in the background. */
    public Activity top() {
        return background || stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private ActivityController<? extends Activity> last() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Starts {@code intent}'s activity as the device does: a singleTask activity, or one asked with CLEAR_TOP, that is
     * in the task already gets the intent (onNewIntent) once the activities above it are closed, and so does a
     * singleTop one (or SINGLE_TOP) on top; NEW_TASK with CLEAR_TASK closes the task first.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity from) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int flags = intent.getFlags();
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                while (!stack.isEmpty()) close(stack.size() - 1);
            }
            int at = -1;
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) at = i;
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            if (at >= 0 && (clearTop || (singleTop && at == stack.size() - 1))) {
                boolean shown = at == stack.size() - 1 && !background;
                while (stack.size() > at + 1) close(stack.size() - 1);
                ActivityController<? extends Activity> c = stack.get(at);
                if (singleTop || mode != ActivityInfo.LAUNCH_MULTIPLE) {
                    if (shown) c.pause();
                    c.newIntent(intent);
                    if (!shown) c.restart();
                    c.resume();
                    background = false;
                    return;
                }
                close(at); // CLEAR_TOP alone: a new instance in its place
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            ActivityController<? extends Activity> below = last();
            boolean wasShown = !background;
            Shadows.shadowOf(c.get()).setIsTaskRoot(stack.isEmpty());
            stack.add(c);
            startedBy.put(c.get(), from);
            startIntent.put(c.get(), intent);
            background = false;
            c.setup();
            if (below != null && wasShown && !below.get().isFinishing()) below.pause().stop();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    /** Removes the activity at {@code i} from the task, destroying it, and hands its result to the activity that asked. */
    private void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity a = c.get();
        if (!a.isDestroyed()) {
            if (!a.isFinishing()) a.finish();
            c.pause().stop().destroy();
        }
        Activity caller = startedBy.remove(a);
        Intent request = startIntent.remove(a);
        ShadowActivity shadow = Shadows.shadowOf(a);
        if (caller != null && !caller.isFinishing()) {
            try {
                Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
        }
    }

    /** Runs the main looper for about {@code ms} of app time, waiting for replies from other threads. */
    public void settle(long ms) {
        long until = System.currentTimeMillis() + Math.max(ms, 200) + 1500;
        int quiet = 0;
        long step = 50;
        long advanced = 0;
        while (System.currentTimeMillis() < until) {
            boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            advanced += step;
            busy |= follow();
            busy |= playWebViews();
            quiet = busy ? 0 : quiet + 1;
            if (advanced >= ms && quiet >= 6) break;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the activities the app asked for, in the order it asked, and closes the finished ones. */
    private boolean follow() {
        boolean changed = false;
        List<Intent> asked = new ArrayList<>();
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            asked.add(0, next); // Robolectric hands the last one first
        }
        for (Intent intent : asked) {
            if (intent.getComponent() == null) {
                List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
                if (r.isEmpty()) {
                    if (DeviceApps.play(intent, top())) { changed = true; continue; }
                    System.out.println("[host] no activity here handles " + intent);
                    continue;
                }
                intent.setClassName(r.get(0).activityInfo.packageName, r.get(0).activityInfo.name);
            }
            if (!intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if (WeChatApp.play(intent, top())) { changed = true; continue; }
                System.out.println("[host] outside app asked for: " + intent);
                continue;
            }
            start(intent, top());
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            close(i);
            if (i == stack.size() && !stack.isEmpty() && !background) {
                ActivityController<? extends Activity> b = stack.get(stack.size() - 1);
                if (!b.get().isFinishing()) b.restart().resume();
            }
            changed = true;
        }
        if (stack.isEmpty()) background = false;
        return changed;
    }

    /** Plays the web engine for pages of the stand-in: a redirect goes to the WebView's client. */
    private boolean playWebViews() {
        boolean changed = false;
        for (View root : windows()) {
            for (WebView web : find(root, WebView.class)) {
                ShadowWebView sw = Shadows.shadowOf(web);
                String url = HostWebView.pageOf(web);
                if (url == null || url.equals(fetched.get(web)) || !url.startsWith(standInBase)) continue;
                fetched.put(web, url);
                changed = true;
                WebViewClient client = sw.getWebViewClient();
                try {
                    // a hash route (/app/#/pageCs...) is asked with its '#' escaped: the stand-in plays the page's script
                    HttpURLConnection con = (HttpURLConnection) new URL(url.replaceFirst("#", "%23")).openConnection();
                    con.setInstanceFollowRedirects(false);
                    int code = con.getResponseCode();
                    String location = con.getHeaderField("Location");
                    con.disconnect();
                    if (code / 100 == 3 && location != null) {
                        String target = new URL(new URL(url), location).toString();
                        System.out.println("[host] " + url + " redirects to " + target);
                        if (client == null || !client.shouldOverrideUrlLoading(web, target)) web.loadUrl(target);
                    } else if (client != null) {
                        client.onPageFinished(web, url);
                    }
                } catch (Exception e) {
                    System.out.println("[host] page " + url + " failed: " + e);
                }
            }
        }
        return changed;
    }

    // ---- what the user does ----

    /**
     * Taps the visible view whose id name or text is {@code what} (the topmost window first), else a posted
     * notification whose title or text holds it; waits a few seconds for it to be shown.
     */
    public void tap(String what) {
        View v = await(what, true);
        if (v == null && tapNotification(what)) return;
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + what);
        // a link inside a text (ClickableSpan), e.g. 《用户隐私协议》 in the consent text
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        int at = text instanceof android.text.Spanned ? text.toString().indexOf(what) : -1;
        android.text.style.ClickableSpan[] links = at < 0 ? new android.text.style.ClickableSpan[0]
                : ((android.text.Spanned) text).getSpans(at, at + what.length(), android.text.style.ClickableSpan.class);
        if (links.length > 0 && !text.toString().equals(what)) {
            links[0].onClick(v);
            settle(300);
            return;
        }
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == null || !target.isClickable()) target = v;
        target.performClick();
        settle(300);
    }

    public void type(String id, String text) {
        View v = await(id);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + id);
        ((EditText) v).setText(text);
        settle(100);
    }

    /**
     * The view {@code what} once it is shown (or a notification holding it is posted, with {@code orNotification}),
     * letting the app run on for about five seconds of its time; else null.
     */
    private View await(String what, boolean orNotification) {
        View v = findVisible(what);
        for (int i = 0; v == null && !(orNotification && notification(what) != null) && i < 25; i++) {
            settle(200);
            v = findVisible(what);
        }
        return v;
    }

    /** The view {@code what} once it is shown, after about five seconds of the app's time at the most; else null. */
    public View await(String what) {
        return await(what, false);
    }

    /** The notifications the app has posted and not cancelled, as the device's shade lists them. */
    public StatusBarNotification[] notifications() {
        return notificationManager().getActiveNotifications();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(StatusBarNotification n, String key) {
        return String.valueOf(n.getNotification().extras.getCharSequence(key, ""));
    }

    /** Taps the notification whose title or text holds {@code what}, as a user in the shade does; false if none. */
    private boolean tapNotification(String what) {
        StatusBarNotification n = notification(what);
        if (n != null) {
            System.out.println("[host] tapped the notification " + text(n, Notification.EXTRA_TITLE));
            if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(n.getTag(), n.getId());
            try {
                if (n.getNotification().contentIntent != null) n.getNotification().contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                System.out.println("[host] the notification's intent is cancelled");
            }
            settle(300);
        }
        return n != null;
    }

    private StatusBarNotification notification(String what) {
        for (StatusBarNotification n : notifications()) {
            if (text(n, Notification.EXTRA_TITLE).contains(what) || text(n, Notification.EXTRA_TEXT).contains(what)) return n;
        }
        return null;
    }

    public void back() {
        Activity a = top();
        if (a == null) return;
        List<View> wins = windows();
        View topWin = wins.isEmpty() ? null : wins.get(wins.size() - 1);
        if (topWin != null && topWin != a.getWindow().getDecorView()) {
            topWin.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            topWin.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            a.onBackPressed();
        }
        settle(300);
    }

    /**
     * Calls the shown page's AndroidMsJSBridge.exec (or execSync when {@code sync}) with {@code json}, as the
     * page's script would; returns execSync's answer, or the last script the app ran in the page.
     */
    public Object js(String json) {
        return js(json, false);
    }

    public Object js(String json, boolean sync) {
        return call("AndroidMsJSBridge." + (sync ? "execSync" : "exec"), json, sync);
    }

    /**
     * Calls a method the app gave the shown page's script ({@code interface.method}, e.g.
     * js_messageHandler.close) with one string argument, or none when {@code arg} is null.
     */
    public Object call(String target, String arg, boolean answer) {
        String[] p = target.split("\\.", 2);
        for (int i = windows().size() - 1; i >= 0; i--) {
            for (WebView web : find(windows().get(i), WebView.class)) {
                if (!web.isShown()) continue;
                Object bridge = Shadows.shadowOf(web).getJavascriptInterface(p[0]);
                if (bridge == null) continue;
                try {
                    Object out = arg == null ? bridge.getClass().getMethod(p[1]).invoke(bridge)
                            : bridge.getClass().getMethod(p[1], String.class).invoke(bridge, arg);
                    settle(300);
                    return answer ? out : Shadows.shadowOf(web).getLastEvaluatedJavascript();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no page with " + p[0] + " is shown");
    }

    /**
     * Scrolls the view {@code id} (or the tallest list or scroll view shown) by its height, down the
     * content or back {@code up}, as a finger's swipe would.
     */
    public void scroll(String id, boolean up) {
        View v = id == null ? null : findVisible(id);
        if (v == null) {
            List<View> wins = windows();
            for (View c : find(wins.get(wins.size() - 1), View.class)) {
                boolean list = c instanceof androidx.recyclerview.widget.RecyclerView || c instanceof android.widget.ScrollView
                        || c instanceof androidx.core.widget.NestedScrollView;
                if (list && c.isShown() && (v == null || c.getHeight() > v.getHeight())) v = c;
            }
        }
        if (v == null) throw new IllegalArgumentException("nothing to scroll");
        v.scrollBy(0, up ? -v.getHeight() : v.getHeight());
        settle(300);
    }

    /** Pulls the refresh layout {@code id} down (refresh) or up (load more), as a finger would. */
    public void pull(String id, boolean down) {
        View v = findVisible(id);
        if (!(v instanceof com.scwang.smart.refresh.layout.api.RefreshLayout)) {
            throw new IllegalArgumentException("no refresh layout: " + id);
        }
        com.scwang.smart.refresh.layout.api.RefreshLayout r = (com.scwang.smart.refresh.layout.api.RefreshLayout) v;
        if (down) r.autoRefresh(0); else r.autoLoadMore(0);
        settle(1500);
    }

    /**
     * Hands {@code text} to the shown capture activity (zxing-lite) as its decoder does when the camera sees
     * a QR code holding it: the decoded result goes to the scan's result LiveData, whose observer goes on.
     */
    public void scan(String text) {
        if (!(top() instanceof com.king.zxing.CaptureActivity)) throw new IllegalStateException("no capture activity is shown");
        androidx.lifecycle.MutableLiveData<com.google.zxing.Result> results = org.robolectric.util.ReflectionHelpers.getField(
                ((com.king.zxing.CaptureActivity) top()).getCameraScan(), "mResultLiveData");
        results.postValue(new com.google.zxing.Result(text, text.getBytes(java.nio.charset.StandardCharsets.UTF_8), null,
                com.google.zxing.BarcodeFormat.QR_CODE));
        settle(300);
    }

    // ---- what is shown ----

    /** The app's windows, the activity's first, then dialogs and popups, topmost last. */
    public List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (Object v : (List<?>) f.get(global)) {
                View view = (View) v;
                if (view.isShown() || view.getVisibility() == View.VISIBLE) out.add(view);
            }
            Activity a = top();
            if (a != null) {
                View decor = a.getWindow().getDecorView();
                out.remove(decor);
                out.add(0, decor);
                // windows of activities below the top one are not shown
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get() != a) out.remove(c.get().getWindow().getDecorView());
                }
                // nor their dialogs and popups (a window belongs to the activity its context wraps)
                out.removeIf(v -> {
                    android.content.Context c = v.getContext();
                    while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                        c = ((android.content.ContextWrapper) c).getBaseContext();
                    }
                    return c instanceof Activity && c != a;
                });
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public View findVisible(String what) {
        List<View> wins = windows();
        for (int i = wins.size() - 1; i >= 0; i--) {
            View hit = search(wins.get(i), what, true);
            if (hit == null) hit = search(wins.get(i), what, false);
            if (hit != null) return hit;
        }
        return null;
    }

    private View search(View v, String what, boolean exact) {
        if (!v.isShown()) return null;
        if (what.equals(idName(v))) return v;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (exact ? t.equals(what) : (!t.isEmpty() && t.contains(what))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = search(g.getChildAt(i), what, exact);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }

    /** The URL of the page in the top activity's first shown WebView, or null. */
    public String page() {
        Activity a = top();
        for (WebView web : a == null ? new ArrayList<WebView>() : find(a.getWindow().getDecorView(), WebView.class)) {
            if (web.isShown()) return HostWebView.pageOf(web);
        }
        return null;
    }

    /** The foreground screen as text: activity, fragments shown, windows over it, visible texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a != null ? a.getClass().getName()
                : background ? "(none: the app is in the background)" : "(none: the app closed)").append('\n');
        if (a instanceof FragmentActivity) {
            sb.append("fragments:");
            fragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), sb);
            sb.append('\n');
        }
        List<View> wins = a == null ? new ArrayList<>() : windows();
        for (int i = 0; i < wins.size(); i++) {
            if (i > 0) sb.append("window over it: ").append(wins.get(i).getClass().getSimpleName()).append('\n');
            texts(wins.get(i), sb);
        }
        for (WebView web : a == null ? new ArrayList<WebView>() : find(wins.get(0), WebView.class)) {
            if (web.isShown()) sb.append("  page: ").append(HostWebView.pageOf(web)).append('\n');
        }
        for (StatusBarNotification n : notifications()) {
            sb.append("notification: ").append(text(n, Notification.EXTRA_TITLE)).append(" | ").append(text(n, Notification.EXTRA_TEXT)).append('\n');
        }
        List<android.widget.Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        lastToast = null;
        for (android.widget.Toast t : shown.subList(Math.min(toastsSeen, shown.size()), shown.size())) {
            lastToast = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text");
            sb.append("toast: ").append(lastToast).append('\n');
        }
        toastsSeen = shown.size();
        return sb.toString();
    }

    private void fragments(List<Fragment> list, StringBuilder sb) {
        for (Fragment f : list) {
            if (!f.isAdded() || f.isHidden() || f.getView() == null || !f.getView().isShown()) continue;
            sb.append(' ').append(f.getClass().getSimpleName());
            List<Fragment> kids = f.getChildFragmentManager().getFragments();
            if (!kids.isEmpty()) {
                sb.append('[');
                fragments(kids, sb);
                sb.append(" ]");
            }
        }
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).replace('\n', ' ').trim();
            String id = idName(v);
            if (!t.isEmpty() || (id != null && v instanceof EditText)) {
                sb.append("  ").append(id == null ? "-" : id).append(": ").append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /**
     * Draws the topmost windows into a PNG in the screens folder, with the last toast that the last description
     * listed over them as the device shows it; returns the file or null.
     */
    public File screenshot() {
        if (shots == null || top() == null) return null;
        List<View> wins = windows();
        View decor = wins.get(0);
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        android.graphics.Rect screen = new android.graphics.Rect(0, 0, w, h);
        for (View win : wins) {
            // a window over the activity's goes where its gravity puts it, over the dim it asks for
            android.graphics.Rect at = new android.graphics.Rect();
            if (win != decor && win.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) win.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                Gravity.apply(lp.gravity, win.getWidth(), win.getHeight(), screen, lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            win.draw(canvas);
            canvas.restore();
        }
        if (lastToast != null) {
            float dp = decor.getResources().getDisplayMetrics().density;
            TextView toast = new TextView(decor.getContext());
            toast.setText(lastToast);
            toast.setTextColor(Color.WHITE);
            toast.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
            android.graphics.drawable.GradientDrawable ground = new android.graphics.drawable.GradientDrawable();
            ground.setColor(0xE6333333);
            ground.setCornerRadius(20 * dp);
            toast.setBackground(ground);
            toast.measure(View.MeasureSpec.makeMeasureSpec(w * 4 / 5, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
            canvas.translate((w - toast.getMeasuredWidth()) / 2f, h - toast.getMeasuredHeight() - 64 * dp);
            toast.draw(canvas);
        }
        File f = new File(shots, String.format("%03d.png", ++shotCount));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return null;
        }
        return f;
    }
}
