package com.raltalor.purple.android.commons.persistence

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Performs a migration step using sqlite statements.<br></br>
 *
 *
 * Use this if no room migration can be done or you don't want to write it yourself.
 */
class DatabaseMigrations(private val tableName: String) {

    private val removedColumns = HashSet<String>()
    private val replacedColumns = HashMap<String, ColumnDefinition>()
    private val notNullColumns = HashMap<String, Boolean>()
    private val newColumns = ArrayList<ColumnDefinition>()
    private val droppedIndexes = HashSet<String>()
    private val newIndexSql = HashMap<String, String>()
    private val indexRenames = HashMap<String, String>()

    private var primaryKeyColumns: List<String>? = null
    private var useNotNullDefaults = false

    /**
     * Inserts all entries into the new table.
     *
     * @param database   Database to migrate
     * @param newColumns New columns. Determines the order in the INSERT INTO statement.
     */
    private fun insertIntoNewTable(database: SupportSQLiteDatabase, newColumns: List<ColumnDefinition>) {
        val oldColumnNames = StringBuilder()
        val newColumnNames = StringBuilder()
        oldColumnNames.append("INSERT INTO `__new_").append(tableName).append("`(")

        var firstIteration = true
        for (definition in newColumns) {
            // skip columns without a value expression
            if (definition.valueExpr != null) {
                if (!firstIteration) {
                    oldColumnNames.append(", ")
                    newColumnNames.append(", ")
                }
                oldColumnNames.append('`').append(definition.name).append('`')
                newColumnNames.append(definition.valueExpr)
                firstIteration = false
            }
        }

        // Column names and value expressions are built in the same order, so each expression lands
        // in the column at the same position.
        oldColumnNames.append(") SELECT ").append(newColumnNames).append(" FROM `").append(tableName).append('`')
        database.execSQL(oldColumnNames.toString())
    }

    /**
     * Create all indexes from `oldMap` except ones with a named that are either listed in `droppedIndexes` or defined in `newIndexSql`.
     *
     * @param database Database to apply indexes on
     * @param oldMap   list of index SQL of the old database
     */
    private fun applyIndexes(database: SupportSQLiteDatabase, oldMap: Map<String, String>) {
        // The prefix (CREATE, optional UNIQUE, INDEX) is captured as group 1 so the replacement
        // can keep it and only substitute the name.
        val renameRegex = Regex("(?i)^(CREATE\\s+(?:UNIQUE\\s+)?INDEX\\s+)[`']?[_\\w]+[`']?\\b")

        for ((key, value) in oldMap) {
            // Index names in the configuration sets are stored lowercased, so lookups lowercase
            // the name taken from sqlite_master.
            if (droppedIndexes.contains(key.lowercase())) {
                continue
            }
            // Indexes redefined in newIndexSql are skipped here and created from their new SQL in
            // the second loop.
            if (newIndexSql.containsKey(key.lowercase())) {
                continue
            }
            // A renamed index keeps its old definition and only the name after CREATE [UNIQUE]
            // INDEX is swapped, e.g. "CREATE INDEX idx_a ON t(x)" becomes "CREATE INDEX `idx_b` ON
            // t(x)".
            val renamedSql = indexRenames[key.lowercase()]?.let { newName ->
                value.replace(renameRegex, "$1`$newName`")
            } ?: value
            database.execSQL(renamedSql)
        }

        for (sql in newIndexSql.values) {
            database.execSQL(sql)
        }
    }

    /**
     * Creates a new table.
     *
     * @param database         Database, the new table will reside in
     * @param existingTableInfo Existing table information. Only the user defined attributes will be used.
     * @return List of new column names
     */
    private fun createNewTable(database: SupportSQLiteDatabase, existingTableInfo: androidx.room.util.TableInfo): List<ColumnDefinition> {
        val newDefinitions = ArrayList<ColumnDefinition>()

        // create new table build create table statement
        val createTableSql = StringBuilder()
        createTableSql.append("CREATE TABLE `__new_").append(tableName).append("` (")
        var firstColumn = true

        for (existingColumn in existingTableInfo.columns.values) {
            if (removedColumns.contains(existingColumn.name.lowercase())) {
                continue
            }
            if (!firstColumn) {
                createTableSql.append(", ")
            }

            // A replaced column takes the place of the existing one, keeping the original column
            // order; untouched columns copy their own value by name.
            var newDefinition = replacedColumns[existingColumn.name.lowercase()]
                ?: ColumnDefinition(existingColumn.name, existingColumn.type, existingColumn.notNull, existingColumn.primaryKeyPosition, "`${existingColumn.name}`")

            // A stored false means "no nulls allowed", so the lookup is inverted before
            // withNotNull; with useNotNullDefaults, columns not listed are treated the same way as
            // those passed to makeNotNull.
            var fallbackNotNullValue = notNullColumns[existingColumn.name.lowercase()]
            if (fallbackNotNullValue == null && useNotNullDefaults) {
                fallbackNotNullValue = false
            }
            if (fallbackNotNullValue != null) {
                newDefinition = newDefinition.withNotNull(!fallbackNotNullValue)
            }

            createTableSql.append(newDefinition.toSql())
            newDefinitions.add(newDefinition)
            firstColumn = false
        }

        // Added columns always follow the existing ones in the new table.
        for (newColumn in newColumns) {
            if (!firstColumn) {
                createTableSql.append(", ")
            }
            createTableSql.append(newColumn.toSql())
            newDefinitions.add(newColumn)
            firstColumn = false
        }

        // An explicit primaryKeyColumns list wins; otherwise key columns are ordered by
        // primaryKeyPosition, and position 0 means not part of the key.
        val primaryKeys = primaryKeyColumns ?: newDefinitions
                .filter { it.primaryKeyPosition != 0 }
                .sortedWith(Comparator { a, b -> comparePrimaryKey(a, b) })
                .map { it.name }

        if (primaryKeys.isNotEmpty()) {
            createTableSql.append(", PRIMARY KEY (")
            createTableSql.append(primaryKeys.joinToString(",") { "`$it`" })
            createTableSql.append(')')
        }

        // Foreign keys of the old table are copied unchanged, so they still refer to columns by
        // their old names.
        for (foreignKey in existingTableInfo.foreignKeys) {
            createTableSql.append(
                ", " +
                    "FOREIGN KEY (${foreignKey.columnNames.joinToString(",") { "`$it`" }}) " +
                    "REFERENCES ${foreignKey.referenceTable}(${foreignKey.referenceColumnNames.joinToString(",") { "`$it`" }}) " +
                    "ON DELETE ${foreignKey.onDelete} " +
                    "ON UPDATE ${foreignKey.onUpdate}"
            )
        }

        createTableSql.append(')')
        database.execSQL(createTableSql.toString())
        return newDefinitions
    }

    private fun readIndexSql(database: SupportSQLiteDatabase, tableName: String): Map<String, String> {
        database.query("SELECT name, sql FROM sqlite_master WHERE type='index' AND tbl_name = ?", arrayOf(tableName)).use { cursor ->
            return if (cursor.count == 0) {
                emptyMap()
            } else {
                val map = LinkedHashMap<String, String>(cursor.count)
                if (cursor.moveToFirst()) {
                    do {
                        val indexName = cursor.getString(0)
                        val indexSql = cursor.getString(1)
                        // Automatic indexes for PRIMARY KEY and UNIQUE constraints have no SQL and
                        // are rebuilt by sqlite when the new table is created.
                        if (indexName.startsWith("sqlite_autoindex_")) {
                            continue // index created automatically by sqlite
                        }
                        // An index without SQL can only be skipped when it is being dropped
                        // anyway; otherwise it could not be recreated after the table swap.
                        if (indexSql == null) {
                            if (!droppedIndexes.contains(indexName.lowercase())) {
                                throw UnsupportedOperationException("Could not get index sql for $indexName")
                            }
                        } else {
                            map[indexName] = indexSql
                        }
                    } while (cursor.moveToNext())
                }
                map
            }
        }
    }

    /**
     * Adds a new column to the table.
     *
     * @param columnName   Column name
     * @param datatype     Column datatype (such as int or text)
     * @param isNotNull    True if the column should not contain any null values
     * @param primaryKeyPosition Position in the Primary Key (start with 1)
     * @return self to chain methods.
     */
    fun addColumn(columnName: String, datatype: String, isNotNull: Boolean, primaryKeyPosition: Int, defaultValueExpr: String?): DatabaseMigrations {
        // A null defaultValueExpr leaves the new column out of the INSERT, so copied rows get null
        // or the column default.
        newColumns.add(ColumnDefinition(columnName, datatype, isNotNull, primaryKeyPosition, defaultValueExpr))
        return this
    }

    /**
     * Replaces a column. This is needed if you want to change the datatype.
     *
     * @param columnName   Column name to replace
     * @param datatype     New datatype
     * @param isNotNull    True if this column should not contain null values
     * @param primaryKeyPosition Position in the Primary Key (start with 1)
     * @param valueExpr    Sql expression used to insert values from the old table into the new one
     * @return self to chain methods
     */
    fun replaceColumn(columnName: String, datatype: String, isNotNull: Boolean, primaryKeyPosition: Int, valueExpr: String? = "`$columnName`"): DatabaseMigrations {
        // Keys are lowercased so the match with existing column names ignores case.
        replacedColumns[columnName.lowercase()] = ColumnDefinition(columnName, datatype, isNotNull, primaryKeyPosition, valueExpr)
        return this
    }

    /**
     * Perform the migration
     *
     * @param database Database to migrate
     */
    @SuppressLint("RestrictedApi")
    fun migrate(database: SupportSQLiteDatabase) {
        val existingTableInfo = androidx.room.util.TableInfo.read(database, tableName)
        // Index SQL is read before the old table is dropped, because dropping the table also
        // removes its indexes from sqlite_master.
        val indexMap = readIndexSql(database, tableName)

        // create new table build create table statement
        val newColumns = createNewTable(database, existingTableInfo)

        insertIntoNewTable(database, newColumns)

        // replace tables
        database.execSQL("DROP TABLE `$tableName`")
        // The new table is created as __new_<table>, filled, and only then renamed over the
        // dropped original.
        database.execSQL("ALTER TABLE `__new_" + tableName + "` RENAME TO `" + tableName + "`")

        // Indexes are created only after the rename, so they are attached to the final table name.
        applyIndexes(database, indexMap)
    }

    /**
     * Tells the migration that those columns should be not null
     * @return self to chain methods
     */
    fun makeNotNull(vararg columnNames: String): DatabaseMigrations {
        columnNames.forEach {
            // Stored as false to mean "nullable is false"; createNewTable inverts it.
            notNullColumns[it.lowercase()] = false
        }
        return this
    }

    /**
     * Drops an existing column
     *
     * @param columnName Name of the column
     * @return self to chain methods
     */
    fun dropColumn(columnName: String): DatabaseMigrations {
        // Names are lowercased to match existing columns regardless of case.
        removedColumns.add(columnName.lowercase())
        return this
    }

    private class ColumnDefinition(val name: String, private val type: String, private val isNotNull: Boolean, val primaryKeyPosition: Int, val valueExpr: String?) {

        fun withNotNull(isNotNull: Boolean): ColumnDefinition {
            var valueExprReplacement: String? = valueExpr
            if (isNotNull && valueExpr != null) {
                // A column made NOT NULL must not receive nulls from the old rows, so they are
                // replaced by '' for text columns and 0 for every other type, e.g. `price` becomes
                // coalesce(`price`, 0).
                val defaultValue = if ("text".equals(type, ignoreCase = true)) "''" else "0"
                valueExprReplacement = "coalesce($valueExpr, $defaultValue)"
            }
            return ColumnDefinition(name, type, isNotNull, primaryKeyPosition, valueExprReplacement)
        }

        fun toSql(): String {
            return "`$name` $type${if (isNotNull) " NOT NULL" else ""}"
        }
    }

    companion object {
        /**
         * Creates a migration task.
         *
         * @param tableName   Name of the table to migrate.
         * @return Instance to chain methods
         */
        fun create(tableName: String): DatabaseMigrations {
            return DatabaseMigrations(tableName)
        }

        private fun comparePrimaryKey(a: ColumnDefinition, b: ColumnDefinition): Int {
            return a.primaryKeyPosition.compareTo(b.primaryKeyPosition)
        }
    }
}
