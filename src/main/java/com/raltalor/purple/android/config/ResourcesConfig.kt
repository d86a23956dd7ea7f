package com.raltalor.purple.android.config

/**
 * Where the app's dynamic web resources are downloaded from, as the catalog's AppStatus answers it.
 */
data class ResourcesConfig(
    val url: String,
    val lastModified: Long
)
