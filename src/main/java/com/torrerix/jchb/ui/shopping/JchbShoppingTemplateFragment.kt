/*
 * Hosts the shopping template Compose screen under JchbTheme. When the route reports a list id,
 * the fragment leaves its own page and opens the detail for that id. Each lifecycle override calls
 * the Fragment default first and then reports the event to FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.shopping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb
import com.torrerix.jchb.ui.common.popBackJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Reads no arguments; the list id arrives only through the route's callback.
 */
class JchbShoppingTemplateFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            JchbTheme {
                // The reused list replaces this page: the template page is popped and the new
                // list's detail opens in its place.
                ShoppingTemplateRoute { listId ->
                    this@JchbShoppingTemplateFragment.popBackJchb()
                    // The detail page gets listIdArgs(listId) as its arguments and a title from
                    // resources. getString needs the fragment to be attached when the callback
                    // fires.
                    this@JchbShoppingTemplateFragment.navigateJchb(
                        JchbShoppingDetailFragment().apply { arguments = listIdArgs(listId) },
                        title = getString(R.string.jchb_shopping_detail_title)
                    )
                }
            }
        }
    }

    // Page tracking hooks for Sensors analytics
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports show and hide changes, which come from transactions that do not pause or resume
        // the fragment.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Pause and resume are reported after the Fragment default has run.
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
        // Passes the created view and the saved state to the tracker.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards the older pager visibility hint as well.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
