// Stand-in for the Luban image compressor (not served here; the app imports it as compress.*): only the members this app calls.
package compress;

import java.io.File;

/** Progress of one Luban run. onStart comes on the caller's thread, the others on the main thread. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
