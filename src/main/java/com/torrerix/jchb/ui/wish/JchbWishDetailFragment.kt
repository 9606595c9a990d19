/*
 * Shows the detail screen for one wish and opens the check-in screen for the same wish on request.
 * The id comes from the required arguments and flows into WishDetailRoute and into the arguments
 * of each new JchbWishCheckinFragment. Navigation goes through navigateJchb with a title from
 * string resources. Every lifecycle override calls super and then forwards the event to
 * FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.wish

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

class JchbWishDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment was created without a bundle, while a missing
        // key becomes an empty string, so the id here is never null.
        val id = requireArguments().getString("jchb_wish_id").orEmpty()
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    WishDetailRoute(
                        wishId = id,
                        onCheckin = {
                            this@JchbWishDetailFragment.navigateJchb(
                                JchbWishCheckinFragment().apply { arguments = wishIdArgs(id) },
                                title = getString(R.string.jchb_wish_checkin_title),
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Tracking overrides call super before FragmentTrackHelper so the framework's own handling
     * runs first.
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
