/*
 * Turns a package bundle into its download HttpUrl: it finds the matching issue, takes the
 * bundle's own URL or builds one from kiosk configuration, then lets ContentUrlBuilder add
 * purchase parameters.
 */
package app.di

import app.content.download.PackageRequestFactory
import download.DownloadIds.wrap as issueId
import configuration.KioskConfigurationManager
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.content.manager.database.PackageBundle
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Builds the download URL of a package bundle, including the issue's purchase parameters
 */
class ContentUrlResolver(
    private val catalogRepository: GraphQLCatalogRepository,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val issueContentUrlBuilder: ContentUrlBuilder,
) : PackageRequestFactory {

    override fun createRequest(packageBundle: PackageBundle): HttpUrl {
        val contentId = packageBundle.packageId
        // Tries the regular issue first, then the preview issue; with neither, it throws
        // IllegalArgumentException.
        val issue = catalogRepository.findIssue(issueId(contentId))
            ?: catalogRepository.findPreviewIssue(issueId(contentId))
            ?: throw IllegalArgumentException("No issue found for content id: $contentId")

        // Without a bundle URL, kiosk k1, bundle b2 and file f.zip give
        // baseUrl/packages/k1/b2/f.zip.
        val urlBuilder = packageBundle.url?.toHttpUrl()?.newBuilder()
            ?: kioskConfigurationManager.baseUrl.toHttpUrl()
                .newBuilder()
                .addPathSegment("packages")
                .addPathSegment(kioskConfigurationManager.kioskId)
                .addPathSegment(packageBundle.id)
                .addPathSegment(packageBundle.fileName)

        // Converts through Uri and back; toHttpUrl throws if the result is not http or https.
        return issueContentUrlBuilder.buildContentUri(issue, urlBuilder.toString()).toString().toHttpUrl()
    }
}
