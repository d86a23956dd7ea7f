/*
 * Offers a static init whose body is empty, so calling it does nothing.
 */
package com.raltalor.purple.android;

public final class StartupInitializer {

    public static void init() {
    }
}
