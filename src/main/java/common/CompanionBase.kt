package common

import mu.KLogging

/**
 * Base of companion objects that give their class a logger.
 */
open class CompanionBase : KLogging()
