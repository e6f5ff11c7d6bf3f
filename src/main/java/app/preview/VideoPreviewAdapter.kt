/*
 * Preview adapter that inflates the app's own video item layout and binds it with
 * VideoPreviewHolder, leaving every other view type to the library adapter.
 */
package app.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.luck.picture.lib.adapter.PicturePreviewAdapter
import com.luck.picture.lib.adapter.holder.BasePreviewHolder

class VideoPreviewAdapter : PicturePreviewAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePreviewHolder {
        // view type 2 is the video item
        if (viewType == 2) {
            val rootView = LayoutInflater.from(parent.context).inflate(com.melrolix.wandabrandreader.R.layout.item_preview_video, parent, false)
            return VideoPreviewHolder(rootView)
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
