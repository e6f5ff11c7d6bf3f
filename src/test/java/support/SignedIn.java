package support;

import android.app.Activity;

import backend.StandInBackend;
import host.Driver;

/**
 * Starts a test the way a person starts the app: the stand-in backend on this machine, the
 * launcher activity, consent, then sign-in on the stand-in's sign-in page, up to the main screen.
 */
public final class SignedIn {
    private static StandInBackend server;

    private SignedIn() {
    }

    /** The stand-in backend with its data as loaded from its file; the app's hosts point at it. */
    public static StandInBackend server() {
        try {
            if (server == null) server = StandInBackend.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the app of the test before is gone, and its IM connection with it: it no longer follows the backend
        com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
        try {
            server.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("server.url", server.baseUrl());
        return server;
    }

    /** A driver on the main screen, signed in as the stand-in's default user. */
    public static Driver mainScreen() {
        StandInBackend s = server();
        // no newer version on offer, so the update screen does not cover the main screen
        s.patch("versions/bigVersion=1.5/enabled", new com.google.gson.JsonPrimitive(false));
        Driver d = new Driver(s.baseUrl());
        d.launch();
        d.settle(1500);
        d.tap("同意");
        for (int i = 0; i < 40 && !isMain(d.top()); i++) d.settle(200);
        if (!isMain(d.top())) throw new AssertionError("not on the main screen:\n" + d.describe());
        d.settle(1000);
        return d;
    }

    /** Closes the day's home popup if the main screen shows it. */
    public static void closeDailyPopup(Driver d) {
        if (d.findVisible("tv_bottom_2") != null) d.tap("tv_bottom_2");
    }

    private static boolean isMain(Activity a) {
        return a != null && a.getClass().getSimpleName().equals("MainActivity");
    }
}
