/*
 * Hosts the about and privacy Compose screen in a Fragment and reports its lifecycle and
 * visibility events to the Sensors Data fragment tracker. The view is a ComposeView whose content
 * is wrapped in the app theme. The one callback given to AboutPrivacyRoute opens the privacy
 * policy through the global page action listener when one is set.
 */
package com.torrerix.jchb.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.showJchbToast
import com.relax.audit.api.PageHandler
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 关于 / 隐私合集 Compose 页 */
class JchbAboutPrivacyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    AboutPrivacyRoute(
                        {
                            // With no listener registered, a tap shows an unavailable toast
                            // instead of doing nothing.
                            if (PageHandler.pageActionListener != null) {
                                PageHandler.pageActionListener!!.launchPrivacyPolicy()
                            } else {
                                showJchbToast(requireContext(), getString(R.string.jchb_action_unavailable))
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * Each override calls super first and then reports the event, so the tracker sees the fragment
     * after its own state change.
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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
