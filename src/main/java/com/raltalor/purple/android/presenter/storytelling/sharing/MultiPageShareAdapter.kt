/*
 * Backs a RecyclerView grid of shareable pages and binds each page to a holder by position. Every
 * holder gets the same selectedPageId state flow. The adapter watches that flow, and on each
 * emission it checks the pages' isSelected flags to report whether any page is selected, dropping
 * repeated results.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.share.PageViewHolder
import app.share.MultiSharePage as SharePage

class MultiPageShareAdapter(
    context: Context,
    private val issueId: String,
    private val items: List<SharePage>
) : RecyclerView.Adapter<PageViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Handed to every holder. Its value is never read here: each emission only triggers the
     * recheck in hasSelectionUpdates. As a StateFlow, it does not re-emit when set to the same id
     * again.
     */
    private val selectedPageId = MutableStateFlow("")

    fun getItems(): List<SharePage> = items

    fun hasSelectionUpdates(): Flow<Boolean> = selectedPageId.asStateFlow().map {
        // Recomputed on every emission of selectedPageId; with no pages nothing is selected.
        items.any { item -> item.isSelected }
    }.distinctUntilChanged()

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(layoutInflater, parent, issueId, selectedPageId)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
