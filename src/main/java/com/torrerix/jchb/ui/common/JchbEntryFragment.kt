/*
 * Builds the tab shell: a map from bottom-menu item ids to root-fragment factories, and an entry
 * fragment that draws a Compose NavigationBar from an inflated menu and swaps tab hosts in its
 * child fragment manager. Each host is found by a tag made from its menu item's resource name, so
 * after recreation the existing hosts are found again rather than rebuilt. The selected item is
 * saved inside the bar while shown and hidden hosts are restored by the fragment manager; both
 * start at the inspire tab and are kept in step only because each click also calls showTab.
 */
package com.torrerix.jchb.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.databinding.JchbFragmentEntryBinding
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.inspire.JchbInspireFragment
import com.torrerix.jchb.ui.outfit.JchbOutfitFragment
import com.torrerix.jchb.ui.settings.JchbSettingsFragment
import com.torrerix.jchb.ui.shopping.JchbShoppingFragment
import com.torrerix.jchb.ui.wish.JchbWishFragment

/** 每个底栏项对应的 Tab 根页面。 */
private val JCHB_TAB_ROOTS: Map<Int, () -> Fragment> = mapOf(
    R.id.nav_jchb_inspire to ::JchbInspireFragment,
    R.id.nav_jchb_outfit to ::JchbOutfitFragment,
    R.id.nav_jchb_shopping to ::JchbShoppingFragment,
    R.id.nav_jchb_wish to ::JchbWishFragment,
    R.id.nav_jchb_settings to ::JchbSettingsFragment,
)

/**
 * JC-HB 入口：内容区上方放各 Tab 的 [JchbHostFragment]，下方是 jchb_menu_bottom_nav 的 Compose 底栏。
 * 切换 Tab 只隐藏/显示宿主，每个 Tab 保留自己的页面；当前宿主是主导航 Fragment。
 */
class JchbEntryFragment : Fragment() {

    private var _binding: JchbFragmentEntryBinding? = null
    // The binding exists only between onCreateView and onDestroyView; reading it outside that
    // window throws IllegalStateException.
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = JchbFragmentEntryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first creation opens the inspire tab; after recreation the child fragment
        // manager restores the hosts with their hidden and shown states.
        if (savedInstanceState == null) showTab(R.id.nav_jchb_inspire)
        // The PopupMenu is never shown; it only inflates the menu resource into a Menu whose items
        // supply the ids, titles and icons in menu order.
        val menu = PopupMenu(requireContext(), view).apply { inflate(R.menu.jchb_menu_bottom_nav) }.menu
        val navColors = checkNotNull(ContextCompat.getColorStateList(requireContext(), R.color.jchb_bottom_nav_color))
        // The colour list is read for the checked state, falling back to its default colour when
        // no checked entry matches; the unchecked colour is that default.
        val checked = Color(navColors.getColorForState(intArrayOf(android.R.attr.state_checked), navColors.defaultColor))
        val unchecked = Color(navColors.defaultColor)
        binding.composeJchbBottomNav.setContent {
            JchbTheme {
                // rememberSaveable keeps the highlighted item across configuration changes,
                // matching the host the fragment manager restores.
                var selected by rememberSaveable { mutableIntStateOf(R.id.nav_jchb_inspire) }
                NavigationBar(containerColor = colorResource(R.color.jchb_bottom_nav_bg)) {
                    // checkNotNull on each item's icon means every menu item must have an icon or
                    // the bar throws when composed.
                    menu.forEach { item ->
                        NavigationBarItem(
                            selected = selected == item.itemId,
                            onClick = {
                                selected = item.itemId
                                showTab(item.itemId)
                            },
                            icon = { Icon(checkNotNull(item.icon).toBitmap().asImageBitmap(), contentDescription = null) },
                            label = { Text(item.title.toString()) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = checked,
                                selectedTextColor = checked,
                                unselectedIconColor = unchecked,
                                unselectedTextColor = unchecked,
                                indicatorColor = colorResource(R.color.jchb_primary_container),
                            ),
                        )
                    }
                }
            }
        }
    }

    /** 显示 [itemId] 的宿主（首次时创建），隐藏其余宿主。 */
    private fun showTab(itemId: Int) {
        val tag = hostTag(itemId)
        val host = childFragmentManager.findFragmentByTag(tag)
        val transaction = childFragmentManager.beginTransaction()
        // Every child fragment except the target is hidden, not only known hosts.
        childFragmentManager.fragments.filter { it !== host }.forEach { transaction.hide(it) }
        // An existing host is reused; otherwise the root factory is looked up with getValue, which
        // throws for a menu id missing from JCHB_TAB_ROOTS.
        val shown = host?.also { transaction.show(it) }
            ?: JchbHostFragment.newInstance(JCHB_TAB_ROOTS.getValue(itemId)())
                .also { transaction.add(binding.layoutJchbFragmentContent.id, it, tag) }
        // Making the shown host the primary navigation fragment routes back navigation into that
        // tab's own stack.
        transaction.setPrimaryNavigationFragment(shown).commit()
    }

    // The id is turned into its resource entry name, so itemId must be a real resource id or
    // getResourceEntryName throws.
    private fun hostTag(itemId: Int): String = TAG_HOST_PREFIX + resources.getResourceEntryName(itemId)

    companion object {
        /** 宿主的 tag 为此前缀加底栏项 id 名，如 "jchb_host_nav_jchb_inspire"。 */
        const val TAG_HOST_PREFIX = "jchb_host_"
    }
}
