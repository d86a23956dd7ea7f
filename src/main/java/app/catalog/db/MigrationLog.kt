/*
 * Provides one logger named Migrations, visible within this module only.
 */
package app.catalog.db

import mu.KLogger as Logger
import mu.KotlinLogging as LoggerFactory

internal val migrationLog: Logger = LoggerFactory.logger("Migrations")
