// The host's part of a run (device, user and web engine) for the start command and the tests: it
// launches the manifest's launcher activity under Robolectric, follows the app from screen to
// screen, plays a user's actions and the WebView's navigation, and describes what is shown.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
    /** Activities on screen, the top last, each with the intent and the activity that started it. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> startedBy = new HashMap<>();
    private final Map<Activity, Intent> startIntent = new HashMap<>();
    private final Map<WebView, String> fetched = new HashMap<>();
    private final String standInBase;
    private File shots;
    private int shotCount;

    /** @param standInBase the stand-in backend's base URL: the WebView fetches only its pages */
    public Driver(String standInBase) {
        this.standInBase = standInBase;
    }

    public void saveScreensTo(File folder) {
        shots = folder;
        folder.mkdirs();
    }

    /** Starts the launcher activity that the manifest declares, as the device's launcher would. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        WeChatApp.install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main, null);
        settle(300);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity from) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            Activity below = top();
            stack.add(c);
            startedBy.put(c.get(), from);
            startIntent.put(c.get(), intent);
            c.setup();
            if (below != null && !below.isFinishing()) {
                ActivityController<? extends Activity> b = controllerOf(below);
                if (b != null) b.pause().stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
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

    /** Starts the activities the app asked for and closes the finished ones. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0);
                if (r.isEmpty()) {
                    if (DeviceApps.play(next, top())) { changed = true; continue; }
                    System.out.println("[host] no activity here handles " + next);
                    continue;
                }
                next.setClassName(r.get(0).activityInfo.packageName, r.get(0).activityInfo.name);
            }
            if (!next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if (WeChatApp.play(next, top())) { changed = true; continue; }
                System.out.println("[host] outside app asked for: " + next);
                continue;
            }
            start(next, top());
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            stack.remove(i);
            if (!a.isDestroyed()) c.pause().stop().destroy();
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
            if (i == stack.size() && !stack.isEmpty()) {
                ActivityController<? extends Activity> b = stack.get(stack.size() - 1);
                if (!b.get().isFinishing()) b.restart().resume();
            }
            changed = true;
        }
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
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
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

    /** Taps the visible view whose id name or text is {@code what} (the topmost window first). */
    public void tap(String what) {
        View v = findVisible(what);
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
        View v = findVisible(id);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + id);
        ((EditText) v).setText(text);
        settle(100);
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
        sb.append("activity: ").append(a == null ? "(none: the app closed)" : a.getClass().getName()).append('\n');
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

    /** Draws the topmost windows into a PNG in the screens folder; returns the file or null. */
    public File screenshot() {
        if (shots == null || top() == null) return null;
        List<View> wins = windows();
        View decor = wins.get(0);
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View win : wins) {
            int[] at = new int[2];
            win.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            win.draw(canvas);
            canvas.restore();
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
