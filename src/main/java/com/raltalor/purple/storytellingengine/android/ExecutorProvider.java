/*
 * DefaultPlatform answers each name with one shared single-thread executor and treats
 * releaseForEngine as a no-op.
 */
package com.raltalor.purple.storytellingengine.android;

import java.util.concurrent.Executor;

/**
 * Hands out named executors to the engines and lets an engine release what it used.
 */
public interface ExecutorProvider {
    Executor getExecutor(String name);

    void releaseForEngine(String engineId);
}
