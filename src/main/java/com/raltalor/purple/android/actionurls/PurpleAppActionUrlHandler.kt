/*
 * Routes action URLs from the manager to the matching in-app action: in-app navigation, the
 * dialer, an external app, a mail composer, a feedback chooser, a bookmarks rewrite or push
 * registration. An anonymous lifecycle observer adds this handler to the ActionUrlManager on the
 * activity's start and removes it on stop. handleActionUrl switches to the main dispatcher and
 * tests the patterns in a fixed order, so the first match wins. Each private handler returns
 * whether the URL counts as handled. The advertised pattern list is built once, at construction,
 * from configuration flags.
 */
package com.raltalor.purple.android.actionurls

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.DeepLinkRoutes
import app.ResourceKeys
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.NavigationHelper
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.feedback.FeedbackEmailHelper
import dispatchers.DispatcherProvider
import app.deeplink.LinkPatterns
import mu.KLogging as c_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.regex.Matcher
import java.util.regex.Pattern

class PurpleAppActionUrlHandler(
    private val mainActivity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val configurationManager: ConfigurationManager,
    private val feedbackEmailHelper: FeedbackEmailHelper,
    private val dispatcherProvider: DispatcherProvider
) : ActionUrlHandler {

    /**
     * Assigned once in init. The feedback and push patterns are present only if those features
     * were enabled when this handler was constructed.
     */
    private val supportedPatterns: MutableStateFlow<List<Pattern>>

    /**
     * Percent-decodes the first capture group of the external pattern and opens it with
     * ActivityUtils. Returns false only when no activity can take it; any other exception
     * propagates to the caller.
     */
    private fun handleExternalUrl(externalUrlMatcher: Matcher): Boolean {
        return try {
            val actionUri = Uri.decode(externalUrlMatcher.group(1))
            ActivityUtils.openExternalUrl(mainActivity, actionUri)
            true
        } catch (e: ActivityNotFoundException) {
            logger.warn { "Could not open action uri: ${e.message}" }
            false
        }
    }

    /**
     * Uses a bare "mailto:" data URI and carries every non-blank parsed field as an extra. Each
     * address field becomes a one-element array holding the whole parsed string, not split
     * addresses. If no email app exists, a toast is shown and false is returned.
     */
    private fun handleMailTo(actionUri: Uri): Boolean {
        try {
            val mailTo = MailtoParser(actionUri)
            val email = Intent()
            email.action = Intent.ACTION_SENDTO
            email.data = Uri.parse("mailto:")
            mailTo.getRecipients().takeUnless {
                it.isNullOrBlank()
            }?.let {
                email.putExtra(Intent.EXTRA_EMAIL, arrayOf(it))
            }
            mailTo.getBcc().takeUnless {
                it.isNullOrBlank()
            }?.let {
                email.putExtra(Intent.EXTRA_BCC, arrayOf(it))
            }
            mailTo.getCc().takeUnless {
                it.isNullOrBlank()
            }?.let {
                email.putExtra(Intent.EXTRA_CC, arrayOf(it))
            }
            mailTo.getSubject().takeUnless {
                it.isNullOrBlank()
            }?.let {
                email.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            mailTo.getBody().takeUnless {
                it.isNullOrBlank()
            }?.let {
                // The pattern matches a literal backslash followed by n. A body holding the
                // characters "a\nb" therefore becomes "a", a real line break, then "b".
                val body = it.replace("\\\\n".toRegex(), "\n")
                email.putExtra(Intent.EXTRA_TEXT, body)
            }
            mainActivity.startActivity(email)
            return true
        } catch (e: ActivityNotFoundException) {
            logger.warn { "No email app found ${e.message}" }
            Toast.makeText(
                mainActivity,
                "No email app found",
                Toast.LENGTH_LONG
            ).show()
        }
        return false
    }

    private suspend fun handleBookmarksUrl(actionUrl: ActionUrl): Boolean {
        // The bookmarks action is rewritten to the configured custom UI URL and sent back through
        // the manager. The original ActionUrl is kept as the parent and its parameters are kept.
        val bookmarksUrl = Uri.parse(mainActivity.getString(ResourceKeys.bookmarksCustomUiUrl)).toPurpleUri()
        val bookmarksOpenActionUrl = ActionUrl(
            bookmarksUrl,
            actionUrl.parameters,
            actionUrl
        )
        // The result is whatever the manager reports for the rewritten URL, so success depends on
        // the handler that accepts it.
        return actionUrlManager.handleActionUrl(bookmarksOpenActionUrl)
    }

    private suspend fun handleOpenFeedback(): Boolean {
        // Feedback is re-checked at call time, separately from the pattern list built in init. A
        // URL matching the feedback pattern is still refused here if feedback is off.
        return if (configurationManager.isFeedbackEnabled()) {
            try {
                val emailConfig = feedbackEmailHelper.getEmailConfig()
                val emailSubject = feedbackEmailHelper.formattedEmailSubject()
                val emailBody = feedbackEmailHelper.formattedEmailBody()
                ShareCompat.IntentBuilder(mainActivity)
                    .setType("message/rfc822")
                    .setEmailTo(emailConfig.recipients.to.toTypedArray())
                    .setEmailCc(emailConfig.recipients.cc.toTypedArray())
                    .setEmailBcc(emailConfig.recipients.bcc.toTypedArray())
                    .setChooserTitle(ResourceKeys.feedbackChooserTitle)
                    .setSubject(emailSubject)
                    .setText(emailBody)
                    .startChooser()
                true
            } catch (e: Exception) {
                logger.warn { "Could not create share intent chooser: ${e.message}" }
                false
            }
        } else {
            logger.debug { "Ignored feedback email action url, feedback emails are disabled" }
            false
        }
    }

    /**
     * Always reports handled, whatever registerForPushes does.
     */
    private suspend fun handleRegisterPush(): Boolean {
        mainActivity.registerForPushes()
        return true
    }

    /**
     * Returns true even when no dialer exists. In that case the user is sent to the home fragment
     * instead.
     */
    private fun handleTelUrl(actionUri: Uri): Boolean {
        try {
            val phoneDial = Intent(Intent.ACTION_DIAL, actionUri)
            mainActivity.startActivity(phoneDial)
        } catch (e: ActivityNotFoundException) {
            logger.warn { "No phone app found ${e.message}" }
            val directions = DeepLinkRoutes.goToHomeFragment()
            navController.navigate(directions)
        }
        return true
    }

    /**
     * The lazy delegate means the activity's navController is read on first navigation, not during
     * construction.
     */
    private val navController by lazy {
        mainActivity.navController
    }

    /**
     * The URI string is passed as both of the first two factory arguments. The navigation always
     * reports handled.
     */
    private fun handleInternalUrl(actionUriString: String): Boolean {
        val navDirections = DeepLinkRoutes.NavDirectionFactory.create(
            actionUriString,
            actionUriString,
            null,
            true,
            false,
            true,
            true,
            false,
            true
        )
        NavigationHelper.navigate(navController, mainActivity, navDirections)
        return true
    }

    init {
        // Ties registration to the start and stop callbacks, so the manager holds this handler
        // only between them.
        mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                actionUrlManager.addActionUrlHandler(this@PurpleAppActionUrlHandler)
            }

            override fun onStop(owner: LifecycleOwner) {
                actionUrlManager.removeActionUrlHandler(this@PurpleAppActionUrlHandler)
            }
        })
        // These six patterns are always advertised; the two optional ones are appended below in
        // this order.
        val supportedPatterns = mutableListOf(
            LinkPatterns.httpUrlPattern,
            LinkPatterns.externalUrlPattern,
            LinkPatterns.appDynamicResourcePattern,
            LinkPatterns.mailtoPattern,
            LinkPatterns.telPattern,
            LinkPatterns.bookmarksOpenPattern
        )
        // The flags are read only here. Changing configuration later does not update the
        // advertised list.
        if (configurationManager.isFeedbackEnabled()) {
            supportedPatterns.add(LinkPatterns.feedbackMailOpenPattern)
        }
        if (configurationManager.isPushEnabled()) {
            supportedPatterns.add(LinkPatterns.pushRegisterPattern)
        }
        this.supportedPatterns = MutableStateFlow(supportedPatterns)
    }

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        // Runs on the main dispatcher because every branch starts activities, shows toasts or
        // navigates.
        return withContext(dispatcherProvider.main) {
            val actionUri = actionUrl.actionUri
            val actionUriString = actionUri.toString()
            // This matcher is kept because matches() fills the capture groups that
            // handleExternalUrl reads. A fresh matcher would have no match state.
            val externalUrlTypeMatcher = LinkPatterns.externalUrlPattern.matcher(actionUriString)
            // Branch order decides overlaps. For example, a string matching both httpUrlPattern
            // and externalUrlPattern goes to handleInternalUrl. The feedback and push branches are
            // tested even when their patterns were not advertised.
            when {
                LinkPatterns.httpUrlPattern.matcher(actionUriString).matches() -> {
                    handleInternalUrl(actionUriString)
                }

                LinkPatterns.telPattern.matcher(actionUriString).matches() -> {
                    handleTelUrl(actionUri)
                }

                externalUrlTypeMatcher.matches() -> {
                    handleExternalUrl(externalUrlTypeMatcher)
                }

                // Android's MailTo.isMailTo checks for the "mailto:" scheme prefix rather than
                // using a LinkPatterns entry.
                MailTo.isMailTo(actionUriString) -> {
                    handleMailTo(actionUri)
                }

                LinkPatterns.feedbackMailOpenPattern.matcher(actionUriString).matches() -> {
                    handleOpenFeedback()
                }

                LinkPatterns.bookmarksOpenPattern.matcher(actionUriString).matches() -> {
                    handleBookmarksUrl(actionUrl)
                }

                LinkPatterns.pushRegisterPattern.matcher(actionUriString).matches() -> {
                    handleRegisterPush()
                }

                else -> false
            }
        }
    }

    /**
     * Returns the same flow instance on every read.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>>
        get() = supportedPatterns

    /**
     * The companion supplies the logger used by every handler above.
     */
    companion object : c_2()
}
