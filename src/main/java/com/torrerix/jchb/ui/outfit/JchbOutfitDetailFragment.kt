/*
 * Shows the detail screen for one outfit. The newInstance factory stores the outfit id in the
 * fragment's arguments bundle, and onCreateView reads it back and passes it to a Compose screen
 * wrapped in JchbTheme. Each lifecycle override calls super first and then passes the same event
 * to FragmentTrackHelper, so analytics sees the page's views and visibility changes.
 */
package com.torrerix.jchb.ui.outfit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbOutfitDetailFragment : Fragment() {

    companion object {
        /**
         * Bundle key shared by newInstance and onCreateView. Both must use the same key, or the
         * screen receives an empty id.
         */
        const val ARG_OUTFIT_ID = "jchb_outfit_id"

        /** 传入穿搭 id 打开详情页。 */
        fun newInstance(outfitId: String): JchbOutfitDetailFragment {
            return JchbOutfitDetailFragment().apply {
                // Keeping the id in arguments rather than in a field lets the framework restore it
                // when it recreates the fragment.
                arguments = bundleOf(ARG_OUTFIT_ID to outfitId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // requireArguments throws if the fragment was created without a bundle, for example
        // through the no-arg constructor. A bundle without the key gives null, which orEmpty turns
        // into an empty id.
        val outfitId = requireArguments().getString(ARG_OUTFIT_ID).orEmpty()
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme { OutfitDetailScreen(outfitId = outfitId) }
            }
        }
    }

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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
