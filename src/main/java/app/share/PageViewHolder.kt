/*
 * Shows one selectable page in a share list: bind sets the label and loads the thumbnail through
 * Glide, with this holder as the listener that switches between thumbnail and label. Tapping the
 * row flips the page's isSelected flag, shows or hides the selection group and publishes the
 * change to the shared selection flow.
 */
package app.share

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.di.IssueContentContract.IssueUris
import app.util.UriUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raltalor.purple.android.GlideViews
import kotlinx.coroutines.flow.MutableStateFlow

class PageViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        private val issueId: String,
        private val selectionState: MutableStateFlow<String>
) : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.list_item_share_page, parent, false)),
        RequestListener<Drawable> {

    private val thumb: ImageView = itemView.findViewById(R.id.image_thumb)
    private val labelView: TextView = itemView.findViewById(R.id.text_label)
    private val selectionGroup: Group = itemView.findViewById(R.id.group_selection)

    /**
     * Changes the flag on the bound page object itself, so the choice persists when the row is
     * bound again.
     */
    private fun onPageClicked(page: MultiSharePage, holder: PageViewHolder, view: View) {
        page.isSelected = page.isSelected.not()
        holder.selectionGroup.visibility = if (page.isSelected) View.VISIBLE else View.GONE
        // Report the toggled page and its new state to the selection flow, so that toggling the
        // same page again is a new value too
        holder.selectionState.value = "${page.pageId}:${page.isSelected}"
    }

    /**
     * The label stands in for a missing or failed thumbnail, and the image stays INVISIBLE so the
     * row keeps its size.
     */
    private fun showPlaceholder() {
        labelView.visibility = View.VISIBLE
        thumb.visibility = View.INVISIBLE
    }

    fun bind(page: MultiSharePage) {
        selectionGroup.visibility = if (page.isSelected) View.VISIBLE else View.GONE
        labelView.text = page.pageLabel
        // Both views start hidden until Glide reports an outcome, so a recycled row does not
        // briefly show the previous page.
        labelView.visibility = View.GONE
        thumb.visibility = View.INVISIBLE
        if (page.thumbnailUrl != null) {
            // Only the file name from thumbnailUrl is used, combined with issueId to build the
            // URI.
            val uri =
                    IssueUris
                            .buildIssueUri(
                                    thumb.context,
                                    issueId,
                                    UriUtils.getFileName(page.thumbnailUrl)
                            )
            GlideViews.getRequestManager(thumb)
                    .load(uri)
                    .dontAnimate()
                    .listener(this)
                    .into(thumb)
        } else {
            // Clearing cancels any load still pending from this view's previous binding, so an old
            // thumbnail cannot arrive later.
            GlideViews.getRequestManager(thumb).clear(thumb)
            showPlaceholder()
        }
        // The listener is replaced on every bind, so a click toggles the page currently shown.
        itemView.setOnClickListener { view -> onPageClicked(page, this, view) }
    }

    override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        labelView.visibility = View.GONE
        thumb.visibility = View.VISIBLE
        // Returning false lets Glide put the drawable into the ImageView itself.
        return false
    }

    override fun onLoadFailed(
            error: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
    ): Boolean {
        showPlaceholder()
        // Returning true marks the failure as handled, so Glide does not apply an error drawable
        // to the target.
        return true
    }
}
