/*
 * Holds an immutable integer rectangle that converts to and from android.graphics.Rect, derives
 * its width and height, and compares equal only when all four edges match.
 */
package app.window

import android.graphics.Rect

/**
 * Integer rectangle described by its left, top, right and bottom edges.
 */
internal class Bounds constructor(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    internal constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    /**
     * Negative when bottom is above top, since no ordering of the edges is enforced.
     */
    val height: Int
        get() = bottom - top

    val width: Int
        get() = right - left

    /**
     * True only when both dimensions are zero, so a bounds 0 wide and 5 tall is not empty.
     */
    val isEmpty: Boolean
        get() {
            return height == 0 && width == 0
        }

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        return bottom == other.bottom
    }

    /**
     * Folds the edges with multiplier 31; for Bounds(1, 2, 3, 4) the running value goes 1, 33,
     * 1026, then 31810.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    /**
     * Prints, for example, Bounds { [1,2,3,4] }.
     */
    override fun toString(): String {
        return Bounds::class.java.simpleName + " { [" + left + "," + top + "," +
                right + "," + bottom + "] }"
    }
}
