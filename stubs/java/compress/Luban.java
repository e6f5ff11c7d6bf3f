// Stand-in for the Luban image compressor (not served here; the app imports it as compress.*): only the members this app calls.
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses one image file in the background: power-of-two sampling (plus EXIF rotation), then a
 * quality loop until the file fits the target size.
 * <p>
 * {@link #setQuality(int)} takes either a gear 1..4 (higher = stronger: 1 and 2 keep up to 1920 px
 * on the long edge, 3 keeps 1280 px and stops lowering quality at 40, 4 keeps 1280 px, lowers
 * quality down to 10 and then halves the picture until the target size is met) or, above 4, a
 * start quality 5..100 handled like gear 3.
 */
public class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private final File source;
    private int targetSizeKb;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 3;

    private Luban(Context context, File source) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.source = source;
    }

    public static Luban load(Context context, File file) {
        return new Luban(context, file);
    }

    /** Wanted size of the result in KB; 0 or less means no size limit. */
    public Luban setTargetSize(int sizeKb) {
        this.targetSizeKb = sizeKb;
        return this;
    }

    public Luban setFormat(Bitmap.CompressFormat format) {
        if (format != null) {
            this.format = format;
        }
        return this;
    }

    /** A gear 1..4 or a start quality 5..100 (see the class comment). */
    public Luban setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** Calls onStart at once, compresses on a worker thread and reports on the main thread. */
    public void start(final OnCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Runs the compression on the calling thread and returns the written file. */
    File compress() throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("image file not found: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a decodable image: " + source);
        }

        int gear = quality >= 1 && quality <= 4 ? quality : 3;
        int maxEdge = gear <= 2 ? 1920 : 1280;
        int startQuality = quality > 4 ? Math.min(quality, 100) : (gear == 1 ? 95 : gear == 2 ? 90 : gear == 3 ? 85 : 75);
        int minQuality = gear >= 4 ? 10 : 40;

        int longEdge = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longEdge / sample > maxEdge) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), decode);
        if (bitmap == null) {
            throw new IOException("decode failed: " + source);
        }
        bitmap = rotateByExif(bitmap);

        long limit = targetSizeKb > 0 ? targetSizeKb * 1024L : Long.MAX_VALUE;
        boolean lossy = format != Bitmap.CompressFormat.PNG;
        int q = startQuality;
        byte[] data = encode(bitmap, q);
        while (lossy && data.length > limit && q - 10 >= minQuality) {
            q -= 10;
            data = encode(bitmap, q);
        }
        if (gear >= 4 || !lossy) {
            while (data.length > limit && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 64) {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                if (smaller != bitmap) {
                    bitmap.recycle();
                }
                bitmap = smaller;
                data = encode(bitmap, q);
            }
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        return out;
    }

    private byte[] encode(Bitmap bitmap, int q) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(format, q, bos);
        return bos.toByteArray();
    }

    private String suffix() {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        return ".webp";
    }

    private Bitmap rotateByExif(Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception ignored) {
            // not a JPEG with EXIF: keep as decoded
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
