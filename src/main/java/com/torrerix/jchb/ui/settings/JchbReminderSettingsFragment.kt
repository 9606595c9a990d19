/*
 * Shows the reminder settings screen in Compose and answers the screen's requests for notification
 * permission. When asked, the fragment reports `true` at once if permission is already held or the
 * runtime prompt does not apply. Otherwise it stores the callback in a field, launches the system
 * prompt, and passes the user's answer to that callback when the result arrives. The lifecycle
 * overrides forward events to `FragmentTrackHelper`, as the profile screen does.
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
import com.torrerix.jchb.theme.JchbTheme
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbReminderSettingsFragment : Fragment() {

    /**
     * Holds the callback waiting for the permission result. Only one is kept, so a later request
     * replaces an earlier one that has not been answered yet.
     */
    private var onNotificationResult: ((Boolean) -> Unit)? = null

    /**
     * Registered in a property initializer because AndroidX requires `registerForActivityResult`
     * to be called before the fragment is created.
     */
    private val requestNotification: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onNotificationResult?.invoke(granted)
            // Cleared after use so each stored callback runs at most once and the fragment does
            // not keep a reference to it.
            onNotificationResult = null
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    ReminderSettingsRoute(
                        onRequestNotification = { callback ->
                            val ctx = requireContext()
                            when {
                                // If permission is already held, `callback(true)` runs at once and
                                // no system dialog appears.
                                JchbNotificationHelper.hasPermission(ctx) -> callback(true)
                                // `POST_NOTIFICATIONS` is a runtime permission only from API 33
                                // (Tiramisu), so only there is a prompt launched; below it the
                                // `else` branch reports `true`.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                                    // The callback is stored before `launch` so the result lambda
                                    // finds it when the answer comes back.
                                    onNotificationResult = callback
                                    requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                                else -> callback(true)
                            }
                        },
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracking calls follow `super` in every override here, matching the profile edit
        // fragment.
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

    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
