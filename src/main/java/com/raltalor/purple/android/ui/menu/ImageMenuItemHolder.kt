/*
 * Binds an image menu item to its view: each bind resets top padding and image, applies the
 * model's background color, height and logo margins, then, for a non-blank URL, launches a
 * coroutine in the holder's scope that resolves and decodes the file on the IO dispatcher and sets
 * or clears the image. Status bar height and theme padding are read lazily and reused across
 * binds.
 */
package com.raltalor.purple.android.ui.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import color.parseColor
import com.raltalor.purple.android.resources.ResourceStore
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging
import res.R
import theme.getThemeDimensionPixels
import util.dpToPx
import util.resolveLocalFile

class ImageMenuItemHolder(layoutInflater: LayoutInflater, parent: ViewGroup, private val appResourcesManager: ResourceStore) : MenuItemHolder<ImageMenuItem>(inflateView(layoutInflater, parent)) {

    private val imageView: AppMenuImageView

    init {
        // Fails with a ClassCastException if the menu_image_item layout's root is not an
        // AppMenuImageView.
        imageView = itemView as AppMenuImageView
    }

    companion object : KLogging() {

        const val viewType = 4

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup, appResourcesManager: ResourceStore): ImageMenuItemHolder =
            ImageMenuItemHolder(layoutInflater, parent, appResourcesManager)

        fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
            // attachToRoot is false, so the view is returned unattached and the parent only
            // supplies layout parameters.
            return layoutInflater.inflate(R.layout.menu_image_item, parent, false)
        }

    }

    /**
     * Only read when an item asks for top padding, then cached for this holder.
     */
    private val statusBarHeight by lazy {
        readStatusBarHeight(itemView.context)
    }

    private val listPreferredItemPadding by lazy {
        getThemeDimensionPixels(itemView.context, android.R.attr.listPreferredItemPaddingLeft)
    }

    fun bindImageItem(item: ImageMenuItem) {
        super.bind(item)
        val context = imageView.context
        val model = item.model
        val addTopPadding = item.addTopPadding
        imageView.run {
            // Set on every bind, to the status bar height or 0, so an earlier item's padding does
            // not persist.
            setPadding(paddingLeft, if (addTopPadding) statusBarHeight else 0, paddingRight, paddingBottom)
            // Cleared up front so the previous image is not shown while a new one loads or when
            // none is set.
            clearImage()
        }
        val backgroundColor = when (val color = model.backgroundColor) {
            // 0 is fully transparent ARGB, so a missing color leaves no visible background.
            null -> 0
            else -> parseColor(color)
        }
        imageView.setBackgroundColor(backgroundColor)
        val imagePaddingTop = model.paddingTop?.let { it.dpToPx(context) } ?: listPreferredItemPadding
        val imagePaddingBottom = model.paddingBottom?.let { it.dpToPx(context) } ?: listPreferredItemPadding
        val imageHeight = model.height.dpToPx(context)
        imageView.setImageHeight(imageHeight)
        imageView.setLogoMargins(
            model.paddingLeft.dpToPx(context),
            imagePaddingTop,
            model.paddingRight.dpToPx(context),
            imagePaddingBottom
        )
        val url = model.url
        if (!url.isNullOrBlank()) {
            // the image file is resolved and decoded off the main thread
            scope.launch {
                try {
                    val image = withContext(Dispatchers.IO) {
                        val imageFile: File? = appResourcesManager.getFile(url)
                        val thumbnailFile = resolveLocalFile(context, imageFile)
                        // A null file, a failed local resolve or a failed decode all yield null,
                        // which clears the image below.
                        thumbnailFile?.path?.let(Drawable::createFromPath)
                    }
                    if (image != null) {
                        imageView.setImage(image)
                    } else {
                        imageView.clearImage()
                    }
                } catch (e: CancellationException) {
                    // Rethrown so cancelling the scope stops the load instead of being logged as
                    // an error.
                    throw e
                } catch (e: Exception) {
                    logger.error(e) { "Error loading image: ${e.message}" }
                    imageView.clearImage()
                }
            }
        } else {
            imageView.clearImage()
        }
    }

    private fun readStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform dimension is absent, giving no status bar
        // offset.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
