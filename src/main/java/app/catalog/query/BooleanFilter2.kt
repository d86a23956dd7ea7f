package app.catalog.query

/**
 * Unlike the other inputs, value is required and has no Optional wrapper.
 */
data class BooleanFilter2(
    val value: Boolean,
) {
    // Printed under the schema's input type name.
    override fun toString() = "BooleanFilter(value=$value)"
}
