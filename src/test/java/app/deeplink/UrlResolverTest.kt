package app.deeplink

import app.deeplink.UrlResolver.resolve
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UrlResolverTest {
    @Test
    fun rewritesLegacyLinksToPurpleRoutes() {
        // A pkapp action maps to a kiosk route.
        assertEquals("purple://kiosk/open", "pkapp:action/openKiosk".resolve())
        assertEquals("purple://content/page/alias/intro/open", "pkapp:navigate/alias/intro".resolve())
        // The `..` segment becomes the current issue and p1 the page, while the query and fragment
        // carry over unchanged.
        assertEquals(
            "purple://kiosk/issue/current/page/p1/open?hideNav=1#interest1",
            "pkitem://purple/../p1?hideNav=1#interest1".resolve()
        )
        // A lone path segment is taken as the issue id, so the link opens the issue without naming
        // a page.
        assertEquals("purple://kiosk/issue/42/open", "pkitem://purple/42".resolve())
        // Links of other schemes pass through as they are.
        assertEquals("https://example.org/x", "https://example.org/x".resolve())
        // with no issue id in its path a pkitem link stays as it is
        assertEquals("pkitem://purple/?hideNav=1", "pkitem://purple/?hideNav=1".resolve())
    }
}
