/*
 * Provides the navigation helpers for JC-HB subpages: a Compose top bar with a back arrow, shared
 * transition animations, a lookup of the nearest JchbHostFragment, and push and pop operations on
 * that host's child fragment manager. navigateJchb wraps the target in a JchbSubpageShellFragment,
 * puts it in the host's content container and adds it to the back stack. popBackJchb pops that
 * same stack, so the shell's back arrow undoes the latest navigateJchb. Both must be called from a
 * fragment nested under a host.
 */
package com.torrerix.jchb.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbColors

/**
 * TopAppBar is marked experimental in Material3, so this opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun JchbSubpageTopBar(
    title: String,
    onBack: () -> Unit,
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                color = JchbColors.onWarm,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onBack,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = null,
                    tint = JchbColors.onWarm,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = JchbColors.paper,
            titleContentColor = JchbColors.text,
        ),
    )
}

/**
 * 应用 JC-HB 子页面的统一切换动画。由导航入口调用方在拿到
 * [FragmentTransaction] 之后链式调用。
 */
fun FragmentTransaction.applyJchbSubpageAnimations(): FragmentTransaction =
    setCustomAnimations(
        R.anim.jchb_slide_in_right,
        R.anim.jchb_fade_out,
        R.anim.jchb_fade_in,
        R.anim.jchb_slide_out_right,
    )

/**
 * 在调用点所在 Fragment 的父链中回溯查找最近的 [JchbHostFragment]。
 * 找不到时返回 null。
 */
fun Fragment.findJchbHost(): JchbHostFragment? {
    // The walk starts at the receiver itself, so a host calling this gets itself back.
    var current: Fragment? = this
    while (current != null) {
        if (current is JchbHostFragment) return current
        current = current.parentFragment
    }
    return null
}

/**
 * 在 JC-HB 子树内部跳转到一个 Fragment。宿主 Fragment（即回溯到的最
 * 近 [JchbHostFragment]）会把跳转的子 Fragment 包进一个内部壳 Fragment，
 * 以获得应用栏和返回箭头。
 */
fun Fragment.navigateJchb(
    fragment: Fragment,
    tag: String? = null,
    title: String? = null,
) {
    // error throws IllegalStateException when no fragment in the parent chain is a host.
    val host = findJchbHost()
        ?: error("navigateJchb must be called from inside JchbHostFragment")
    val shell = JchbSubpageShellFragment.newInstance(fragment, title)
    // replace removes the previous shell from the container, and addToBackStack lets a later pop
    // bring it back.
    host.childFragmentManager
        .beginTransaction()
        .applyJchbSubpageAnimations()
        .replace(R.id.layout_jchb_host_content, shell)
        .addToBackStack(tag)
        .commit()
}

/**
 * JC-HB 子页面中用于顶栏后退箭头的统一入口。
 */
fun Fragment.popBackJchb(): Boolean {
    // This returns false when there is no host or the host's stack is empty, so the caller can
    // fall back to other back handling.
    val host = findJchbHost() ?: return false
    if (host.childFragmentManager.backStackEntryCount <= 0) return false
    // popBackStack is asynchronous, so true means the pop was queued, not that it has finished.
    host.childFragmentManager.popBackStack()
    return true
}
