/*
 * Library preview fragment that only swaps in VideoPreviewAdapter and reports its own class name
 * as its fragment tag.
 */
package app.preview

import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.adapter.PicturePreviewAdapter

class VideoPreviewFragment : PictureSelectorPreviewFragment() {
    override fun createAdapter(): PicturePreviewAdapter {
        return VideoPreviewAdapter()
    }

    override fun getFragmentTag(): String {
        return VideoPreviewFragment::class.java.simpleName
    }
}
