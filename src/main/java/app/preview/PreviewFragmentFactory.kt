/*
 * Creates a fresh VideoPreviewFragment with an empty arguments bundle for each preview.
 */
package app.preview

import android.os.Bundle

object PreviewFragmentFactory {
    fun create(): VideoPreviewFragment {
        val previewFragment = VideoPreviewFragment()
        previewFragment.arguments = Bundle()
        return previewFragment
    }
}
