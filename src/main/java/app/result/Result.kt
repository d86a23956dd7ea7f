package app.result

/**
 * What an operation hands back: one of the outputs in Output.kt.
 */
sealed interface Result
