/*
 * Checks the Outfit tab by recording outfits through its form and then reading the home, the
 * detail page, the colour archive and the repository. recordOutfit is the shared path: it opens
 * the tab, fills the form with a commute occasion and a given colour, tests the satisfaction check
 * and saves. The reminder tests also read Robolectric's AlarmManager and NotificationManager
 * shadows.
 */
package com.torrerix.jchb.ui.outfit

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbReminderScheduler
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.ui.common.dayStartMs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The Outfit tab, driven from the launcher on outfits entered through its form. */
class OutfitJobsTest : JchbAppTest() {

    private fun expectToast(text: String) = waitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast()?.toString() == text }

    /**
     * A getter, so each use takes the shadow of the app's AlarmManager anew.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** Opens the Outfit tab and records one outfit through the form. */
    private fun recordOutfit(color: String, remind: Boolean = false) {
        click(string(R.string.jchb_tab_outfit))
        click("+")
        click("通勤")
        click(color)
        type("心情", "精神")
        // A non-number must be refused with the 0-100 toast before the valid value is typed.
        type("满意度", "abc")
        click(string(R.string.jchb_save))
        expectToast("请填写 0-100 的满意度")
        type("满意度", "95")
        // The reminder switch is the one toggleable node on the form; its click action turns it
        // on.
        if (remind) nodes().single { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        click(string(R.string.jchb_save))
        expectToast(string(R.string.jchb_outfit_saved))
        waitUntil("saved outfit listed") { shown(string(R.string.jchb_outfit_title)) }
    }

    @Test fun homeWeekStripTodayLatestAndColourStats() {
        start()
        click(string(R.string.jchb_tab_outfit))
        waitUntil("empty state") { shown(string(R.string.jchb_empty_outfits)) }
        find("点击记录今天穿搭")
        recordOutfit("青绿")
        find("通勤 · 青绿")
        find("青绿 · 满意度 95")
        find("${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}")
        // Maps Calendar's Sunday-first days 1 to 7 to a Monday-first index: Monday (2) gives 0 and
        // Sunday (1) gives 6.
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        assertTrue(runBlocking { JchbRepository.outfitHomeOverview() }.weekFlags[today])
        assertTrue(texts().toString(), texts().any { it.contains("青绿") } && shown("1 次"))
    }

    @Test fun formSavesWithReminderForThisTimeTomorrow() {
        start()
        val before = System.currentTimeMillis()
        recordOutfit("金", remind = true)
        val outfit = runBlocking { JchbRepository.outfits() }.single()
        click("通勤 · 金")
        find("已设提醒")
        find("精神")
        val remindAt = runBlocking { JchbRepository.outfitDetail(outfit.outfitId) }!!.remindAtMs!!
        // The reminder lands one day after the save, with a minute's slack for the time spent in
        // the form.
        assertTrue(remindAt - before in 86_400_000L..86_400_000L + 60_000L)
        // The outfit itself is dated at the start of today.
        assertEquals(dayStartMs(), outfit.dateMs)
        // The next alarm scheduled with the AlarmManager fires at the stored reminder time.
        assertEquals(remindAt, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test fun reminderAlarmRaisesTheDueOutfitOnce() {
        start()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        JchbRepository.settingsStore().reminderOutfit = true
        val now = System.currentTimeMillis()
        // Saved directly with a reminder at now and the outfit reminder setting on, so it is due
        // when the alarm fires.
        runBlocking { JchbRepository.saveOutfit(null, dayStartMs(), "婚礼", "红", "", "", now, 90) }
        JchbReminderScheduler.schedule(app, JchbReminderScheduler.requestCodeFor(now), now, "t", "x")
        val alarm = alarms.peekNextScheduledAlarm()!!.operation!!
        // The same alarm is delivered twice, yet only one notification, showing occasion and
        // colour, may result.
        alarm.send()
        idle()
        alarm.send()
        idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("婚礼 · 红"), shown.map { it.extras.getString(Notification.EXTRA_TEXT) })
    }

    @Test fun detailCopiesToTodayAndCountsTheReuse() {
        start()
        recordOutfit("粉")
        click("通勤 · 粉")
        click(string(R.string.jchb_copy_outfit))
        expectToast(string(R.string.jchb_outfit_copied))
        // Copying counts one reuse on the source and adds a second outfit, also dated today.
        find("已复用 1 次")
        val outfits = runBlocking { JchbRepository.outfits() }
        assertEquals(listOf(dayStartMs(), dayStartMs()), outfits.map { it.dateMs })
    }

    @Test fun colourArchiveShowsTipsAndMyStats() {
        start()
        recordOutfit("青绿")
        click(string(R.string.jchb_manage))
        // The archive lists preset colour tips with their occasions and, below them, the user's
        // own colour counts.
        find("适用：春节、婚礼")
        find("红色上衣配米白下装，喜庆又不张扬。")
        find("我的配色统计")
        waitUntil("my colour stats") { shown("青绿") }
    }
}
