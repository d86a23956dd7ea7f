/*
 * Pins down UriUtils string handling under Robolectric, which supplies android.net.Uri: scheme
 * stripping, path normalisation, file names, bundle-id removal and query appending.
 */
package app.util

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UriUtilsTest {

    @Test
    fun stripScheme() {
        assertEquals("images/a.jpg", UriUtils.stripScheme("file:///images/a.jpg"))
        assertEquals("images/a.jpg", UriUtils.stripScheme("images/a.jpg"))
        assertEquals("/data/a.jpg", UriUtils.stripScheme("/data/a.jpg"))
    }

    @Test
    fun normalize() {
        assertEquals("a/c.html", UriUtils.normalize("a/./b/../c.html"))
        // Only the path is normalised: the double slash collapses, while ".." inside the query and
        // the fragment is kept.
        assertEquals("stcontent://id/b.html?x=../y#f", UriUtils.normalize("stcontent://id/a/..//b.html?x=../y#f"))
        // Resolving a trailing ".." leaves the parent's trailing slash.
        assertEquals("/a/", UriUtils.normalize("/a/b/.."))
        assertEquals("page.html", UriUtils.normalize("page.html"))
    }

    @Test
    fun getFileName() {
        assertEquals("thumb.jpg", UriUtils.getFileName("https://host/a/b/thumb.jpg?v=2#x"))
        assertEquals("thumb.jpg", UriUtils.getFileName("thumb.jpg"))
    }

    @Test
    fun bundleIdAndHost() {
        // The bundle id is matched regardless of case and removed, so the next path segment
        // becomes the authority.
        val own = UriUtils.removeBundleId("purple://com.example.App/kiosk/open", "com.example.app")
        assertEquals("purple://kiosk/open", own)
        // getUriHost gives null for the plain kiosk host, but it returns another app's bundle id.
        assertNull(UriUtils.getUriHost(Uri.parse(own)))
        // A longer id that only starts with the bundle id is left alone.
        assertEquals("purple://com.example.appx/kiosk", UriUtils.removeBundleId("purple://com.example.appx/kiosk", "com.example.app"))
        assertEquals("com.other.app", UriUtils.getUriHost(Uri.parse("purple://com.other.app/kiosk/open")))
    }

    @Test
    fun appendQueryParameters() {
        val builder = Uri.parse("https://host/issue?a=1").buildUpon()
        UriUtils.appendQueryParameters(builder, mapOf("providerType" to "account", "receipt" to "r 1"))
        // New parameters follow the existing ones in map order, and the space is percent-encoded
        // as %20.
        assertEquals("https://host/issue?a=1&providerType=account&receipt=r%201", builder.build().toString())
    }
}
