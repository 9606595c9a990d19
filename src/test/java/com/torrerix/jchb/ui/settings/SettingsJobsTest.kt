/*
 * Checks the Settings tab and its pages. This covers the home's record count and reminder
 * switches, the PageHandler rows, profile editing, the reminder settings page, the about page, and
 * backup export, clearing and import. PageHandler's listener is a static field: one test sets it
 * and it is cleared after each test, so the others run with no listener. Permission answers and
 * document pickers are played back through Robolectric's Activity shadow.
 */
package com.torrerix.jchb.ui.settings

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.relax.audit.api.PageHandler
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import java.io.ByteArrayOutputStream
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Settings tab and its pages, driven from the launcher. */
class SettingsJobsTest : JchbAppTest() {

    /**
     * Clears the static listener after each test, so a listener set in one test does not answer
     * calls in the next.
     */
    @After fun dropListener() { PageHandler.pageActionListener = null }

    private fun openSettings() = click(string(R.string.jchb_tab_settings))

    /**
     * Text of the latest toast, turned into a string even when no toast was shown.
     */
    private fun toast(): String = ShadowToast.getTextOfLatestToast().toString()

    /**
     * Adds one wish through the Wish tab's form. It waits for the typed name to appear beside its
     * label, then for the repository to hold a wish.
     */
    private fun addWish(name: String) {
        click(string(R.string.jchb_tab_wish))
        click(string(R.string.jchb_add_wish))
        type("心愿名称", name)
        waitUntil("name typed") { shown("心愿名称 $name") }
        click(string(R.string.jchb_save))
        waitUntil("wish saved") { runBlocking { JchbRepository.wishes() }.isNotEmpty() }
    }

    /** Answers the pending POST_NOTIFICATIONS request with a denial, as the system dialog would. */
    private fun denyPermission() {
        // The toggle must have asked for exactly the notification permission.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
    }

    @Test fun settingsHomeRemindersAndPageHandlerRows() {
        start()
        addWish("学会做年夜饭")
        openSettings()
        // The home shows a record count of 1 for the one wish.
        find(string(R.string.jchb_records_count, 1))
        // Turning the festival reminder on asks for the permission; a denial writes nothing.
        click(string(R.string.jchb_reminder_festival))
        denyPermission()
        assertEquals(string(R.string.jchb_notify_permission_denied), toast())
        assertFalse(JchbRepository.settingsStore().reminderFestival)
        // No PageHandler in the app: protocol and feedback rows say they are unavailable.
        click(string(R.string.jchb_feedback))
        // With no listener set, tapping feedback only shows the unavailable toast.
        assertEquals(string(R.string.jchb_action_unavailable), toast())
        // A listener on channel 104 is called and hides feedback and more settings.
        val calls = mutableListOf<String>()
        PageHandler.pageActionListener = object : PageHandler.PageActionListener {
            // The channel comes back with spaces around it and is still expected to count as 104.
            override fun getApkChannel() = " 104 "
            override fun launchPrivacyPolicy() { calls += "privacy" }
            override fun launchUserProtocol() { calls += "protocol" }
            override fun launchFeedbackPage() { calls += "feedback" }
            override fun launchMoreSettingPage() { calls += "more" }
        }
        // Going to the profile page and back brings the settings home up again after the listener
        // is set; the rows are checked only afterwards.
        click(string(R.string.jchb_profile_section))
        back()
        click(string(R.string.jchb_user_protocol))
        click(string(R.string.jchb_privacy_policy))
        // Protocol and privacy reach the listener in the order tapped, and feedback and more
        // settings are no longer shown.
        assertEquals(listOf("protocol", "privacy"), calls)
        assertFalse(shown(string(R.string.jchb_feedback)))
        assertFalse(shown(string(R.string.jchb_more_settings)))
    }

    @Test fun profileEditRefusesEmptyNickname() {
        start()
        openSettings()
        click(string(R.string.jchb_profile_section))
        // A nickname of spaces only counts as empty and is refused.
        type(string(R.string.jchb_nickname), "  ")
        click(string(R.string.jchb_save))
        assertEquals(string(R.string.jchb_field_required), toast())
        // The spaces around the name are trimmed before it is shown.
        type(string(R.string.jchb_nickname), " 小福星 ")
        click("🧧")
        click(string(R.string.jchb_save))
        waitUntil("back on settings") { shown(string(R.string.jchb_feedback)) }
        assertEquals(string(R.string.jchb_profile_saved), toast())
        assertTrue(shown("小福星"))
        assertEquals("🧧", JchbRepository.loadProfile().avatarEmoji)
    }

    @Test fun reminderSettingsRaiseADueCheckinOnce() {
        // Granted before start, so turning each reminder on asks for nothing and takes effect at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        addWish("每天跑步")
        openSettings()
        click(string(R.string.jchb_reminder_settings))
        // Each of the four switches starts off, and one click turns it on, as the following check
        // expects.
        listOf(R.string.jchb_reminder_festival, R.string.jchb_reminder_checkin, R.string.jchb_reminder_shopping,
            R.string.jchb_reminder_outfit).forEach { click(string(it)) }
        val store = JchbRepository.settingsStore()
        assertTrue(store.reminderFestival && store.reminderCheckin && store.reminderShopping && store.reminderOutfit)
        // The daily check-in reminder is due this minute: it is raised once, however often the poll runs.
        val now = Calendar.getInstance()
        // Setting the check-in time to the current hour and minute makes the reminder due during
        // this poll.
        store.checkinRemindHour = now.get(Calendar.HOUR_OF_DAY)
        store.checkinRemindMinute = now.get(Calendar.MINUTE)
        runBlocking { repeat(2) { JchbRepository.pollReminders(app) } }
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Notifications are filtered by the check-in title because the other reminders are
        // switched on too; exactly one must name the wish.
        val shown = manager.allNotifications.filter { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "打卡提醒" }
        assertEquals(1, shown.size)
        assertTrue(shown.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("每天跑步"))
    }

    @Test fun aboutAndPrivacyPage() {
        start()
        openSettings()
        click(string(R.string.jchb_privacy_policy))
        find(string(R.string.jchb_about_app))
        // The about page shows the version text formatted from 1.0.
        find(string(R.string.jchb_version_format, "1.0"))
        find(string(R.string.jchb_about_body))
        // With no listener set, the full privacy policy link only shows the unavailable toast.
        click("查看完整隐私政策")
        assertEquals(string(R.string.jchb_action_unavailable), toast())
        back()
        find(string(R.string.jchb_feedback))
    }

    @Test fun exportClearAndImportBackup() {
        start()
        addWish("去看海")
        openSettings()
        click(string(R.string.jchb_data_management))
        find(string(R.string.jchb_records_count, 1))
        // Export: the document the user picks receives backupData()'s JSON.
        click(string(R.string.jchb_export_backup))
        // The picked document's URI; registering it with the resolver shadow sends what the app
        // writes there into out.
        val picked = Uri.parse("content://jchb.test/backup.json")
        val out = ByteArrayOutputStream()
        // Registered before the picker result is sent, so the write that follows has a stream to
        // go to.
        shadowOf(app.contentResolver).registerOutputStream(picked, out)
        waitUntil("document picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val create = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // Returns the picked URI as the user's choice; the app then writes the backup and toasts
        // success.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        assertEquals(string(R.string.jchb_export_success), toast())
        val json = out.toString("UTF-8")
        assertTrue(json.contains("去看海"))
        // Clear asks first, then keeps only the presets.
        click(string(R.string.jchb_clear_data))
        // Clearing waits for the confirm dialog, and the positive button carries it out.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil("cleared") { shown(string(R.string.jchb_records_count, 0)) }
        assertEquals(string(R.string.jchb_cleared), toast())
        // Presets such as the blessings survive the clear.
        assertTrue(runBlocking { JchbRepository.blessings() }.isNotEmpty())
        // Import reads the picked document back.
        click(string(R.string.jchb_import_backup))
        // Registered before the result is sent, so the app reads the exported JSON back from the
        // same URI.
        shadowOf(app.contentResolver).registerInputStream(picked, json.byteInputStream())
        val open = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, Intent().setData(picked))
        waitUntil("imported") { shown(string(R.string.jchb_records_count, 1)) }
        assertEquals(string(R.string.jchb_import_success), toast())
        // The import restores the one wish from the exported JSON.
        assertEquals(listOf("去看海"), runBlocking { JchbRepository.wishes() }.map { it.name })
    }
}
