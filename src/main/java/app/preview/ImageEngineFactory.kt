package app.preview

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.utils.DensityUtil

/**
 * PictureSelector 的图片加载引擎，用 Glide 加载。页面已销毁时不发起请求。
 */
object ImageEngineFactory {

    @JvmStatic
    fun create(): ImageEngine = GlideImageEngine

    private object GlideImageEngine : ImageEngine {

        override fun loadImage(context: Context, url: String?, imageView: ImageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        // 相册目录封面：小图、圆角
        override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 8f)))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView)
        }

        // 列表缩略图
        override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView)
        }

        override fun pauseRequests(context: Context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return
            }
            Glide.with(context).resumeRequests()
        }
    }
}
