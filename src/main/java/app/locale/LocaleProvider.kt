/*
 * Supplies the single Locale the app should use through getLocale.
 */
package app.locale

import java.util.Locale

interface LocaleProvider {

    fun getLocale(): Locale

}
