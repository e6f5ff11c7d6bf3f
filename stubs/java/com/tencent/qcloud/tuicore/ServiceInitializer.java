// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Start-up hook of a component: declared as a ContentProvider it runs init(Context) when the
 * process starts; it also keeps the application context for the components.
 */
public class ServiceInitializer extends ContentProvider {

    private static Context sAppContext;

    /** Override to set up a component; the base only keeps the context. */
    public void init(Context context) {
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            setAppContext(context);
            init(sAppContext);
        }
        return true;
    }

    static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context: the one seen at start-up, else the running application. */
    public static Context getAppContext() {
        if (sAppContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sAppContext = (Application) app;
                }
            } catch (Exception ignored) {
                // not inside an app process
            }
        }
        return sAppContext;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
