/*
 * Converts nullable values into Apollo Optionals and offset date-time strings into Date.
 */
package app.catalog.model

import com.apollographql.apollo3.api.Optional
import org.threeten.bp.OffsetDateTime
import java.util.Date

/**
 * Wraps the receiver in an Apollo [Optional].
 */
internal fun <T : Any> T?.toPresentOptional(): Optional<T> = Optional.presentIfNotNull(this)

/**
 * Keeps only epoch milliseconds; text that does not parse throws.
 */
internal fun String.parseDate(): Date {
    return OffsetDateTime.parse(this)
        .toInstant()
        .toEpochMilli()
        .let(::Date)
}
