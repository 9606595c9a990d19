/*
 * Exercises the wish tab through its forms and pages and compares the results with both the screen
 * and JchbRepository. addWish leaves the tab's home showing the active wish. checkin saves from
 * whichever page it starts on and then leaves the wait for the next screen to its caller. The
 * check-in test expects one check-in per day, with a second check-in on the same day replacing the
 * first note rather than adding a record.
 */
package com.torrerix.jchb.ui.wish

import androidx.compose.ui.semantics.SemanticsProperties
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JCHB_CHECKIN_STATUSES
import com.torrerix.jchb.data.JchbRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Wish tab, driven from the launcher by taps on data entered through the app. */
class WishJobsTest : JchbAppTest() {

    /**
     * Compares the latest toast with a string resource; when no toast was shown, the comparison is
     * made against null and fails.
     */
    private fun toast(id: Int) = assertEquals(string(id), ShadowToast.getTextOfLatestToast())

    /** Opens the Wish tab and adds a wish through the form. */
    private fun addWish(name: String) {
        start()
        click(string(R.string.jchb_tab_wish))
        click(string(R.string.jchb_add_wish))
        waitUntil("wish form") { shown("目标日期") }
        type("心愿名称", name)
        click(string(R.string.jchb_save))
        // Success is judged by the active-wish section appearing on the home page, then by the
        // saved toast.
        waitUntil("wish saved") { shown(string(R.string.jchb_active_wish)) }
        toast(R.string.jchb_saved)
    }

    /** Taps the check-in button in view, picks a status and saves. */
    private fun checkin(status: String, note: String) {
        click(string(R.string.jchb_checkin))
        waitUntil("check-in page") { shown("今日状态") }
        click(status)
        type("备注", note)
        // The same label both opens the check-in page and saves on it, so these two clicks hit
        // different buttons.
        click(string(R.string.jchb_checkin))
        // Only a fixed idle follows the save, because callers start from either the home page or
        // the detail page and wait for their own next screen.
        idle(300)
        toast(R.string.jchb_saved)
    }

    @Test fun wishFormRefusesEmptyNameThenShowsTheWish() {
        start()
        click(string(R.string.jchb_tab_wish))
        assertTrue(shown(string(R.string.jchb_empty_wishes)))
        click(string(R.string.jchb_add_wish))
        click(string(R.string.jchb_save))
        toast(R.string.jchb_field_required)
        // The refused save must also leave the repository without wishes.
        assertTrue(runBlocking { JchbRepository.wishes() }.isEmpty())
        type("心愿名称", "学会游泳")
        click(string(R.string.jchb_save))
        waitUntil("home") { shown("学会游泳") }
        assertTrue(shown("0%"))
    }

    @Test fun homePagerChecksInAndShowsTimeline() {
        addWish("学会游泳")
        assertTrue(shown(string(R.string.jchb_empty_memories)))
        checkin(JCHB_CHECKIN_STATUSES[0], "第一次")
        waitUntil("home again") { shown("今日已打卡") }
        // After a check-in, the button text changes and its node carries Disabled, so a second tap
        // from home is blocked. single() also requires exactly one such node.
        assertTrue(nodes().single { it.text() == "今日已打卡" }.config.contains(SemanticsProperties.Disabled))
        assertTrue(shown("连续 1 天"))
    }

    @Test fun detailShowsStagesAndCheckins() {
        addWish("学会游泳")
        checkin(JCHB_CHECKIN_STATUSES[1], "下水十分钟")
        click("学会游泳")
        // The detail page is recognised by its first stage label, and four stage labels are
        // expected.
        waitUntil("detail") { shown("阶段1") }
        (1..4).forEach { assertTrue(shown("阶段$it")) }
        assertTrue(shown("打卡记录") && shown("下水十分钟") && shown(JCHB_CHECKIN_STATUSES[1]))
    }

    @Test fun checkinMovesProgressStageAndStreakOncePerDay() {
        addWish("学会游泳")
        click("学会游泳")
        waitUntil("detail") { shown("阶段1") }
        checkin(JCHB_CHECKIN_STATUSES[0], "第一回")
        val first = runBlocking { JchbRepository.wishes() }.single()
        // The first check-in raises progress above zero and sets the streak to 1.
        assertTrue(first.progress > 0)
        assertEquals(1, first.streakDays)
        assertTrue(shown("${first.progress}% · ${first.stageLabel}") && shown("连续 1 天"))
        checkin(JCHB_CHECKIN_STATUSES[0], "第二回")
        val second = runBlocking { JchbRepository.wishes() }.single()
        // A second check-in on the same day leaves progress, streak and the check-in count
        // unchanged, and only the newer note is shown.
        assertEquals(first.progress, second.progress)
        assertEquals(1, second.streakDays)
        assertEquals(1, runBlocking { JchbRepository.wishDetail(second.wishId) }!!.checkins.size)
        assertTrue(shown("${second.progress}%") && shown("第二回"))
        assertFalse(shown("第一回"))
    }

    @Test fun memoryFormAndDetailWithFavouriteHighlights() {
        start()
        click(string(R.string.jchb_tab_wish))
        click(string(R.string.jchb_add_memory))
        waitUntil("memory form") { shown("纪念标题") }
        click(string(R.string.jchb_save))
        toast(R.string.jchb_field_required)
        type("纪念标题", "除夕团圆")
        // The surrounding spaces and blank line are expected to be trimmed away, leaving exactly
        // two highlights, as the repository check below asserts.
        type("高光", "  放烟花 \n\n吃团圆饭")
        click(string(R.string.jchb_save))
        waitUntil("timeline") { shown("除夕团圆") && shown(string(R.string.jchb_timeline)) }
        click("除夕团圆")
        waitUntil("memory detail") { shown("高光瞬间") }
        assertTrue(shown("放烟花") && shown("吃团圆饭"))
        assertEquals(listOf("放烟花", "吃团圆饭"), runBlocking { JchbRepository.memories().single().let { JchbRepository.memoryDetail(it.memoryId)!!.highlights } })
        click("收藏高光 ☆")
        waitUntil("favourite") { shown("已收藏高光 ★") }
        toast(R.string.jchb_saved)
        back()
        // Back on the timeline, the filled star marks the favourite memory.
        assertTrue(shown("★"))
    }
}
