/*
 * Hosts the wish form as Compose content and goes back to the previous screen once the form
 * reports that it was saved. It reads no arguments. Each lifecycle override calls super and then
 * forwards the event to FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.wish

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

class JchbWishFormFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // The qualified this targets the fragment, because a bare this inside apply
                    // would be the ComposeView; popBackJchb runs only when WishFormRoute calls
                    // onSaved.
                    WishFormRoute(onSaved = { this@JchbWishFormFragment.popBackJchb() })
                }
            }
        }
    }

    /**
     * Each tracking override calls super first, so the framework state is settled before the event
     * is reported.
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
     * Kept despite the deprecation so that the visibility hint still reaches the tracker.
     */
    @Deprecated("Deprecated in Java")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
