/*
 * Implements Bookmark as a mutable, parcelable class with hand-written equality, hashing, text
 * output and Parcel encoding. writeToParcel and BookmarkCreator.createFromParcel must stay in
 * lockstep, because each field is written and read in the same order. Nullable numbers carry a 0/1
 * presence flag first, and customData is sent as a count followed by key/value pairs. Android
 * rebuilds instances through the static CREATOR field in the companion object.
 */
package com.raltalor.purple.android.bookmarks

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Defaults give each new bookmark a random UUID id, the creation time in epoch milliseconds,
 * issueType "ISSUE" and the one shared EMPTY_STATE array, so changing that array's bytes in place
 * would affect every bookmark still holding the default.
 */
class PurpleBookmark(
    override val id: String = UUID.randomUUID().toString(),
    override var issueId: String? = null,
    override var contentName: String? = null,
    override var issueType: String = "ISSUE",
    override var section: String? = null,
    override var title: String? = null,
    override var pageIndex: Int? = null,
    override var pageLabel: String? = null,
    val note: String? = null,
    override var thumbnailPath: String? = null,
    var presenter: String? = null,
    override var state: ByteArray? = EMPTY_STATE,
    override val created: Long? = System.currentTimeMillis(),
    val legacy: Boolean = false,
    override var pageId: String? = null,
    var pageAlias: String? = null,
    override var sharingEnabled: Boolean = false,
    override var sharingText: String? = null,
    override var sharingUrl: String? = null,
    override var customData: Map<String, String> = emptyMap()
) : Bookmark {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor field except issueType, and compares state by content, not by
     * reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails here because its javaClass is null and cannot match.
        if (PurpleBookmark::class.java != other?.javaClass) return false

        other as PurpleBookmark

        if (id != other.id) return false
        if (issueId != other.issueId) return false
        if (contentName != other.contentName) return false
        if (section != other.section) return false
        if (title != other.title) return false
        if (pageIndex != other.pageIndex) return false
        if (pageLabel != other.pageLabel) return false
        if (note != other.note) return false
        if (thumbnailPath != other.thumbnailPath) return false
        if (presenter != other.presenter) return false
        // Two null states count as equal; one null and one non-null do not.
        if (state != null) {
            if (other.state == null) return false
            if (!state.contentEquals(other.state)) return false
        } else if (other.state != null) return false
        if (created != other.created) return false
        if (legacy != other.legacy) return false
        if (pageId != other.pageId) return false
        if (pageAlias != other.pageAlias) return false
        if (sharingEnabled != other.sharingEnabled) return false
        if (sharingText != other.sharingText) return false
        if (sharingUrl != other.sharingUrl) return false
        if (customData != other.customData) return false

        return true
    }

    /**
     * Combines the same fields as equals using the multiply-by-31 scheme, so equal bookmarks hash
     * alike; issueType is left out here too.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (issueId?.hashCode() ?: 0)
        result = 31 * result + (contentName?.hashCode() ?: 0)
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        // A pageIndex of 5 adds 5, while null adds 0, so null and index 0 hash the same at this
        // step.
        result = 31 * result + (pageIndex ?: 0)
        result = 31 * result + (pageLabel?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (thumbnailPath?.hashCode() ?: 0)
        result = 31 * result + (presenter?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals used in equals, so two arrays with the same
        // bytes give one hash.
        result = 31 * result + (state?.contentHashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + legacy.hashCode()
        result = 31 * result + (pageId?.hashCode() ?: 0)
        result = 31 * result + (pageAlias?.hashCode() ?: 0)
        result = 31 * result + sharingEnabled.hashCode()
        result = 31 * result + (sharingText?.hashCode() ?: 0)
        result = 31 * result + (sharingUrl?.hashCode() ?: 0)
        result = 31 * result + customData.hashCode()
        return result
    }

    /**
     * Prints state as its list of bytes via contentToString rather than the array's identity.
     */
    override fun toString(): String {
        return "PurpleBookmark(id=$id, " +
                "issueId=$issueId, " +
                "contentName=$contentName, " +
                "issueType=$issueType, " +
                "section=$section, " +
                "title=$title, " +
                "pageIndex=$pageIndex, " +
                "pageLabel=$pageLabel, " +
                "note=$note, " +
                "thumbnailPath=$thumbnailPath, " +
                "presenter=$presenter, " +
                "state=${state?.contentToString()}, " +
                "created=$created, " +
                "legacy=$legacy, " +
                "pageId=$pageId, " +
                "pageAlias=$pageAlias, " +
                "sharingEnabled=$sharingEnabled, " +
                "sharingText=$sharingText, " +
                "sharingUrl=$sharingUrl, " +
                "customData=$customData)"
    }

    /**
     * The field order here is the wire format, and createFromParcel reads in exactly this order,
     * so any reordering or new field must be mirrored there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(issueId)
        out.writeString(contentName)
        out.writeString(issueType)
        out.writeString(section)
        out.writeString(title)
        // The presence flag comes first: null writes only 0, and a value writes 1 and then the
        // int, so page 3 becomes 1, 3. The let is needed because pageIndex is a var and cannot be
        // smart-cast.
        if (pageIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pageIndex?.let { out.writeInt(it) }
        }
        out.writeString(pageLabel)
        out.writeString(note)
        out.writeString(thumbnailPath)
        out.writeString(presenter)
        // writeByteArray writes a length of -1 for null, which createByteArray turns back into
        // null.
        out.writeByteArray(state)
        if (created == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(created)
        }
        out.writeInt(if (legacy) 1 else 0)
        out.writeString(pageId)
        out.writeString(pageAlias)
        out.writeInt(if (sharingEnabled) 1 else 0)
        out.writeString(sharingText)
        out.writeString(sharingUrl)
        // The count goes first so the reader knows how many key/value pairs follow; an empty map
        // writes only 0.
        out.writeInt(customData.size)
        for ((key, value) in customData) {
            out.writeString(key)
            out.writeString(value)
        }
    }

    /**
     * Rebuilds a PurpleBookmark by reading values in the order writeToParcel wrote them.
     */
    class BookmarkCreator : Parcelable.Creator<PurpleBookmark> {

        @Suppress("LongMethod", "UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PurpleBookmark {
            val id = parcel.readString()
            val issueId = parcel.readString()
            val contentName = parcel.readString()
            val issueType = parcel.readString()
            val section = parcel.readString()
            val title = parcel.readString()
            // Any non-zero flag means the optional value follows; zero means it is absent and
            // nothing more is read.
            val hasPageIndex = parcel.readInt() != 0
            val pageIndex = if (hasPageIndex) parcel.readInt() else null
            val pageLabel = parcel.readString()
            val note = parcel.readString()
            val thumbnailPath = parcel.readString()
            val presenter = parcel.readString()
            val state = parcel.createByteArray()
            val hasCreated = parcel.readInt() != 0
            val created = if (hasCreated) parcel.readLong() else null
            val isLegacy = parcel.readInt() != 0
            val pageId = parcel.readString()
            val pageAlias = parcel.readString()
            val isSharingEnabled = parcel.readInt() != 0
            val sharingText = parcel.readString()
            val sharingUrl = parcel.readString()
            val customDataSize = parcel.readInt()
            // LinkedHashMap keeps the pairs in the order they were written, and it is sized up
            // front to the count.
            val customData = LinkedHashMap<String?, String?>(customDataSize)
            for (i in 0 until customDataSize) {
                customData[parcel.readString()] = parcel.readString()
            }
            // id and issueType are asserted non-null because writeToParcel always writes them from
            // non-null properties; a parcel lacking them throws NullPointerException here.
            return PurpleBookmark(
                id!!,
                issueId,
                contentName,
                issueType!!,
                section,
                title,
                pageIndex,
                pageLabel,
                note,
                thumbnailPath,
                presenter,
                state,
                created,
                isLegacy,
                pageId,
                pageAlias,
                isSharingEnabled,
                sharingText,
                sharingUrl,
                customData as Map<String, String>
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<PurpleBookmark?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val EMPTY_STATE = ByteArray(0)

        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for it
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PurpleBookmark> = BookmarkCreator()
    }
}
