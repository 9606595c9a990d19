/*
 * Shows a shopping form as a Compose screen whose fields start from optional prefilled strings in
 * the fragment arguments. When the form finishes, the fragment pops itself off the back stack
 * through popBackJchb. Callers build those arguments with prefillArgs, and its keys must stay
 * identical to the ones onCreateView reads, or the prefills are silently lost. Each lifecycle
 * override calls super and then forwards the event to the Sensors fragment tracker.
 */
package com.torrerix.jchb.ui.shopping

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

class JchbShoppingFormFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ComposeView {
        // Unlike the detail fragment, a null arguments Bundle is allowed here. In that case the
        // list id becomes null and all three prefill fields become "".
        val args = arguments
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // listId keeps its nullability and gets no "" fallback, unlike the text
                    // fields. For example, prefillArgs() with defaults yields a null id and three
                    // empty fields.
                    ShoppingFormRoute(
                        listId = args?.getString("jchb_list_id"),
                        initialName = args?.getString("jchb_prefill_name") ?: "",
                        initialCategory = args?.getString("jchb_prefill_category") ?: "",
                        initialPrice = args?.getString("jchb_prefill_price") ?: ""
                    ) { popBackJchb() }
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
        // Tracking runs after super.onPause, so the framework's pause handling is already done
        // when the event is reported.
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

    companion object {
        /**
         * Every parameter has a default, so callers pass only what they want prefilled. A null
         * listId is stored as a null string, and getString then returns null for it.
         */
        fun prefillArgs(
            listId: String? = null,
            name: String = "",
            category: String = "",
            price: String = ""
        ): Bundle = bundleOf(
            "jchb_list_id" to listId,
            "jchb_prefill_name" to name,
            "jchb_prefill_category" to category,
            "jchb_prefill_price" to price
        )
    }
}
