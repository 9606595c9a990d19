/*
 * Drives the launcher Activity through the base class's helpers. It checks the first-run privacy
 * dialog, one-time seeding, bottom-bar tab switching and sub-page navigation. Fragments are found
 * through the fragment managers by tag, while screen content is matched by the semantics texts the
 * helpers collect.
 */
package com.torrerix.jchb.ui.common

import android.content.DialogInterface
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.MainActivity
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.ui.inspire.JchbInspireFragment
import com.torrerix.jchb.ui.outfit.JchbOutfitFragment
import com.torrerix.jchb.ui.settings.JchbSettingsFragment
import com.torrerix.jchb.ui.shopping.JchbShoppingFragment
import com.torrerix.jchb.ui.wish.JchbWishFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Start, privacy dialog, seeding, bottom-bar tabs and sub-pages. */
class StartJobsTest : JchbAppTest() {

    /**
     * True only when a latest dialog exists and is still showing.
     */
    private fun dialogShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    /**
     * Each tab's host fragment is a child of the entry fragment. Its tag is the host prefix plus
     * the resource entry name of the tab's menu id.
     */
    private fun host(tab: Int): Fragment? = activity.supportFragmentManager.findFragmentByTag(MainActivity.TAG_ENTRY)!!
        .childFragmentManager.findFragmentByTag(JchbEntryFragment.TAG_HOST_PREFIX + app.resources.getResourceEntryName(tab))

    /**
     * Reads the seeded idea and blessing counts as a pair, so two moments can be compared in one
     * equality check.
     */
    private fun seededCounts() = runBlocking { JchbRepository.ideas().size to JchbRepository.blessings().size }

    @Test fun privacyDialogOnceAndSeedingOnce() {
        start(agree = false)
        assertTrue(dialogShowing())
        assertEquals(string(R.string.jchb_privacy_dialog_body),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Declining finishes the Activity and leaves privacyAccepted false, so the next start must
        // ask again.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertFalse(JchbRepository.settingsStore().privacyAccepted)

        start(agree = false)
        assertTrue(dialogShowing())
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(activity.isFinishing)
        assertTrue(JchbRepository.settingsStore().privacyAccepted)
        // Accepting is what seeds the data: both counts must be above zero afterwards.
        val seeded = seededCounts()
        assertTrue(seeded.first > 0 && seeded.second > 0)

        // A new process: the repository opens the same database again and seeds nothing twice.
        resetRepository()
        // Started after the reset. The accepted flag persists, so no dialog appears and the counts
        // equal those taken before.
        start(agree = false)
        assertFalse(dialogShowing())
        assertEquals(seeded, seededCounts())
    }

    @Test fun tabsSwitchEachToItsHome() {
        start()
        // Pairs each tab's menu id, label and home marker text with the fragment class its host
        // must hold. The inspire tab comes last, so the final check runs with it selected.
        val homes = listOf(
            Triple(R.id.nav_jchb_outfit, R.string.jchb_tab_outfit, R.string.jchb_outfit_kicker) to JchbOutfitFragment::class,
            Triple(R.id.nav_jchb_shopping, R.string.jchb_tab_shopping, R.string.jchb_shopping_kicker) to JchbShoppingFragment::class,
            Triple(R.id.nav_jchb_wish, R.string.jchb_tab_wish, R.string.jchb_wish_kicker) to JchbWishFragment::class,
            Triple(R.id.nav_jchb_settings, R.string.jchb_tab_settings, R.string.jchb_profile_section) to JchbSettingsFragment::class,
            Triple(R.id.nav_jchb_inspire, R.string.jchb_tab_inspire, R.string.jchb_inspire_kicker) to JchbInspireFragment::class,
        )
        // The inspire home is what shows first after start.
        waitUntil("inspire home") { shown(string(R.string.jchb_inspire_kicker)) }
        for ((ids, root) in homes) {
            click(string(ids.second))
            waitUntil("home of ${string(ids.second)}") { shown(string(ids.third)) }
            val host = host(ids.first) as JchbHostFragment
            assertTrue(host.isVisible)
            // The host's content container must hold the tab's own root fragment.
            assertTrue(root.isInstance(host.childFragmentManager.findFragmentById(R.id.layout_jchb_host_content)))
        }
        // Only the selected tab is on screen.
        assertFalse(shown(string(R.string.jchb_outfit_kicker)))
    }

    @Test fun subpageTitleBothBackPathsAndTabKeepsItsPage() {
        start()
        val library = string(R.string.jchb_library_title)
        val home = string(R.string.jchb_inspire_kicker)
        click(string(R.string.jchb_manage))
        waitUntil("library page") { shown(library) && !shown(home) }

        // The top bar's back arrow: the one clickable node without text, topmost on screen.
        val arrow = nodes().filter { SemanticsActions.OnClick in it.config && it.text().isBlank() }
            .minBy { it.boundsInWindow.top }
        // Invoking the arrow pops the library page. Home and library are checked both ways, so a
        // half-finished transition is not taken as done.
        arrow.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        waitUntil("home after arrow") { shown(home) && !shown(library) }

        click(string(R.string.jchb_manage))
        waitUntil("library again") { shown(library) }
        // Leaving for another tab and coming back must show the library again, not the inspire
        // home.
        click(string(R.string.jchb_tab_outfit))
        waitUntil("outfit home") { shown(string(R.string.jchb_outfit_kicker)) }
        click(string(R.string.jchb_tab_inspire))
        waitUntil("inspire keeps its page") { shown(library) }

        // The first system back pops the sub-page. The second, with nothing left to pop, finishes
        // the Activity.
        back()
        waitUntil("home after system back") { shown(home) && !shown(library) }
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }
}
