/*
 * Hosts the profile editing screen as a Compose UI inside a plain Fragment and leaves that screen
 * when editing is saved. `onCreateView` builds the view and hands the route a save callback. The
 * other overrides call the superclass first and then forward the same lifecycle or visibility
 * event to `FragmentTrackHelper`, so analytics sees each hide, pause, resume and view creation.
 */
package com.torrerix.jchb.ui.settings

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

class JchbProfileEditFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): ComposeView {
        // The `ComposeView` takes its context from `requireContext()`, so this only works while
        // the fragment is attached, which holds during `onCreateView`.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // When `ProfileEditRoute` reports a save, `popBackJchb` is called on this
                    // fragment, so saving ends the screen rather than staying on it.
                    ProfileEditRoute(
                        onSaved = { this@JchbProfileEditFragment.popBackJchb() },
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracking runs after `super`, so the analytics call sees the fragment's state already
        // updated for this change.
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
     * `setUserVisibleHint` is deprecated in the Fragment API; the override is kept so the tracker
     * still gets visibility hints from hosts that set them.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
