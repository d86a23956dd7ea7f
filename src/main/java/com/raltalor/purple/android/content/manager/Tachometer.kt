/*
 * Keeps one thread-safe total of transferred bytes and passes each amount on. The stream wrapper
 * feeds it every byte that its reads return.
 */
package com.raltalor.purple.android.content.manager

import java.io.FilterInputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * Counts the bytes that downloads have moved, and tells [onRecord] of each amount.
 */
class Tachometer(private val onRecord: (Long) -> Unit = {}) {
    // An AtomicLong, so parallel downloads can record at the same time without losing counts.
    private val total = AtomicLong()

    val totalBytes: Long
        get() = total.get()

    fun record(bytes: Long) {
        total.addAndGet(bytes)
        onRecord(bytes)
    }
}

/**
 * Records every byte read from [input] on [tachometer].
 */
class TachometerInputStream(input: InputStream, private val tachometer: Tachometer) : FilterInputStream(input) {
    /**
     * -1 marks the end of the stream and is not counted.
     */
    override fun read(): Int = super.read().also { if (it >= 0) tachometer.record(1) }

    /**
     * Only positive counts are recorded, so -1 at the end and 0 from an empty read add nothing;
     * FilterInputStream routes read(ByteArray) through here too.
     */
    override fun read(b: ByteArray, off: Int, len: Int): Int =
        super.read(b, off, len).also { if (it > 0) tachometer.record(it.toLong()) }
}
