/*
 * Wraps a ReentrantReadWriteLock so that a thread already holding read locks can take the write
 * lock and afterwards gets its read holds back.
 */
package app.lock

import java.util.concurrent.locks.ReentrantReadWriteLock

class ReadWriteGuard {

    private val lock = ReentrantReadWriteLock()

    fun <T> runWithReadLock(block: () -> T): T {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            return block()
        } finally {
            readLock.unlock()
        }
    }

    fun <T> runWithWriteLock(block: () -> T): T {
        val readLock = lock.readLock()
        // Unlock ReadLock even multiple times before acquiring WriteLock for upgrading it
        var holdCount = 0
        // The lock forbids upgrading, so a thread that holds reads would block forever. Its read
        // holds (e.g. 2) are dropped first, which lets other writers in meanwhile. If the thread
        // already owns the write lock, it keeps them.
        if (lock.writeHoldCount == 0) {
            holdCount = lock.readHoldCount
            repeat(holdCount) {
                readLock.unlock()
            }
        }
        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            return block()
        } finally {
            // Restore ReadLock before releasing WriteLock for downgrading
            repeat(holdCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }
}
