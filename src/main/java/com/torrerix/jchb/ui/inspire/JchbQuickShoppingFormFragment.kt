/*
 * Hosts the Compose quick shopping form inside a Fragment. newInstance packs a list id and three
 * prefill strings into the arguments bundle, and onCreateView reads them back and passes them to
 * QuickShoppingFormScreen under JchbTheme. When the screen reports a save, the fragment pops
 * itself off the back stack through popBackJchb.
 */
package com.torrerix.jchb.ui.inspire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.popBackJchb

class JchbQuickShoppingFormFragment : Fragment() {

    companion object {
        const val ARG_LIST_ID = "jchb_list_id"
        const val ARG_PREFILL_NAME = "jchb_prefill_name"
        const val ARG_PREFILL_CATEGORY = "jchb_prefill_category"
        const val ARG_PREFILL_PRICE = "jchb_prefill_price"

        /**
         * Prefill values default to empty strings, so a caller that passes only listId gets a
         * blank form.
         */
        fun newInstance(
            listId: String,
            prefillName: String = "",
            prefillCategory: String = "",
            prefillPrice: String = "",
        ): JchbQuickShoppingFormFragment = JchbQuickShoppingFormFragment().apply {
            arguments = bundleOf(
                ARG_LIST_ID to listId,
                ARG_PREFILL_NAME to prefillName,
                ARG_PREFILL_CATEGORY to prefillCategory,
                ARG_PREFILL_PRICE to prefillPrice,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        // This throws if the fragment was built without arguments, so create it through
        // newInstance rather than the bare constructor.
        val arg = requireArguments()
        setContent {
            JchbTheme {
                // orEmpty turns any missing key into an empty string, so the screen never receives
                // null, even for listId.
                QuickShoppingFormScreen(
                    listId = arg.getString(ARG_LIST_ID).orEmpty(),
                    initialName = arg.getString(ARG_PREFILL_NAME).orEmpty(),
                    initialCategory = arg.getString(ARG_PREFILL_CATEGORY).orEmpty(),
                    initialEstimated = arg.getString(ARG_PREFILL_PRICE).orEmpty(),
                    onSaved = { this@JchbQuickShoppingFormFragment.popBackJchb() },
                )
            }
        }
    }
}
