/*
 * Hosts the Compose settings screen in a Fragment, wires each of its navigation callbacks to open
 * the matching fragment with a localized title, and handles the notification-permission request
 * for the screen. For the permission request, the screen's callback is stored in a field and the
 * system request is launched; the launcher's result then invokes that callback once and clears it.
 * The lifecycle overrides call the framework first and then report the same event to the analytics
 * tracking helper.
 */
package com.torrerix.jchb.ui.settings

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.JchbNotificationHelper
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbSettingsFragment : Fragment() {

    /** Requests POST_NOTIFICATIONS on Android 13+ and hands the result to the pending callback. */
    private val requestNotification: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        onNotificationResult?.invoke(granted)
        // The callback is cleared after one use, so a later result never reaches a callback from
        // an earlier request.
        onNotificationResult = null
    }

    /**
     * Set only between launching the request and receiving its result. If a second request starts
     * before the first returns, the newer callback replaces the older one, and only the newer one
     * is ever answered.
     */
    private var onNotificationResult: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            JchbTheme {
                // Each navigation lambda builds a new destination fragment and resolves its title
                // string when tapped. No fragment is created until the user chooses an entry.
                SettingsRoute(
                    onProfileEdit = {
                        navigateJchb(
                            JchbProfileEditFragment(), title = getString(R.string.jchb_profile_section),
                        )
                    },
                    onNavigateReminders = {
                        navigateJchb(
                            JchbReminderSettingsFragment(), title = getString(R.string.jchb_reminder_settings),
                        )
                    },
                    onPrivacyDetail = {
                        navigateJchb(
                            JchbAboutPrivacyFragment(), title = getString(R.string.jchb_privacy_policy),
                        )
                    },
                    onNavigateDataManagement = {
                        navigateJchb(
                            JchbDataManagementFragment(), title = getString(R.string.jchb_data_management),
                        )
                    },
                    onRequestNotification = { onResult ->
                        val ctx = requireContext()
                        if (JchbNotificationHelper.hasPermission(ctx)) {
                            // If permission is already granted, the screen gets an immediate yes
                            // and no system dialog is shown.
                            onResult(true)
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Stored before launch so that the launcher's result handler has a
                            // callback to answer.
                            onNotificationResult = onResult
                            requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            // Before Android 13 posting notifications needs no runtime grant.
                            onResult(true)
                        }
                    },
                )
            }
        }
    }

    /**
     * Each tracking override calls super before the tracker. The framework finishes its own state
     * change before the analytics event records it.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * This deprecated hint is still forwarded, so the tracker also sees visibility changes from
     * callers that use this older API.
     */
    @SensorsDataInstrumented
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
