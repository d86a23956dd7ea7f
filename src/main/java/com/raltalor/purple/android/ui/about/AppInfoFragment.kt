package com.raltalor.purple.android.ui.about

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.MenuStore as AppMenuManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import databinding.AppInfoBinding
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.NoticesXmlParser as NoticesParser
import mu.KLogging as Logger
import presentation.ContentSettings as PresenterManager
import spans.applySpan
import textutils.linkify
import versioninfo.getVersionInformation
import java.util.Calendar
import java.util.Comparator
import java.util.GregorianCalendar
import javax.inject.Inject

class AppInfoFragment : TrackedFragment(R.layout.app_info) {
    @Inject
    lateinit var presenterManager: PresenterManager

    @Inject
    lateinit var appMenuManager: AppMenuManager

    private lateinit var noticesAdapter: NoticesAdapter
    private var _binding: AppInfoBinding? = null
    /**
     * Non-null access to _binding, which throws if it is read before onCustomViewCreated or after
     * onCustomViewDestroyed.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var kioskContext: KioskContext

    override fun onResume() {
        super.onResume()
        // Passes this screen's own URL to the menu store on every resume, not only the first.
        appMenuManager.selectTargetUrl("purple://app/info/open")
    }

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)
        _binding = AppInfoBinding.bind(view)
        binding.versionInfo.apply {
            text =
                getVersionInformation(
                    requireContext(),
                    kioskContext,
                    presenterManager.getPresenters(),
                    emptyList(),
                )
        }

        binding.copyright.apply {
            val year = GregorianCalendar().get(Calendar.YEAR)
            val string = getString(R.string.app_info_copyright_format, year)
            val spannable = SpannableString(string)
            spannable.applySpan(1)
            linkify(requireActivity(), spannable)
            text = spannable
            // Without LinkMovementMethod the link spans would be drawn but would not respond to
            // taps.
            movementMethod = LinkMovementMethod()
        }

        // This runs on each view creation, and the adapter keeps only the latest listener, so a
        // recreated view replaces the old one.
        noticesAdapter.setOnItemClickListener { notice ->
            val title = notice.name
            val message = notice.license.getFullText(requireContext())
            AlertDialog.Builder(requireActivity(), R.style.DefaultAppTheme_AlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }

        binding.noticesList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            isScrollbarFadingEnabled = true
            adapter = noticesAdapter
        }

        // The list is filled after the adapter is attached, so the RecyclerView starts empty and
        // then receives the merged, sorted notices through submitList.
        lifecycleScope.launchWhenCreated {
            val notices = collectNotices(resources)
            noticesAdapter.submitList(notices)
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        // Dropping the binding here stops the destroyed view hierarchy from being held while the
        // fragment itself lives on.
        _binding = null
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here rather than with the view, so the same adapter and its
        // submitted list survive view recreation.
        noticesAdapter = NoticesAdapter(requireContext())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val currentContext = requireContext()
        // Captured before super so that the old orientation can be compared with the one in
        // newConfig.
        val previousOrientation = currentContext.resources.configuration.orientation

        super.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation
        // Only an orientation change, such as portrait to landscape, recreates the activity here;
        // other configuration changes do not trigger recreate.
        if (previousOrientation != newOrientation) {
            requireActivity().recreate()
        }
    }

    override fun getActionBarConfig(): ActionBarConfig =
        ActionBarConfig(true, actionBarTitle = getString(R.string.app_info_title))

    private fun collectNotices(resources: Resources): List<Notice> {
        // A later put replaces an earlier entry with the same name, so the last source wins. For
        // example, a notice named "Foo" in library_notices is overwritten if a presenter also
        // reports "Foo". The order is app, library, license and content resources, then
        // presenters, tracking services and kiosk notices.
        return buildMap {
            loadNoticesFromRawResource(resources, R.raw.app_notices).forEach {
                put(it.name, it)
            }

            loadNoticesFromRawResource(resources, R.raw.library_notices).forEach {
                put(it.name, it)
            }

            loadNoticesFromRawResource(resources, R.raw.license_notices).forEach {
                put(it.name, it)
            }

            loadNoticesFromRawResource(resources, R.raw.content_notices).forEach {
                put(it.name, it)
            }

            presenterManager.getPresenters().forEach { presenter ->
                presenter.getLicenseNotices().forEach {
                    put(it.name, it)
                }
            }

            trackingManager.services.forEach { trackingService ->
                trackingService.getOpenSourceNotices().forEach { notice ->
                    put(notice.name, notice)
                }
            }

            kioskContext.notices.forEach { notice ->
                put(notice.name, notice)
            }
        }.values.sortedWith(NoticeNameComparator())
    }

    private fun loadNoticesFromRawResource(
        resources: Resources,
        @RawRes rawResource: Int,
    ): List<Notice> {
        // A failure to open or parse one resource is logged and yields an empty list, so the other
        // sources still load.
        return try {
            // use closes the stream whether parsing succeeds or throws.
            resources.openRawResource(rawResource).use {
                NoticesParser.parse(it).notices
            }
        } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
            logger.error(e) { "Error loading notices: ${e.message}" }
            emptyList()
        }
    }

    /**
     * Orders notices by name with compareValues, which ranks a null notice or a null name before
     * any non-null name.
     */
    private class NoticeNameComparator : Comparator<Notice> {
        override fun compare(
            firstNotice: Notice?,
            secondNotice: Notice?,
        ): Int = compareValues(firstNotice?.name, secondNotice?.name)
    }

    companion object : Logger()
}
