/*
 * Holds an update's outcome as an optional exception. The private constructor leaves success() and
 * failure() as the only ways to build one.
 */
package results

/**
 * The outcome of an update: success, or failure with its [exception].
 */
class UpdateResult private constructor(val exception: Exception?) {
    val isSuccess: Boolean
        get() = exception == null

    /**
     * Example: failure(IOException("x")) prints as "UpdateResult(failure: java.io.IOException:
     * x)".
     */
    override fun toString() = if (isSuccess) "UpdateResult(success)" else "UpdateResult(failure: $exception)"

    companion object {
        fun success() = UpdateResult(null)

        fun failure(exception: Exception) = UpdateResult(exception)
    }
}
