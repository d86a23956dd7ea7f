package textutils

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.util.Linkify
import androidx.core.text.HtmlCompat

/**
 * Turns the web addresses and e-mail addresses in the text into links.
 */
@Suppress("UNUSED_PARAMETER")
fun linkify(context: Context, text: Spannable): Boolean = Linkify.addLinks(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)

/**
 * The text with its HTML markup applied; null gives an empty text.
 */
fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
