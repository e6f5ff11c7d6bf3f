/*
 * Builds the look of the PictureSelector screens from three parts: the grid and selection style,
 * the title bar and the bottom bar. Each part is filled from library and app resources resolved
 * against the given context. The parts are then set into one PictureSelectorStyle, which
 * openPicker passes to the selector on each launch.
 */
package app.preview

import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.R
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil

object PictureStyleFactory {
    fun createStyle(context: Context): PictureSelectorStyle {
        val mainStyle = SelectMainStyle().apply {
            // Grid items show their selection order as a number, while the preview shows a
            // checkbox instead.
            isSelectNumberStyle = true
            isPreviewSelectNumberStyle = false
            // Enables the strip of chosen items in the preview, each sized 52dp; dip2px turns that
            // into pixels, e.g. 156 px at a density of 3.
            isPreviewDisplaySelectGallery = true
            selectBackground = R.drawable.ps_default_num_selector
            previewSelectBackground = R.drawable.ps_preview_checkbox_selector
            // The normal background, color and text form the unselected state of the complete
            // button; the select counterparts set below form its selected state.
            selectNormalBackgroundResources = R.drawable.ps_select_complete_normal_bg
            selectNormalTextColor = ContextCompat.getColor(context, R.color.ps_color_53575e)
            selectNormalText = context.getString(R.string.ps_send)
            adapterPreviewGalleryBackgroundResource = com.melrolix.wandabrandreader.R.drawable.picture_preview_gallery_frame
            adapterPreviewGalleryItemSize = DensityUtil.dip2px(context, 52f)
            previewSelectText = context.getString(R.string.ps_select)
            previewSelectTextSize = 14
            previewSelectTextColor = ContextCompat.getColor(context, com.melrolix.wandabrandreader.R.color.picture_select_text)
            previewSelectMarginRight = DensityUtil.dip2px(context, 6f)
            selectBackgroundResources = R.drawable.ps_select_complete_bg
            selectText = context.getString(R.string.ps_send_num)
            selectTextColor = ContextCompat.getColor(context, com.melrolix.wandabrandreader.R.color.picture_select_text)
            mainListBackgroundColor = ContextCompat.getColor(context, com.melrolix.wandabrandreader.R.color.picture_list_bg)
            // Moves the complete button to the top and the preview's select control to the bottom.
            isCompleteSelectRelativeTop = true
            isPreviewSelectRelativeBottom = true
            isAdapterItemIncludeEdge = false
        }
        // 标题栏样式
        val titleBarStyle = TitleBarStyle().apply {
            // The title bar has no cancel button, and the album title sits at the left with a grey
            // arrow beside it.
            isHideCancelButton = true
            isAlbumTitleRelativeLeft = true
            titleAlbumBackgroundResource = R.drawable.ps_album_bg
            titleDrawableRightResource = R.drawable.ps_ic_grey_arrow
            previewTitleLeftBackResource = R.drawable.ps_ic_normal_back
        }
        // 底部NavBar样式
        val bottomNavBarStyle = BottomNavBarStyle().apply {
            bottomPreviewNarBarBackgroundColor = ContextCompat.getColor(context, R.color.ps_color_half_grey)
            bottomPreviewNormalText = context.getString(com.melrolix.wandabrandreader.R.string.picture_preview)
            bottomPreviewNormalTextColor = ContextCompat.getColor(context, com.melrolix.wandabrandreader.R.color.picture_preview_normal_text)
            bottomPreviewNormalTextSize = 16
            // The bottom bar shows no selected-count tip, and its preview label uses one text
            // before a selection and another after.
            isCompleteCountTips = false
            bottomPreviewSelectText = context.getString(com.melrolix.wandabrandreader.R.string.picture_preview_num)
            bottomPreviewSelectTextColor = ContextCompat.getColor(context, com.melrolix.wandabrandreader.R.color.picture_select_text)
        }
        // Combines the three parts into the single style object returned to the caller.
        val style = PictureSelectorStyle().apply {
            titleBarStyle.run {
                setTitleBarStyle(this)
            }
            bottomNavBarStyle.run {
                setBottomBarStyle(this)
            }
            mainStyle.run {
                setSelectMainStyle(this)
            }
        }
        return style
    }
}
