/*
 * Reads a memory id from the arguments each time the view is created and renders MemoryDetailRoute
 * for it inside a themed ComposeView. Every lifecycle override calls the Fragment default first,
 * then reports the event to FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.wish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Hosts the memory detail screen for the id in its arguments (memoryIdArgs).
 */
class JchbMemoryDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment has no arguments. An absent id key gives an
        // empty id rather than null.
        val id = requireArguments().getString("jchb_memory_id").orEmpty()
        // The id is read before setContent, so the composition captures a plain, non-null string.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    MemoryDetailRoute(memoryId = id)
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports show and hide changes, which do not pause or resume the fragment.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Reports the pause after the default handling.
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Reports the resume after the default handling.
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the new view and the saved state to the tracker.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Marked deprecated to match the deprecated Fragment.setUserVisibleHint it overrides.
     */
    @Deprecated("Deprecated in Java")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
