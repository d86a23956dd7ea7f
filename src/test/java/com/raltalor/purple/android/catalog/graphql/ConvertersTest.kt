/*
 * Checks the extension converters that turn generated GraphQL fragment classes into app models,
 * using fragments built by hand instead of server answers. An issue fragment becomes a catalog.db
 * issue with its publication and content rows, and the same fragment with a preview length becomes
 * the preview issue. App status variants become ConfigStatus values, entitlement fragments become
 * a result or throw EntitlementError, and a model ContentFilter becomes the query input. Because
 * the fragments are constructed directly, a schema change that alters their constructors fails to
 * compile here first.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.AppAvailableFields
import app.catalog.graphql2.AppUnavailableFields
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql2.IssueResourceFields
import app.catalog.graphql2.IssueResources
import app.catalog.graphql2.LocalIssueDetailsConnectionFields
import app.catalog.graphql2.PropertyFields
import app.catalog.model.StringFilter
import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.ResourceType
import com.raltalor.purple.android.catalog.type.TocStyle
import com.raltalor.purple.android.config.ConfigStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * The converters on the fragments the catalog operations read: issue details into catalog.db rows,
 * app status into its config, entitlement answers, and a model filter into its GraphQL input.
 */
class ConvertersTest {

    /**
     * Every resource gets a length of 10 and a URL derived from its id.
     */
    private fun resource(id: String, type: ResourceType) =
        IssueResourceFields(contentLength = 10L, id = id, type = type, url = "http://files/$id")

    /**
     * Each field has a distinct value so every mapping can be traced. The purchase options include
     * UNKNOWN__, and the content-share property is given as the string "true".
     */
    private fun issue(previewContentLength: Long?) = LocalIssueDetailsConnectionFields.OnIssue(
        __typename = "Issue",
        id = "i1",
        version = 3,
        name = "Issue 1",
        alias = "issue-1",
        externalId = "ext-1",
        contentLength = 1234L,
        previewContentLength = previewContentLength,
        publicationDate = "2024-05-01T10:00:00Z",
        access = Access.PURCHASABLE,
        productId = "prod-1",
        properties = listOf(
            LocalIssueDetailsConnectionFields.Property("Property", PropertyFields("contentShareIconDisabled", "true"))
        ),
        publication = LocalIssueDetailsConnectionFields.Publication(
            id = "p1",
            name = "Publication",
            type = PublicationType.KIOSK,
            properties = emptyList(),
            tocSettings = LocalIssueDetailsConnectionFields.TocSettings(pageLabelsEnabled = true, style = TocStyle.LARGE)
        ),
        purchaseData = LocalIssueDetailsConnectionFields.PurchaseData(
            purchased = true,
            purchasedBy = listOf(PurchaseOption.ACCOUNT, PurchaseOption.UNKNOWN__)
        ),
        issueResources = IssueResources(
            resources = listOf(IssueResources.Resource("Resource", resource("r1", ResourceType.CONTENT_BUNDLE))),
            previewResources = listOf(IssueResources.PreviewResource("Resource", resource("pr1", ResourceType.ASSET)))
        )
    )

    @Test
    fun localIssueDetailsBecomeCatalogRows() {
        val onIssue = issue(previewContentLength = 99L)
        val dbIssue = onIssue.toDatabaseCatalogIssue()

        assertEquals("i1", dbIssue.id)
        assertEquals(3, dbIssue.version)
        assertEquals(1234L, dbIssue.contentLength)
        // The ISO timestamp with a Z suffix is parsed as UTC and stored as epoch milliseconds.
        assertEquals(1714557600000L, dbIssue.publicationDate)
        // Access.PURCHASABLE is what makes isPurchasable true.
        assertTrue(dbIssue.isPurchasable)
        assertTrue(dbIssue.isPurchased)
        // The UNKNOWN__ purchase option is dropped, leaving only ACCOUNT.
        assertEquals(setOf(CatalogPurchaseOption.ACCOUNT), dbIssue.purchasedBy)
        assertEquals("p1", dbIssue.publicationId)
        // The flag comes from the contentShareIconDisabled property and its string value "true".
        assertTrue(dbIssue.isContentShareIconDisabled)
        assertEquals("p1", dbIssue.publication.id)
        // A table of contents style that the app does not know falls back to the small one.
        val unknownStyle = onIssue.copy(publication = onIssue.publication.copy(tocSettings = onIssue.publication.tocSettings.copy(style = TocStyle.UNKNOWN__)))
        assertEquals(CatalogPublicationTocStyle.SMALL, unknownStyle.toDatabaseCatalogIssue().publication.tocStyle)
        // Only the main resource r1 becomes a content row of the issue; the preview resource pr1
        // does not.
        assertEquals(1, dbIssue.issueContents.size)
        assertEquals(CatalogIssueContentType.CONTENT_BUNDLE, dbIssue.issueContents[0].type)
        assertEquals("i1", dbIssue.issueContents[0].issueId)
        // A content row points either to an issue or to a preview issue; here issueId is set and
        // previewIssueId is null.
        assertNull(dbIssue.issueContents[0].previewIssueId)

        // toIssueContent takes the already converted issue and the preview length, and builds an
        // id by putting preview_ before the issue id.
        val preview = onIssue.toIssueContent(dbIssue, 99L)
        assertEquals("preview_i1", preview.id)
        assertEquals(99L, preview.contentLength)
        assertEquals("i1", preview.issueId)
        assertEquals(listOf("pr1"), preview.issueContents.map { it.id })
        // The preview's content rows link the other way round from the issue's rows.
        assertEquals("preview_i1", preview.issueContents[0].previewIssueId)
        assertNull(preview.issueContents[0].issueId)
    }

    @Test
    fun appStatusGivesItsConfigStatus() {
        // AppStatus is a union, so exactly one on-field is set, matching __typename.
        val available = AppStatusQuery.AppStatus(
            __typename = "AppAvailable",
            onAppAvailable = AppStatusQuery.OnAppAvailable(
                "AppAvailable",
                AppAvailableFields(
                    AppAvailableFields.Config(
                        dynamicResources = AppAvailableFields.DynamicResources(lastModified = 5L, url = "http://files/res.zip"),
                        entitlementConfig = null,
                        sharingConfig = AppAvailableFields.SharingConfig("app/{id}", "content/{id}")
                    )
                )
            ),
            onAppUnavailable = null,
            onAppUpdateRequired = null
        )
        // dynamicResources becomes resourcesConfig; a null entitlementConfig does not stop the
        // conversion.
        val config = available.toConfig() as ConfigStatus.Available
        assertEquals("http://files/res.zip", config.config.resourcesConfig.url)
        assertEquals(5L, config.config.resourcesConfig.lastModified)

        val unavailable = AppStatusQuery.AppStatus(
            __typename = "AppUnavailable",
            onAppAvailable = null,
            onAppUnavailable = AppStatusQuery.OnAppUnavailable("AppUnavailable", AppUnavailableFields("maintenance")),
            onAppUpdateRequired = null
        )
        // An unavailable app maps to Forbidden, carrying the server's message.
        assertEquals(ConfigStatus.Forbidden("maintenance"), unavailable.toConfig())
    }

    @Test
    fun entitlementErrorIsThrownWithItsCode() {
        // A user-data answer has a null error branch and yields its tokens.
        val granted = EntitlementFields(
            "EntitlementUserData",
            null,
            EntitlementFields.OnEntitlementUserData("at", "rt", listOf("reader"))
        ).toEntitlement()
        assertEquals("at", granted.accessToken)
        assertEquals("rt", granted.refreshToken)

        try {
            EntitlementFields(
                "EntitlementError",
                EntitlementFields.OnEntitlementError(EntitlementErrorCode.AUTHENTICATION_ERROR, "bad token"),
                null
            ).toEntitlement()
            // fail throws an AssertionError, which the EntitlementError catch below does not
            // catch, so reaching it fails the test.
            fail("an entitlement error must throw")
        } catch (error: EntitlementError) {
            // The server's error code maps to the EntitlementError.Code of the same name, and its
            // message becomes the exception message.
            assertEquals(EntitlementError.Code.AUTHENTICATION_ERROR, error.code)
            assertEquals("bad token", error.message)
        }
    }

    @Test
    fun contentFilterBecomesItsInput() {
        // Only values is given; operation and value stay null.
        val filter = app.catalog.model.ContentFilter(
            id = StringFilter(operation = null, value = null, values = listOf("i1", "i2"))
        )
        val input = filter.toSectionItem()
        @Suppress("UNCHECKED_CAST")
        val id = (input.id as Optional.Present<app.catalog.query.StringFilter?>).value!!
        // The list is wrapped in Optional.Present, while the null operation becomes Absent rather
        // than Present(null).
        assertEquals(Optional.Present(listOf("i1", "i2")), id.values)
        assertEquals(Optional.Absent, id.operation)
        // negated is sent as Present(false) even though the model filter has no such value.
        assertEquals(Optional.Present(false), id.negated)
        assertEquals(Optional.Absent, input.and)
        // Fields the model filter leaves unset, such as alias, are not sent.
        assertFalse(input.alias is Optional.Present)
    }
}
