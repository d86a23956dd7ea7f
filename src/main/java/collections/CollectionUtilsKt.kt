package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList as ElementList

/**
 * Returns the union of both collections. If [collection1] already is a [LinkedHashSet],
 * the elements of [collection] are added to it in place.
 */
fun <T> union(collection1: Collection<T>?, collection: Collection<T>) = if (collection.isEmpty()) {
    // An empty addition returns the first collection unchanged, which may be null.
    collection1
} else if (collection1 == null) {
    // With no first collection, the second is returned as is, not copied.
    collection
} else if (collection1 is LinkedHashSet<T>) {
    collection1.apply { addAll(collection) }
} else {
    LinkedHashSet(collection1).apply { addAll(collection) }
}

fun withoutEmptyScopes(scopes: Iterable<MemberScope?>): ElementList<MemberScope> {
    val result = ElementList<MemberScope>()
    for (element in scopes) {
        // Reference comparison drops the shared empty scope instance alongside nulls.
        if (element != null && element !== MemberScope.Empty.INSTANCE) {
            result.add(element)
        }
    }
    return result
}
