package app.preview

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import app.media.MediaPathUtils
import com.luck.picture.lib.adapter.holder.PreviewVideoHolder
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

class VideoPreviewHolder(itemView: View) : PreviewVideoHolder(itemView) {

    override fun bindData(media: LocalMedia?, position: Int) {
        super.bindData(media, position)
        // A null media gives an empty path. The path is read once per bind for the play button.
        val path = media?.availablePath ?: ""
        setScaleDisplaySize(media)
        // Listeners are replaced on every bind, so a recycled view never keeps the previous item's
        // path.
        itemView.setOnClickListener { v ->
            v.onItemClick()
        }
        ivPlayButton.setOnClickListener {
            it.playVideo(path)
        }
    }

    private fun View.onItemClick() {
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }

    // Opens the video in an external player
    private fun View.playVideo(videoPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val mimeType = "video/*"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Content URIs are parsed as they are. Any other path is treated as a local file path and
        // handed on through the app's FileProvider, as a file URI may not leave the app.
        val videoUri = if (PictureMimeType.isContent(videoPath)) {
            Uri.parse(videoPath)
        } else {
            FileProvider.getUriForFile(context, MediaPathUtils.getFileProviderAuthority(context), File(videoPath))
        }
        intent.setDataAndType(videoUri, mimeType)
        this.context.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }
}
