package com.torrerix.jchb

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/** 提醒通知：渠道、权限与投递。 */
object JchbNotificationHelper {

    private const val CHANNEL_REMINDER = "jchb_reminder"

    /** POST_NOTIFICATIONS is a runtime permission only from API 33; before that posting needs no grant. */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /** Creates the reminder channel (JchbRepository.init calls it); creating it again only updates its name. */
    fun ensureChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_REMINDER, context.getString(R.string.jchb_reminder_settings), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** One notification per title and text: the same reminder shown again replaces itself. */
    fun showReminder(context: Context, title: String, text: String) {
        val notification = NotificationCompat.Builder(context, CHANNEL_REMINDER)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify((title + text).hashCode(), notification)
    }
}
