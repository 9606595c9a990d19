/*
 * Serves as the entry screen of the outfit section: a Compose home screen whose three callbacks
 * each build a target fragment and push it with navigateJchb, along with a localized title. The
 * detail route passes the chosen id through newInstance, so the id reaches that screen in its
 * arguments bundle. The form and color archive routes use plain constructors. Each lifecycle
 * override calls super and then reports the event to FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.outfit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.navigateJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 穿搭记录根 Fragment：
 * - 主屏：[OutfitHomeScreen]
 * - 详情：[JchbOutfitDetailFragment]
 * - 表单：[JchbOutfitFormFragment]
 * - 色彩档案：[JchbColorArchiveFragment]
 * 路由统一用 `navigateJchb`。
 */
class JchbOutfitFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // Each callback runs only on a user action, so getString resolves the title at
                    // that point. This relies on the fragment still being attached to a context
                    // when the click arrives.
                    OutfitHomeScreen(
                        onOpenDetail = { id ->
                            this@JchbOutfitFragment.navigateJchb(
                                JchbOutfitDetailFragment.newInstance(id),
                                title = getString(R.string.jchb_outfit_detail_title),
                            )
                        },
                        onCreate = {
                            this@JchbOutfitFragment.navigateJchb(
                                JchbOutfitFormFragment(),
                                title = getString(R.string.jchb_outfit_form_title),
                            )
                        },
                        onManage = {
                            this@JchbOutfitFragment.navigateJchb(
                                JchbColorArchiveFragment(),
                                title = getString(R.string.jchb_color_archive),
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Like the other hooks, this one runs super first and then passes the hidden flag to the
     * tracker unchanged.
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

    /**
     * This method is deprecated in AndroidX Fragment. It runs only when a host still calls it, and
     * it then passes the flag to the tracker.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
