package fragments

/**
 * Base of the companion objects of the app's fragments, which hold their factory methods.
 */
open class FragmentCompanion
