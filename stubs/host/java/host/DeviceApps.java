// The device's side of what the app asks of the phone outside itself, played for the start command and the
// tests: the system permission dialog (the user allows), the camera app (a photo written to EXTRA_OUTPUT) and
// the gallery (the user picks a photo, returned as a content://media/external/images/media/<n> uri whose
// _data column is the file, as MediaStore answers).
package host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeviceApps {
    private static final List<String> gallery = new ArrayList<>();
    private static int photos;

    private DeviceApps() {
    }

    /** Plays the device app that {@code intent} asks for, answering {@code caller}; false when none fits. */
    public static boolean play(Intent intent, Activity caller) {
        if (caller == null || intent == null) return false;
        String action = intent.getAction();
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File file = providerFile(caller, out);
                try (OutputStream os = file != null ? new FileOutputStream(file) : caller.getContentResolver().openOutputStream(out)) {
                    photo().compress(Bitmap.CompressFormat.JPEG, 95, os);
                }
                System.out.println("[host] camera: took a photo into " + out);
                Shadows.shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent());
                return true;
            }
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
                // the system permission dialog: the user allows everything asked
                String[] permissions = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                System.out.println("[host] system permission dialog: allowed " + Arrays.toString(permissions));
                Shadows.shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                return true;
            }
            if (Intent.ACTION_PICK.equals(action) && intent.getType() != null && intent.getType().startsWith("image/")) {
                Uri picked = galleryPhoto();
                System.out.println("[host] gallery: picked " + picked);
                Shadows.shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picked));
                return true;
            }
        } catch (Exception e) {
            System.out.println("[host] " + action + " failed: " + e);
        }
        return false;
    }

    /** A new photo in the device's Pictures folder, known to the gallery. */
    public static Uri galleryPhoto() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "IMG_" + (++photos) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreImages());
        gallery.add(f.getAbsolutePath());
        return Uri.parse("content://media/external/images/media/" + gallery.size());
    }

    /**
     * The file behind a FileProvider uri, read from the provider's paths (its FILE_PROVIDER_PATHS meta-data), as
     * the camera app writes through the granted uri; null when the uri is not a file provider's.
     */
    static File providerFile(Context context, Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) return null;
        try {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
            XmlResourceParser xml = info == null ? null : info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
            if (xml == null) return null;
            List<String> segs = uri.getPathSegments();
            for (int t = xml.next(); t != XmlPullParser.END_DOCUMENT; t = xml.next()) {
                if (t != XmlPullParser.START_TAG || !segs.get(0).equals(xml.getAttributeValue(null, "name"))) continue;
                String tag = xml.getName();
                File root = tag.equals("cache-path") ? context.getCacheDir() : tag.equals("files-path") ? context.getFilesDir()
                        : tag.equals("external-path") ? Environment.getExternalStorageDirectory()
                        : tag.equals("external-cache-path") ? context.getExternalCacheDir()
                        : tag.equals("external-files-path") ? context.getExternalFilesDir(null) : new File("/");
                String path = xml.getAttributeValue(null, "path");
                File f = new File(new File(root, path == null ? "" : path), TextUtils.join("/", segs.subList(1, segs.size())));
                f.getParentFile().mkdirs();
                return f;
            }
        } catch (Exception e) {
            System.out.println("[host] cannot resolve " + uri + ": " + e);
        }
        return null;
    }

    /** A camera-sized picture (1600x1200) with some detail, so that compressing it has work to do. */
    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(90, 140, 200));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < 60; i++) {
            p.setColor(Color.rgb((i * 37) % 256, (i * 91) % 256, (i * 53) % 256));
            c.drawCircle((i * 211) % 1600, (i * 157) % 1200, 40 + (i * 13) % 120, p);
        }
        return b;
    }

    /** MediaStore's images table as far as the gallery's answer needs: _data of each picked photo. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            int n = Integer.parseInt(uri.getLastPathSegment());
            if (n >= 1 && n <= gallery.size()) c.addRow(new Object[]{gallery.get(n - 1)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
