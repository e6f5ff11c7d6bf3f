/*
 * Converts image data between forms: base64 text (with or without a data-URI prefix) or a file
 * path into a Bitmap, a file into base64 text, and a file or content Uri into a local path.
 * decodeBitmap chooses between file decoding and decodeBase64Bitmap. getPathFromUri wraps
 * getFileFromUri, which uses getFileProviderAuthority to recognise the app's own provider URIs.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaPathUtils {


    public static Bitmap decodeBase64Bitmap(String base64Data) {
        try {
            String base64String;
            // A comma marks a data URI, and only the text after the first comma is decoded; for
            // "data:image/png;base64,AAAA" that is "AAAA".
            if (base64Data.contains(",")) {//data:image/jpg;base64,/9j/4SPcRXhpZgAATU0AKgAAAGVpZkBAOAg=
                base64String = base64Data.split(",")[1];
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {//没有jpg;base64,
                byte[] bytes = Base64.decode(base64Data, Base64.NO_WRAP);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            // Every failure becomes null: a null input, a string whose only comma is at the end
            // (split then leaves no second element), or invalid base64. decodeByteArray itself
            // returns null for bytes that are not an image.
            return null;
        }
    }


    /**
     * 图片路径或 base64 转 Bitmap：是已存在的文件路径时按文件解码，否则按 base64 解码。
     * 解码失败返回 null。
     */
    public static Bitmap decodeBitmap(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        // The length limit keeps long base64 strings from being tried as file names; only a short
        // string that names an existing regular file is decoded from disk.
        if (imagePath.length() < 1024 && new File(imagePath).isFile()) {
            return BitmapFactory.decodeFile(imagePath);
        }
        return decodeBase64Bitmap(imagePath);
    }


    //将文件转化为Base64的字符串
    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, and encoding uses the
            // count actually read. On an open or read error the stack trace is printed and null is
            // returned.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        // Returns an empty string, never null, when uri is null or no file can be resolved.
        String filePath = "";
        if (uri != null) {
            File file = getFileFromUri(context, uri);
            if (file != null) filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * uri must be non-null, since its scheme is read at once. Content URIs are resolved through
     * the media DATA column. If the provider has no such column and the authority is the app's
     * file provider, the "external_files/" segment is removed from the path, so
     * ".../external_files/Pictures/a.jpg" becomes "/Pictures/a.jpg". Other providers fall back to
     * the raw URI path, and file URIs use their path. Any other scheme, or an empty or null path,
     * gives null.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String filePath = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                if (columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                } else {
                    if (TextUtils.equals(uri.getAuthority(), getFileProviderAuthority(context))) {
                        filePath = new File(uri.getPath().replace("external_files/", "")).getAbsolutePath();
                    } else {
                        filePath = uri.getPath();
                    }
                }
            }
            // The cursor is closed on every content path, whether or not a row was found.
            if (cursor != null) cursor.close();

        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        }
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath);
        }
        return null;
    }

    /**
     * The authority getFileFromUri compares against: the package name followed by ".fileprovider".
     */
    public static final String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
