/*
 * Hosts a Compose wish screen inside a fragment and turns each user action from that screen into a
 * fragment navigation. WishRoute gets five callbacks. Those aimed at one wish or memory pass its
 * id through wishIdArgs or memoryIdArgs as the new fragment's arguments, while the two add actions
 * open form fragments without arguments. Every navigation also passes a title read from string
 * resources.
 */
package com.torrerix.jchb.ui.wish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb

/**
 * 愿望页：用 Compose 展示愿望与回忆，并跳转到打卡、详情和新增页面。
 */
class JchbWishFragment : Fragment() {

    /**
     * Returns a ComposeView instead of inflating a layout; narrowing the return type is allowed
     * because ComposeView is a View.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // requireContext() throws when the fragment is detached, but onCreateView is only called
        // while it is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // Inside apply the implicit receiver is the ComposeView, so each lambda names
                    // the fragment with this@JchbWishFragment. getString runs when the callback
                    // fires, not when the screen is composed.
                    WishRoute(
                        onCheckin = { wishId ->
                            this@JchbWishFragment.navigateJchb(
                                JchbWishCheckinFragment().apply { arguments = wishIdArgs(wishId) },
                                title = getString(R.string.jchb_wish_checkin_title)
                            )
                        },
                        onWishDetail = { wishId ->
                            this@JchbWishFragment.navigateJchb(
                                JchbWishDetailFragment().apply { arguments = wishIdArgs(wishId) },
                                title = getString(R.string.jchb_wish_detail_title)
                            )
                        },
                        onAddWish = {
                            this@JchbWishFragment.navigateJchb(
                                JchbWishFormFragment(),
                                title = getString(R.string.jchb_add_wish)
                            )
                        },
                        onAddMemory = {
                            this@JchbWishFragment.navigateJchb(
                                JchbMemoryFormFragment(),
                                title = getString(R.string.jchb_memory_form_title)
                            )
                        },
                        onMemoryDetail = { memoryId ->
                            this@JchbWishFragment.navigateJchb(
                                JchbMemoryDetailFragment().apply { arguments = memoryIdArgs(memoryId) },
                                title = getString(R.string.jchb_memory_detail_title)
                            )
                        }
                    )
                }
            }
        }
    }
}
