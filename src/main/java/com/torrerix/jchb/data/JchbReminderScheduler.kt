package com.torrerix.jchb.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlinx.coroutines.runBlocking

/**
 * Wakes the app at a reminder's time. The raising itself is the repository's reminder check
 * (pollReminders): it shows what is due in that minute, once, as the reminder settings allow, and
 * words the notification itself, so title and text are not carried.
 */
object JchbReminderScheduler {

    /** Reminders of the same minute share one alarm; the check raises them all. */
    fun requestCodeFor(triggerAtMs: Long): Int = (triggerAtMs / 60_000L).toInt()

    @Suppress("UNUSED_PARAMETER")
    fun schedule(context: Context, requestCode: Int, triggerAtMs: Long, title: String, text: String) {
        val operation = PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(context, JchbReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The check matches the reminder's minute, so the alarm is exact where the app may set one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMs, operation)
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, triggerAtMs, operation)
        }
    }
}

/** Receives the alarms of [JchbReminderScheduler] and runs the reminder check. */
class JchbReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        JchbRepository.init(context)
        runBlocking { JchbRepository.pollReminders(context) }
    }
}
