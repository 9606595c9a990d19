/*
 * Shows one shopping list's details as a Compose screen, using the list id read from this
 * fragment's arguments, and lets that screen open the shopping form fragment for the same list.
 * Each lifecycle and visibility override calls super first and then reports the same event to the
 * Sensors fragment tracker.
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
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbShoppingDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ComposeView {
        // requireArguments throws IllegalStateException if the fragment was created without a
        // Bundle. A Bundle that lacks "jchb_list_id" gives an empty id, which is passed on
        // unchanged.
        val listId = requireArguments().getString("jchb_list_id") ?: ""
        // The Compose tree is the fragment's entire view. It is rebuilt on every onCreateView, so
        // listId is read again from the arguments after recreation.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // The trailing lambda is the callback ShoppingDetailRoute receives. When it
                    // runs, it creates a fresh form fragment whose arguments come from the same
                    // listId and navigates to it under the localized form title.
                    ShoppingDetailRoute(listId) {
                        navigateJchb(
                            JchbShoppingFormFragment().apply {
                                arguments = listIdArgs(listId)
                            },
                            title = getString(R.string.jchb_shopping_form_title)
                        )
                    }
                }
            }
        }
    }

    // Page tracking hooks for Sensors analytics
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
        // The tracker receives the created view and the saved state unchanged, after super has
        // finished its own setup.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint is deprecated in androidx Fragment but is still overridden here so
        // that the tracker sees these calls.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
