/*
 * Upgrades the database from schema 20 to 21 by rebuilding the bookmarks table with a BLOB state
 * column and filling that column from the separate states table. The old table is renamed and its
 * columns are copied into the new one. Then each bookmark's state rows are deserialized into
 * Bundles, reduced by convertBundles to page and engine values, and encoded by packStates and
 * packMap into MessagePack bytes. Foreign-key checks stay off for the whole run.
 */
package com.raltalor.purple.android.bookmarks.migrations

import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import android.os.Bundle
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import catalog.CatalogService
import mu.KotlinLogging as LoggerFactory
import org.msgpack.core.MessagePack
import java.io.ByteArrayOutputStream

/**
 * Migration that moves the bookmark states from the `states` table into a MessagePack-encoded `state` column.
 */
object Migration_21_ByteState : Migration(20, 21) {

    private val logger = LoggerFactory.logger {}

    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            // Constraint checks stay off until the finally block, so renaming and recreating
            // bookmarks cannot fail on foreign keys.
            db.execSQL("PRAGMA foreign_keys=OFF;")

            db.execSQL("ALTER TABLE bookmarks RENAME TO bookmarks_old2;")
            db.execSQL(
                """
                create table bookmarks
                (
                	content_id VARCHAR,
                	content_name VARCHAR,
                	id INTEGER
                		primary key,
                	note VARCHAR,
                	page INTEGER,
                	page_label VARCHAR,
                	presenter VARCHAR,
                	section VARCHAR,
                	state BLOB,
                	thumbnail_path VARCHAR,
                	title VARCHAR
                )
                """.trimIndent()
            )

            // presenter and state are not in the column list, so every copied row starts with both
            // NULL; state is filled per bookmark below.
            db.execSQL(
                """
                INSERT INTO bookmarks(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`)
                SELECT `id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`
                FROM bookmarks_old2;
                """
            )

            // Reads the new table back; each id, read as a string, is the bind argument for that
            // bookmark's state rows.
            db.query("SELECT * FROM bookmarks", arrayOf<String>()).use { bookmarks ->
                while (bookmarks.moveToNext()) {
                    val id: String = bookmarks.getString(bookmarks.getColumnIndexOrThrow("id"))
                    try {
                        // Each state row becomes one Bundle keyed by state_name; a repeated
                        // state_name keeps only the last row read.
                        db.query("SELECT * FROM states WHERE `bookmark_id` = ?", arrayOf(id)).use { states ->
                            val bundles = hashMapOf<String, Bundle>()
                            while (states.moveToNext()) {
                                val stateName: String = states.getString(states.getColumnIndexOrThrow("state_name"))
                                val stateValue: String = states.getString(states.getColumnIndexOrThrow("state_value"))
                                val bundle: Bundle = CatalogService.deserializeBundle(stateValue)
                                bundles[stateName] = bundle
                            }
                            val bytes = packStates(convertBundles(bundles))
                            val values = ContentValues()
                            values.put("state", bytes)
                            if (db.update("bookmarks", CONFLICT_REPLACE, values, "`id` = ?", arrayOf(id)) == 1) {
                                logger.info { "Migrated bookmark with id $id" }
                            }
                        }
                    } catch (exception: Exception) {
                        // A failure for one bookmark, such as an undeserializable state_value, is
                        // logged and leaves its state NULL, and the loop moves on to the next
                        // bookmark.
                        logger.error(exception) {
                            "Could not migrate state for bookmark with id $id"
                        }
                    }
                }
            }

        } catch (exception: SQLException) {
            // SQL errors from either exception hierarchy abort the migration as a
            // RuntimeException.
            throw RuntimeException(exception)
        } catch (exception: java.sql.SQLException) {
            throw RuntimeException(exception)
        } finally {
            // Runs even when the migration throws, so foreign-key checks are switched back on.
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }

    /**
     * The magazine bundle contributes only STATE_CURRENT_PAGE. Every other bundle becomes an entry
     * under STATE_ENGINE, keyed by its state name without any _zoomer suffix. Only four known keys
     * survive, renamed to currentScene, customScale, scrollX and scrollY; other keys and null
     * values are dropped.
     */
    private fun convertBundles(bookmarkStates: Map<String, Bundle>): Map<String, Any> {
        var stateMap = hashMapOf<String, Any>()
        val engineState = hashMapOf<String, Any>()

        bookmarkStates.forEach { (key, value) ->

            if (key == "pkState:Magazine") {
                value.keySet().forEach { extraKey ->
                    if (extraKey == "pkState:Magazine:currentPage") {
                        stateMap["STATE_CURRENT_PAGE"] = value.getInt(extraKey)
                    }
                }
            } else {
                // Currently in content bundles we have a zoomer appended to the state key.
                // We need to remove it
                val formattedKey = if (key.endsWith("_zoomer")) {
                    // For example, article_zoomer becomes article, so it merges with a bundle
                    // stored under article.
                    key.substring(0, key.length - "_zoomer".length)
                } else {
                    key
                }
                val state = value
                // Reuses any map already stored for formattedKey, so a key and its _zoomer variant
                // fill one map, and the later bundle overwrites shared fields; the put below
                // stores a newly created map.
                val states = getOrCreateStateMap(engineState, formattedKey)

                state.keySet().forEach a@{
                    val element = state.get(it) ?: return@a
                    when (it) {
                        "stState:StageView:currentScene" -> {
                            states["currentScene"] = element
                        }

                        "stState:Zoomer:customScale" -> {
                            states["customScale"] = element
                        }

                        "stState:Zoomer:relativeX" -> {
                            states["scrollX"] = element
                        }

                        "stState:Zoomer:relativeY" -> {
                            states["scrollY"] = element
                        }
                    }
                }
                engineState[formattedKey] = states
            }
        }

        if (engineState.isNotEmpty()) {
            stateMap["STATE_ENGINE"] = engineState
        }
        return stateMap
    }

    /**
     * Returns the existing nested map for stateKey, or a new empty map that the caller must put
     * back; a non-map value there is replaced by a fresh map.
     */
    private fun getOrCreateStateMap(engineState: Map<String, Any>, stateKey: String): MutableMap<String, Any> {
        return engineState[stateKey] as? MutableMap<String, Any> ?: hashMapOf()
    }

    /**
     * Writes each entry as a key string followed by its value, with no enclosing map header. Only
     * String, Int and Map values are written; any other value is skipped along with its key.
     * Nested maps are embedded as extension type 66 carrying packMap's bytes.
     */
    private fun packStates(bookmarkStates: Map<String, Any>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val packer = MessagePack.newDefaultPacker(byteArrayOutputStream)
        // use closes the packer, which flushes its buffer into the stream before toByteArray reads
        // it.
        packer.use {
            bookmarkStates.forEach { (key, value) ->
                when (value) {
                    is String -> {
                        packer.packString(key)
                        packer.packString(value.toString())
                    }

                    is Int -> {
                        packer.packString(key)
                        packer.packInt(value)
                    }

                    is Map<*, *> -> {
                        packer.packString(key)
                        val packedMap = packMap(value as Map<String, Any>)
                        // For STATE_ENGINE = {article: {scrollX: 0.5}}, the innermost map is
                        // packed first and wrapped as extension 66 inside article's payload, and
                        // that payload is wrapped again as extension 66 here.
                        packer.packExtensionTypeHeader(66, packedMap.size)
                        packer.writePayload(packedMap)
                    }
                }
            }
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Uses the same key-then-value layout as packStates, but also accepts Long, Float, Double and
     * Boolean and recurses into nested maps; values of other types, such as arrays from a Bundle,
     * are dropped with their key.
     */
    private fun packMap(map: Map<String, Any>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val packer = MessagePack.newDefaultPacker(byteArrayOutputStream)
        packer.use {
            map.forEach { (key, value) ->
                when (value) {
                    is Int -> {
                        packer.packString(key)
                        packer.packInt(value)
                    }

                    is Long -> {
                        packer.packString(key)
                        packer.packLong(value)
                    }

                    is Float -> {
                        packer.packString(key)
                        packer.packFloat(value)
                    }

                    is Double -> {
                        packer.packString(key)
                        packer.packDouble(value)
                    }

                    is String -> {
                        packer.packString(key)
                        packer.packString(value)
                    }

                    is Boolean -> {
                        packer.packString(key)
                        packer.packBoolean(value)
                    }
                    is Map<*, *> -> {
                        packer.packString(key)
                        val packedMap = packMap(value as Map<String, Any>)
                        packer.packExtensionTypeHeader(66, packedMap.size)
                        packer.writePayload(packedMap)
                    }
                }
            }
        }
        return byteArrayOutputStream.toByteArray()
    }
}
