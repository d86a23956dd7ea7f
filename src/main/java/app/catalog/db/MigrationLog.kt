package app.catalog.db

import logging.Logger
import logging.LoggerFactory

/**
 * This is a shared logger tagged "Migrations" for database migration code in this package.
 */
internal val migrationLog: Logger = LoggerFactory.create("Migrations")
