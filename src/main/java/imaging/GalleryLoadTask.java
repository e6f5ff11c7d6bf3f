/*
 * Scans images off the main thread and hands each batch, then the final grouped map, to the
 * gallery activity. Only a weak reference to the activity is kept, so the task does not keep a
 * finished activity alive and skips delivery once it is gone.
 */
package imaging;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import me.kareluo.imaging.IMGGalleryActivity;

import model.ImageItem;

public class GalleryLoadTask extends AsyncTask<Void, List<ImageItem>, Map<String, List<ImageItem>>> {

    public WeakReference<IMGGalleryActivity> activityRef;

    public GalleryLoadTask(IMGGalleryActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Map<String, List<ImageItem>> doInBackground(Void... params) {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        // Each batch from the scan callback goes through publishProgress, so onProgressUpdate
        // receives it on the main thread.
        return ImageScanner.scan(activityRef.get(),
                64, new ImageScanner.ScanCallback() {
                    @Override
                    public void onScanned(List<ImageItem> items) {
                        publishProgress(items);
                    }
                });
    }

    @Override
    public void onPostExecute(Map<String, List<ImageItem>> result) {
        if (activityRef != null) {
            IMGGalleryActivity activity = activityRef.get();
            if (activity != null) {
                // Runs on the main thread; a null result is passed on as well.
                activity.k(result);
            }
        }
    }

    @Override
    public void onProgressUpdate(List<ImageItem>... values) {
        if (activityRef != null) {
            IMGGalleryActivity activity = activityRef.get();
            if (activity != null && values != null && values.length > 0) {
                activity.l(values[0]);
            }
        }
    }
}
