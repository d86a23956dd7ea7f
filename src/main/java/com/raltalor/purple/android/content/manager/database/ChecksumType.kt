/*
 * Lists the checksum algorithms a value can name, including none.
 */
package com.raltalor.purple.android.content.manager.database

enum class ChecksumType {
    NONE,
    MD5,
    SHA1,
    SHA256
}
