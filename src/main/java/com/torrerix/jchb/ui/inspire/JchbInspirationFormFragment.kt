/*
 * Shows the idea form as Compose content inside a fragment and leaves it through popBackJchb once
 * the form reports a save. The other overrides forward lifecycle and visibility changes to the
 * Sensors Data fragment tracker.
 */
package com.torrerix.jchb.ui.inspire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.popBackJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Hosts the inspiration form screen in a ComposeView. The screen's save callback pops this fragment
 * through popBackJchb.
 */
class JchbInspirationFormFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // onCreateView runs while the fragment is attached, so requireContext returns the host
        // context here instead of throwing.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // The labelled this makes the fragment, not the ComposeView, the receiver.
                    // Nothing runs until InspirationFormScreen invokes onSaved.
                    InspirationFormScreen(onSaved = { this@JchbInspirationFormFragment.popBackJchb() })
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Each tracked override calls super first and reports to the tracker only afterwards.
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

    @SensorsDataInstrumented
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The hint is deprecated. The suppression only silences that warning, and the value still
        // reaches the tracker.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
