package com.raltalor.purple.android.content.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.content.manager.AndroidStorageManager.StorageInfo
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.content.manager.database.StorageType
import mu.KLogging as Logger
import java.io.File
import java.io.IOException

/**
 * [StorageEnumerator] that lists the app's files directories on internal and external storage.
 * The app's external files directories that are not removable are of type [StorageType.INTERNAL],
 * removable ones (e.g. SD cards) are of type [StorageType.EXTERNAL].
 */
internal class AndroidStorageEnumerator(private val context: Context) : StorageEnumerator {
  private val gson by lazy { Gson() }

  /**
   * Instantiate a new [Storage] item with the stored or a newly generated UUID and [Storage.path] to [basePath]/content/
   *
   * @param basePath Path e.g. retrieved by calling [Context.getExternalFilesDir] or similar
   * @param type Type of the storage e.g. [StorageType.INTERNAL] or [StorageType.EXTERNAL]
   */
  private fun createStorage(basePath: File, type: StorageType): Storage? =
      try {
        // The UUID is read or created first; any exception here or below yields null instead of a
        // storage.
        val uuid = getOrCreateUuid(basePath)
        val storage = Storage(
            uuid,
            getContentDir(basePath).let { it.path },
            type
        )
        storage
      } catch (e: Exception) {
        logger.error(e) { "Could not init external files dir: ${e.message}" }
        CrashReportManager.logWarning("Could not init external files dir: ${e.message}")
        // Callers skip a null storage, so one failing directory does not stop enumeration of the
        // others.
        null
      }

  /**
   * Returns the content directory below [basePath], creating it if it does not exist yet.
   *
   * @param basePath Path e.g. retrieved by calling [Context.getExternalFilesDir] or similar.
   * @return the root contentDir.
   */
  private fun getContentDir(basePath: File): File {
    val contentDir = File(basePath, "content")
    if (!contentDir.isDirectory) {
      // The mkdirs result is ignored; a failure surfaces later when info.json cannot be written.
      contentDir.mkdirs()
    }
    return contentDir
  }

  /**
   * Loads existing uuid on [contentDir]/info.json or creates a new [StorageInfo]
   *
   * @throws IOException if the info.json file was not deleted because of some error reading the file
   * @return the uuid of the info object
   */
  @Throws(IOException::class)
  private fun getOrCreateUuid(basePath: File): String {
    val contentDir: File = getContentDir(basePath)

    // Try to init json access file
    val infoFile = File(contentDir, "info.json")

    var info: StorageInfo?
    if (infoFile.exists()) {
      try {
        infoFile.reader().buffered().use {
          // The file is read again by readText; the buffered reader only scopes the use block.
          info = gson.fromJson(infoFile.readText(), StorageInfo::class.java)
        }
        // A JSON file that parses to null makes this throw, which is handled like unreadable JSON.
        return info!!.uuid
      } catch (e: Exception) {
        // unreadable json file: delete it and create a new one
        if (!infoFile.delete()) {
          logger.error(e) { "Could not delete storage paths json: $infoFile" }
          CrashReportManager.logWarning("Could not delete storage paths json: $infoFile")
          throw IOException("Could not delete storage paths json: $infoFile")
        }
      }
    }
    // Reached when no file exists or the corrupt one was deleted; the new UUID is persisted before
    // being returned.
    info = StorageInfo()
    infoFile.writer().buffered().use {
      gson.toJson(info, it)
    }
    return info!!.uuid
  }

  /**
   * Get the available storages that can be used for saving packages.
   * Falls back to the app's internal files directory if none of them is internal.
   *
   * @return the list of [Storage] items of root directories.
   */
  @SuppressLint("NewApi")
  override fun enumerate(): List<Storage> {
    val storages = ArrayList<Storage>()

    // Primary external files directory
    val externalFilesDir: File? = context.getExternalFilesDir(null)
    if (externalFilesDir != null) {
      // The primary external directory is always listed as INTERNAL and added first.
      createStorage(externalFilesDir, StorageType.INTERNAL)?.let { storages.add(it) }
    }

    // Entries in this array can be null for storage that is currently unavailable.
    val externalFilesDirs: MutableList<File?> = context.getExternalFilesDirs(null).toMutableList()

    // Skip the primary directory, it has already been added
    val filesDirsFiltered: MutableList<File?> = mutableListOf()
    for (dir: File? in externalFilesDirs) {
      // Comparing against the primary directory keeps it from being added twice.
      if (dir != null && dir != externalFilesDir) filesDirsFiltered.add(dir)
    }

    for (secondaryFilesDir: File? in filesDirsFiltered) {
      // The non-null assertion holds because nulls were filtered out above.
      val type = if (Environment.isExternalStorageRemovable(secondaryFilesDir!!)) {
        StorageType.EXTERNAL
      } else {
        StorageType.INTERNAL
      }

      createStorage(secondaryFilesDir, type)?.let { storages.add(it) }
    }


    // Check if one of our storages is internal and if not then add the internal files dir as fallback.
    val oneOfStoragesIsInternal = storages.any { storage ->
      storage.type == StorageType.INTERNAL
    }

    // The first condition is already covered by the second, because an empty list has no internal
    // storage; either way the app's private filesDir is appended so at least one INTERNAL storage
    // is offered when it can be created.
    if (storages.isEmpty() || !oneOfStoragesIsInternal) {
      CrashReportManager.logWarning("Fallback to internal storage")
      val internalFilesDir = context.filesDir
      createStorage(internalFilesDir, StorageType.INTERNAL)?.let { storages.add(it) }
    }

    // May still be empty if even the fallback directory could not be initialised.
    return storages
  }

  internal companion object : Logger()
}
