/*
 * Shows the idea library as Compose content and turns its two callbacks into fragment navigation.
 * Opening an idea pushes a detail fragment built with that idea's id, and saving pushes a new form
 * fragment. Each push carries a title string that getString resolves when the tap happens rather
 * than at composition. Every lifecycle and visibility change is also forwarded to the Sensors Data
 * fragment tracker.
 */
package com.torrerix.jchb.ui.inspire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbInspirationLibraryFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // onOpenIdea passes the id it receives straight to
                    // JchbInspirationDetailFragment.newInstance, so the detail screen shows
                    // whatever id the library reports. onSave takes no argument and builds a fresh
                    // JchbInspirationFormFragment on every call.
                    InspirationLibraryScreen(
                        onOpenIdea = { inspirationId ->
                            this@JchbInspirationLibraryFragment.navigateJchb(
                                JchbInspirationDetailFragment.newInstance(inspirationId),
                                title = getString(R.string.jchb_idea_detail_title),
                            )
                        },
                        onSave = {
                            this@JchbInspirationLibraryFragment.navigateJchb(
                                JchbInspirationFormFragment(),
                                title = getString(R.string.jchb_idea_form_title),
                            )
                        },
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Here and in every override below, super runs before the tracker call, so the fragment
        // finishes its own lifecycle step before the event is reported.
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
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
