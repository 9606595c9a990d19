/*
 * Hosts the outfit form as a Compose screen inside a fragment, themed with JchbTheme. The form is
 * tied to navigation only through the onSaved callback, which runs the shared popBackJchb helper
 * on this fragment. Each overridden lifecycle method calls super before passing the event to
 * FragmentTrackHelper, which keeps analytics page tracking in step with the fragment state.
 */
package com.torrerix.jchb.ui.outfit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.popBackJchb
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 穿搭表单 Fragment：表单回调时 pop 返回上一页。
 */
class JchbOutfitFormFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // The callback refers to the fragment through the labeled this. Inside apply,
                    // a bare this would be the ComposeView, which popBackJchb is not called on.
                    OutfitFormScreen(
                        onSaved = { this@JchbOutfitFormFragment.popBackJchb() },
                    )
                }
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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
