/*
 * Opens a PictureSelector gallery for images or videos and returns the picks as URIs, and opens
 * the system chooser for other files. pickImages and pickVideos only fix the media type and hand
 * off to openPicker, which builds the selector with the shared style and image engine. When the
 * user previews inside the gallery, the intercept listener routes the request to startPreview,
 * which shows the custom video preview fragment instead. Results come back once through
 * resultCallBack, as mapped URIs with their source media, or as empty lists on cancel.
 */
package app.preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.basic.FragmentInjectManager
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File

object PictureLauncher {

    /**
     * The callback gets two lists in the same order: the URI built from each item, and the item
     * itself.
     */
    fun openPicker(
        context: Context?,
        mediaType: Int,
        maxSelectNum: Int,
        resultCallBack: ((listUri: List<Uri>?, listFile: List<LocalMedia>?) -> Unit)
    ) {
        // A null context launches nothing, and the callback is never called.
        context?.let {
            PictureSelector.create(it)
                .openGallery(mediaType)
                .setSelectorUIStyle(PictureStyleFactory.createStyle(it))
                .isWithSelectVideoImage(true)
                .setMaxSelectNum(maxSelectNum)
                .isCameraForegroundService(true)
                .setImageEngine(ImageEngineFactory.create()) // 加载引擎
                .isMaxSelectEnabledMask(true)
                .setRecordVideoMaxSecond(15)
                .setPreviewInterceptListener(object : OnPreviewInterceptListener {
                    // Forwards every argument unchanged, so startPreview replaces the library's
                    // own preview screen.
                    override fun onPreview(
                        context: Context,
                        currentPosition: Int,
                        page: Int,
                        totalNum: Int,
                        bucketId: Long,
                        data: String?,
                        isBottomPreview: Boolean,
                        medias: java.util.ArrayList<LocalMedia>?,
                        isExternalPreview: Boolean
                    ) {
                        PictureLauncher.startPreview(
                            context, currentPosition, page, totalNum, bucketId, data, isBottomPreview, medias, isExternalPreview
                        )
                    }

                })
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(listValue: ArrayList<LocalMedia>?) {
                        val listUri = listValue?.map {
                            val path = it?.availablePath ?: ""
                            if (PictureMimeType.isContent(path)) {
                                Uri.parse(path)
                            } else {
                                Uri.fromFile(File(path))
                            }
                        }
                        resultCallBack(listUri, listValue)
                    }

                    override fun onCancel() {
                        // Cancel is reported as two empty lists, not as nulls.
                        resultCallBack(emptyList(), emptyList())
                    }
                })
        }
    }

    @JvmStatic
    fun pickFile(fragment: Fragment?, extraIntent: Intent?, requestCode: Int) {
        fragment?.let {
            // Without a caller intent, a plain ACTION_GET_CONTENT with no MIME type is sent; a
            // given intent is changed in place by adding the openable category. The pick arrives
            // in the fragment's onActivityResult under requestCode, and a null fragment does
            // nothing.
            if (extraIntent == null) {
                val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
                it.startActivityForResult(fileIntent, requestCode)
            } else {
                extraIntent.addCategory(Intent.CATEGORY_OPENABLE)
                it.startActivityForResult(extraIntent, requestCode)
            }
        }
    }

    @JvmStatic
    fun pickImages(context: Context?, maxSelectNum: Int, resultCallBack: ((listUri: List<Uri>?, listFile: List<LocalMedia>?) -> Unit)) {
        openPicker(context, SelectMimeType.ofImage(), maxSelectNum, resultCallBack)
    }

    @JvmStatic
    fun pickVideos(context: Context?, maxSelectNum: Int, resultCallBack: ((listUri: List<Uri>?, listFile: List<LocalMedia>?) -> Unit)) {
        openPicker(context, SelectMimeType.ofVideo(), maxSelectNum, resultCallBack)
    }

    /**
     * Shows the preview with the custom video preview fragment.
     */
    fun startPreview(
        context: Context?,
        currentPosition: Int,
        page: Int,
        totalNum: Int,
        bucketId: Long,
        data: String?,
        isBottomPreview: Boolean,
        selectData: ArrayList<LocalMedia>?,
        isExternalPreview: Boolean
    ) {
        // The factory returns a new VideoPreviewFragment with an empty arguments bundle, which is
        // filled here with the picker's position, page and album data before it is shown.
        val previewFragment: PictureSelectorPreviewFragment? = PreviewFragmentFactory.create()
        previewFragment?.setInternalPreviewData(
            isExternalPreview,
            data,
            isBottomPreview,
            currentPosition,
            page,
            totalNum,
            bucketId,
            selectData
        )
        // The context must be a FragmentActivity; a null or any other context makes this cast
        // throw.
        FragmentInjectManager.injectFragment(context as FragmentActivity, PictureSelectorPreviewFragment.TAG, previewFragment)
    }
}
