/*
 * Hosts the inspiration home screen in a ComposeView and maps each of its six callbacks onto
 * navigateJchb with a newly built fragment and a title string. Idea and blessing taps pass their
 * ids into the detail fragments' newInstance factories. Two callbacks lead to the library, and the
 * save-idea and add-wish callbacks open a form fragment and a quick wish fragment. Lifecycle and
 * visibility changes are forwarded to the Sensors Data fragment tracker, each after the superclass
 * call.
 */
package com.torrerix.jchb.ui.inspire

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

class JchbInspireFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // The returned ComposeView is the fragment's entire view. The callbacks below are invoked
        // only from inside InspireHomeScreen, and each one resolves its title with getString at
        // the moment of the tap.
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // onOpenLibrary and onAddToList push the same library fragment with
                    // the same title. The library gets no argument that tells the two apart.
                    // Inside apply, plain this is the ComposeView, hence the qualified this. Each
                    // tap builds a fresh fragment, and detail screens receive their id only
                    // through newInstance.
                    InspireHomeScreen(
                        onOpenLibrary = {
                            this@JchbInspireFragment.navigateJchb(
                                JchbInspirationLibraryFragment(),
                                title = getString(R.string.jchb_library_title),
                            )
                        },
                        onOpenIdea = { inspirationId ->
                            this@JchbInspireFragment.navigateJchb(
                                JchbInspirationDetailFragment.newInstance(inspirationId),
                                title = getString(R.string.jchb_idea_detail_title),
                            )
                        },
                        onOpenBlessing = { blessingId ->
                            this@JchbInspireFragment.navigateJchb(
                                JchbBlessingDetailFragment.newInstance(blessingId),
                                title = getString(R.string.jchb_blessing_detail_title),
                            )
                        },
                        onSaveIdea = {
                            this@JchbInspireFragment.navigateJchb(
                                JchbInspirationFormFragment(),
                                title = getString(R.string.jchb_idea_form_title),
                            )
                        },
                        onAddToList = {
                            this@JchbInspireFragment.navigateJchb(
                                JchbInspirationLibraryFragment(),
                                title = getString(R.string.jchb_library_title),
                            )
                        },
                        onAddWish = {
                            this@JchbInspireFragment.navigateJchb(
                                JchbQuickWishFragment(),
                                title = getString(R.string.jchb_add_wish),
                            )
                        },
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // The hidden flag is passed through unchanged: true means the fragment was just hidden,
        // and false means it became shown again.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // trackFragmentPause and trackFragmentResume mirror each other, so the tracker sees when
        // the fragment leaves and re-enters the resumed state.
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
        // The created view and any saved state are handed to the tracker along with the fragment,
        // right after the superclass has finished onViewCreated.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The deprecated visibility hint is still overridden so that callers which set it keep
        // reporting to the tracker. The suppression hides only the deprecation warning.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
