/*
 * Copies the legacy kiosk records that belong to locally stored content packages into the catalog
 * database. doMigration runs on the IO dispatcher and first reads everything it needs from the
 * kiosk database: preview issues and issues matched by package id, the parent issues of those
 * previews, their properties and content records, and the publications they refer to with
 * properties and TOC settings. applyMigration then writes publications, issues and preview issues,
 * each with its contents, inside one catalog transaction. An issue or preview issue is written
 * only when its publication was written in the same run, so records of channel publications and of
 * publications absent from the kiosk database are dropped.
 */
package com.raltalor.purple.android.catalog

import android.app.Application
import androidx.room.Room
import app.catalog.db.IssueContentEntity
import app.catalog.db.IssueEntity
import app.catalog.db.PreviewIssueEntity
import app.catalog.db.PublicationEntity
import com.raltalor.purple.android.catalog.db.KioskDatabase
import com.raltalor.purple.android.catalog.db.Migration10To11
import com.raltalor.purple.android.catalog.db.Migration11To12
import com.raltalor.purple.android.catalog.db.Migration12To13
import com.raltalor.purple.android.catalog.db.Migration15To16
import com.raltalor.purple.android.catalog.db.Migration1To10
import com.raltalor.purple.android.catalog.db.Migration2To3
import com.raltalor.purple.android.catalog.db.Migration3To4
import com.raltalor.purple.android.catalog.db.Migration4To5
import com.raltalor.purple.android.catalog.db.Migration5To6
import com.raltalor.purple.android.catalog.db.Migration6To7
import com.raltalor.purple.android.catalog.db.Migration7To8
import com.raltalor.purple.android.catalog.db.Migration8To9
import com.raltalor.purple.android.catalog.db.Version_13_14_ContentShareIcon
import com.raltalor.purple.android.catalog.db.Version_14_15_RemoveFields
import com.raltalor.purple.android.catalog.db.Version_16_17_CatalogApi
import com.raltalor.purple.android.catalog.db.Version_9_10_ThumbnailDisplayDataMigration
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import download.DownloadIds
import app.issues.ContentFile
import app.issues.DatabaseIssueContent
import app.issues.Issue
import app.issues.PreviewIssue
import app.issues.Property
import app.issues.Publication
import kioskdb.TocSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the entries of the legacy KioskDatabase that belong to the locally stored content
 * packages into the CatalogDatabase. The KioskDatabase itself is left as it is.
 */
class CatalogMigrationHelper(
    private val application: Application,
    private val issueContentManager: IssueContentManager,
    private val catalogDatabase: CatalogDatabase,
    private val kioskDatabase: KioskDatabase = Room.databaseBuilder(
        application,
        KioskDatabase::class.java,
        "kiosk.db"
    )
        .addMigrations(
            Migration1To10,
            Migration2To3,
            Migration3To4,
            Migration4To5,
            Migration5To6,
            Migration6To7,
            Migration7To8,
            Migration8To9,
            Version_9_10_ThumbnailDisplayDataMigration,
            Migration10To11,
            Migration11To12,
            Migration12To13,
            Version_13_14_ContentShareIcon,
            Version_14_15_RemoveFields,
            Migration15To16,
            Version_16_17_CatalogApi
        )
        .build()
) {

    /**
     * All kiosk reads finish before the catalog transaction starts, so the transaction holds only
     * inserts; with no content packages nothing is read or written.
     */
    suspend fun doMigration() {
        withContext(Dispatchers.IO) {
            val oldContents = issueContentManager.getContentPackages()
            if (oldContents.isEmpty()) {
                // do nothing if there is no old garbage to throw in here in the first place
                return@withContext
            }
            val issueDao = kioskDatabase.issueDao()
            val issueAssetDao = kioskDatabase.assetDao()
            // talteVikDao supplies the content bundle records that are merged with the assetDao
            // records further down.
            val issueContentBundlesDao = kioskDatabase.talteVikDao()
            val publicationDao = kioskDatabase.publicationDao()
            val previewIssueDao = kioskDatabase.previewIssueDao()
            val issuePropertyDao = kioskDatabase.propertyDao()
            val tocSettingsDao = kioskDatabase.tocSettingsDao()
            // Each wrapped package id is looked up both as a preview issue and as an issue, and
            // mapNotNull drops ids that match neither table.
            val contentPackageIds = oldContents.map { it.id }.map(DownloadIds::wrap)
            val previewIssues = contentPackageIds.mapNotNull { previewIssueDao.findById(it) }
            val foundIssues = contentPackageIds.mapNotNull { issueDao.findById(it) }
            val parentIssues = previewIssues.mapNotNull { it.parentIssueId }.mapNotNull {
                issueDao.findById(it)
            }
            // distinct removes an issue reached both through its own package and as a parent,
            // judged by Issue equality.
            val issues = (foundIssues + parentIssues).distinct()
            // Keyed by issue id; applyMigration reads this with orEmpty, so an issue without
            // properties gets an empty map.
            val issuePropertiesMap = issues.associate {
                val properties = issuePropertyDao.findByIssueId(it.id)
                it.id to properties
            }
            // An issue's contents are its assets followed by its content bundles in one list;
            // applyMigration tells the two kinds apart again by checking for ContentFile.
            val issueContentsMap = issues.associate { issue ->
                val contents = issueAssetDao.findByIssueId(issue.id) +
                    issueContentBundlesDao.findByIssueId(issue.id)
                issue.id to contents
            }
            val previewIssuesContentMap = previewIssues.associate { previewIssue ->
                val contents = issueAssetDao.findByPreviewIssueId(previewIssue.id) +
                    issueContentBundlesDao.findByPreviewIssueId(previewIssue.id)
                previewIssue.id to contents
            }
            // Publication ids come from both issues and previews and are deduplicated so each
            // publication is looked up once; ids with no kiosk record are dropped on the next
            // line.
            val publicationIds = (issues.map { it.publicationId } +
                previewIssues.map { it.publicationId }).distinct()
            val publications = publicationIds.mapNotNull { publicationDao.findById(it) }
            val publicationPropertiesMap = publications.associate { publication ->
                val properties = issuePropertyDao.findByPublicationId(publication.id)
                publication.id to properties
            }
            // A publication with no stored TOC settings gets a default TocSettings built from its
            // id, so every fetched publication has an entry here.
            val publicationTocSettings = publications.associate { publication ->
                publication.id to (
                    tocSettingsDao.findByPublicationId(publication.id) ?: TocSettings(
                        publication.id
                    )
                )
            }
            // Room rolls the transaction back if any insert throws, so a failed run leaves none of
            // its catalog rows behind.
            catalogDatabase.runInTransaction {
                applyMigration(
                    issues = issues,
                    issueProperties = issuePropertiesMap,
                    issueContents = issueContentsMap,
                    previewIssues = previewIssues,
                    previewIssueContents = previewIssuesContentMap,
                    publications = publications,
                    publicationProperties = publicationPropertiesMap,
                    publicationTocSettings = publicationTocSettings
                )
            }
        }
    }

    /**
     * Must run inside the catalog transaction opened by doMigration; publicationMap records which
     * publications were written and gates the issue and preview loops.
     */
    private fun applyMigration(
        issues: List<Issue>,
        issueProperties: Map<String, List<Property>>,
        issueContents: Map<String, List<DatabaseIssueContent>>,
        previewIssues: List<PreviewIssue>,
        previewIssueContents: Map<String, List<DatabaseIssueContent>>,
        publications: List<Publication>,
        publicationProperties: Map<String, List<Property>>,
        publicationTocSettings: Map<String, TocSettings>
    ) {
        val publicationDao = catalogDatabase.publicationDao()
        val issueDao = catalogDatabase.issueDao()
        val issueContentDao = catalogDatabase.issueContentDao()
        val previewIssueDao = catalogDatabase.previewIssueDao()
        val publicationMap: MutableMap<String, PublicationEntity> = mutableMapOf()
        // A publication counts as a channel only when a property named channel has the exact value
        // true, so a value such as TRUE or yes is still copied.
        publications.forEach { oldPublication ->
            val properties = publicationProperties[oldPublication.id].orEmpty()
            // channel publications are not taken over
            if (!properties.any { it.name == "channel" && it.value == "true" }) {
                val tocSettings = publicationTocSettings[oldPublication.id]
                // A missing settings entry or a null flag leaves TOC page labels enabled.
                val tocLabels = tocSettings?.isTocPageLabelsEnabled ?: true
                // LARGE maps to LARGE; SMALL, any other style or missing settings all map to
                // SMALL.
                val tocStyle = when (tocSettings?.tocStyle) {
                    TocStyle.LARGE -> CatalogPublicationTocStyle.LARGE
                    TocStyle.SMALL -> CatalogPublicationTocStyle.SMALL
                    else -> CatalogPublicationTocStyle.SMALL
                }
                // Every migrated publication is typed KIOSK; when two properties share a name,
                // associate keeps the later value.
                val publication = PublicationEntity(
                    id = oldPublication.id,
                    name = oldPublication.name,
                    type = PublicationType.KIOSK,
                    tocPageLabelsEnabled = tocLabels,
                    tocStyle = tocStyle,
                    properties = properties.associate { it.name to it.value }
                )
                publicationDao.insert(publication)
                publicationMap[publication.id] = publication
            }
        }
        // For example, an issue of a channel publication is skipped here together with all of its
        // contents.
        issues.forEach { oldIssue ->
            if (publicationMap[oldIssue.publicationId] != null) {
                // Duplicate property names collapse the same way as for publications, the last
                // value winning.
                val properties = (issueProperties[oldIssue.id].orEmpty())
                    .associate { it.name to it.value }
                // Every migrated issue gets IssueType.ISSUE, whatever it was in the kiosk
                // database.
                val issue = IssueEntity(
                    id = oldIssue.id,
                    version = oldIssue.version,
                    name = oldIssue.name,
                    alias = oldIssue.alias,
                    type = IssueType.ISSUE,
                    externalId = oldIssue.externalIssueId,
                    productId = oldIssue.productId,
                    publicationDate = oldIssue.publicationDate,
                    publicationId = oldIssue.publicationId,
                    contentLength = oldIssue.contentLength,
                    isPurchasable = oldIssue.isPurchasable,
                    isComingSoon = oldIssue.isComingSoon,
                    forceContentPageShareEnabled = oldIssue.isForceContentPageShareEnabled,
                    contentShareIconDisabled = oldIssue.isContentShareIconDisabled,
                    properties = properties
                )
                issueDao.insert(issue)
                // Issue contents are stored with issueId set and previewIssueId null, the reverse
                // of the preview contents below.
                val contents = (issueContents[oldIssue.id].orEmpty())
                contents.forEach {
                    issueContentDao.insert(
                        IssueContentEntity(
                            id = it.id,
                            issueId = oldIssue.id,
                            previewIssueId = null,
                            url = it.url,
                            contentLength = it.contentLength,
                            type = if (it is ContentFile) {
                                // ContentFile entries become ASSET; every other
                                // DatabaseIssueContent becomes CONTENT_BUNDLE.
                                CatalogIssueContentType.ASSET
                            } else {
                                CatalogIssueContentType.CONTENT_BUNDLE
                            }
                        )
                    )
                }
            }
        }
        // Previews are written after publications and issues and pass through the same publication
        // check.
        previewIssues.forEach { oldPreviewIssue ->
            if (publicationMap[oldPreviewIssue.publicationId] != null) {
                // The preview's parentIssueId becomes the catalog issueId, with orEmpty standing
                // in when it is null.
                val previewIssue = PreviewIssueEntity(
                    id = oldPreviewIssue.id,
                    version = oldPreviewIssue.version,
                    contentLength = oldPreviewIssue.contentLength,
                    issueId = oldPreviewIssue.parentIssueId.orEmpty(),
                    publicationId = oldPreviewIssue.publicationId
                )
                previewIssueDao.insert(previewIssue)
                val contents = previewIssueContents[oldPreviewIssue.id].orEmpty()
                contents.forEach {
                    // Preview contents carry previewIssueId and a null issueId, with the same
                    // ASSET or CONTENT_BUNDLE choice as issue contents.
                    issueContentDao.insert(
                        IssueContentEntity(
                            id = it.id,
                            issueId = null,
                            previewIssueId = oldPreviewIssue.id,
                            url = it.url,
                            contentLength = it.contentLength,
                            type = if (it is ContentFile) {
                                CatalogIssueContentType.ASSET
                            } else {
                                CatalogIssueContentType.CONTENT_BUNDLE
                            }
                        )
                    )
                }
            }
        }
    }
}
