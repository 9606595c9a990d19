/*
 * Shows the shopping screen by putting a ComposeView inside a fragment, with ShoppingRoute wrapped
 * in JchbTheme. ShoppingRoute's three callbacks each build a target fragment and pass it to
 * navigateJchb with a localized title.
 */
package com.torrerix.jchb.ui.shopping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb

class JchbShoppingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            JchbTheme {
                ShoppingRoute(
                    onOpenList = { listId ->
                        this@JchbShoppingFragment.navigateJchb(
                            JchbShoppingDetailFragment().apply { arguments = listIdArgs(listId) },
                            title = getString(R.string.jchb_shopping_detail_title),
                        )
                    },
                    onAddItem = { listId ->
                        this@JchbShoppingFragment.navigateJchb(
                            JchbShoppingFormFragment().apply { arguments = listId?.let(::listIdArgs) ?: Bundle() },
                            title = getString(R.string.jchb_shopping_form_title),
                        )
                    },
                    onReuseTemplate = {
                        this@JchbShoppingFragment.navigateJchb(
                            JchbShoppingTemplateFragment(),
                            title = getString(R.string.jchb_shopping_template_title),
                        )
                    },
                )
            }
        }
    }
}
