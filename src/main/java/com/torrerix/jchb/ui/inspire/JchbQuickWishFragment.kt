/*
 * Hosts the quick-wish Compose screen inside a fragment. newInstance stores an optional prefill
 * name in the arguments bundle, and onCreateView reads it back and hands it to QuickWishScreen.
 * When an add completes, popBackJchb pops this fragment. Each lifecycle override calls the
 * superclass first and then forwards the same event to FragmentTrackHelper for analytics tracking.
 */
package com.torrerix.jchb.ui.inspire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.popBackJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 快速许愿页承载。
 *
 * [ARG_PREFILL_NAME] 携带预填名称，缺省为空串。
 */
class JchbQuickWishFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).also { view ->
        val prefillName = arguments?.getString(ARG_PREFILL_NAME).orEmpty()
        view.setContent {
            JchbTheme {
                QuickWishScreen(
                    initialName = prefillName,
                    onAdded = { popBackJchb() },
                )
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

    /**
     * setUserVisibleHint is deprecated in the Fragment API; the suppression silences that warning
     * while the visibility change still reaches the tracker.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        const val ARG_PREFILL_NAME = "jchb_prefill_name"

        fun newInstance(prefillName: String = ""): JchbQuickWishFragment =
            JchbQuickWishFragment().apply {
                // The key is always written, even for an empty name.
                arguments = bundleOf(ARG_PREFILL_NAME to prefillName)
            }
    }
}
