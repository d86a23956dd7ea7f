/*
 * Completes a kiosk action URL handler after construction by calling its register method.
 */
package app.di;

import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;

public final class KioskActionUrlHandlerInitializer {
    public static void initialize(PurpleKioskActionUrlHandler purpleKioskActionUrlHandler) {
        purpleKioskActionUrlHandler.register();
    }
}
