/*
 * Picks the app locale by matching the device's first configured locale against a comma-separated
 * language list read once from resources, falling back to English.
 */
package app.locale

import android.app.Application
import java.util.Locale
import resources.R

class SupportedLocaleProvider(private val application: Application) : LocaleProvider {

    private val supportedLocales: List<Locale> =
        application.getString(R.string.languages).split(",").map { Locale(it) }

    override fun getLocale(): Locale {
        val currentLocale: Locale? = application.resources.configuration.locales[0]
        // Only languages are compared, so a device locale with a region still matches a bare
        // language entry.
        return if (currentLocale != null && supportedLocales.any { it.language == currentLocale.language }) {
            currentLocale
        } else {
            Locale.ENGLISH
        }
    }
}
