/*
 * Hosts the inspiration detail Compose screen in a fragment and links it to the shopping form. The
 * idea id travels from newInstance through the arguments bundle into InspirationDetailScreen. The
 * screen's onAddItem callback navigates to JchbQuickShoppingFormFragment. The lifecycle overrides
 * only call super and then forward each event to FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.inspire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class JchbInspirationDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // A missing key gives an empty idea id, while a fragment built without any arguments
        // throws here instead.
        val ideaId = requireArguments().getString(ARG_IDEA_ID).orEmpty()
        // Inside apply, this refers to the ComposeView, so the add-item callback names the
        // fragment explicitly when navigating. The item's price is converted with toString, so the
        // form receives it as a string alongside the name and category. The form's title comes
        // from the fragment's own string resources.
        setContent {
            JchbTheme {
                // Tapping one of the idea's items opens the quick item form on the inspire list,
                // prefilled with that item.
                InspirationDetailScreen(ideaId, onAddItem = { listId, item ->
                    this@JchbInspirationDetailFragment.navigateJchb(
                        JchbQuickShoppingFormFragment.newInstance(listId, item.name, item.category, item.price.toString()),
                        title = getString(R.string.jchb_shopping_form_title),
                    )
                })
            }
        }
    }

    /**
     * Calls super before reporting, the same order as the other tracking overrides.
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
         * onCreateView reads the id back with this same constant, so both sides must keep using
         * it.
         */
        const val ARG_IDEA_ID = "jchb_idea_id"

        fun newInstance(ideaId: String) = JchbInspirationDetailFragment().apply {
            arguments = bundleOf(ARG_IDEA_ID to ideaId)
        }
    }
}
