/*
 * Hosts the blessing detail Compose screen inside a fragment. newInstance stores the template id
 * in the arguments bundle, and onCreateView reads it back and passes it to BlessingDetailScreen
 * under JchbTheme. Each lifecycle override calls super first and then forwards the same event to
 * FragmentTrackHelper.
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
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbBlessingDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // requireArguments throws when no bundle was set, so create the fragment through
        // newInstance. A bundle that lacks the key yields an empty template id rather than null.
        val templateId = requireArguments().getString(ARG_TEMPLATE_ID).orEmpty()
        setContent { JchbTheme { BlessingDetailScreen(templateId) } }
    }

    /**
     * Calls super first and then reports the hidden flag; the overrides below follow the same
     * order.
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

    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * newInstance writes this key and onCreateView reads it. If the two sides ever use
         * different keys, the screen silently gets an empty id.
         */
        const val ARG_TEMPLATE_ID = "jchb_template_id"

        fun newInstance(templateId: String) = JchbBlessingDetailFragment().apply {
            arguments = bundleOf(ARG_TEMPLATE_ID to templateId)
        }
    }
}
