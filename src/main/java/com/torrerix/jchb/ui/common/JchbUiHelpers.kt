/*
 * Shared UI helpers: Compose modifiers for page background and side padding, toast helpers that
 * take either an explicit Context or a Context receiver, and a day-start calculation. Each
 * receiver form forwards to its two-argument function.
 */
package com.torrerix.jchb.ui.common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torrerix.jchb.theme.JchbColors
import java.util.Calendar

/** 页面底色：纸面色。 */
fun Modifier.jchbScreenBackground(): Modifier = background(JchbColors.paper)

/** 页面左右留白。 */
fun Modifier.jchbPagePadding(): Modifier = padding(horizontal = 16.dp)

/** 短提示。 */
fun showJchbToast(context: Context, message: String) {
    // Toast.makeText needs a thread with a Looper, in practice the main thread.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Without a distinct JVM name, this extension and the function above would both compile to a
 * static showJchbToast(Context, String) in the same file class and clash.
 */
@JvmName("showJchbToastOn")
fun Context.showJchbToast(message: String) = showJchbToast(this, message)

/** 保存类操作完成后的短提示，文案取自字符串资源。 */
fun showJchbSaveToast(context: Context, @StringRes resId: Int) {
    showJchbToast(context, context.getString(resId))
}

/**
 * Same JVM signature clash as the toast pair, avoided with its own name.
 */
@JvmName("showJchbSaveToastOn")
fun Context.showJchbSaveToast(@StringRes resId: Int) = showJchbSaveToast(this, resId)

/**
 * This returns local midnight of the given instant, in the default time zone. With no argument
 * it returns today's midnight.
 */
fun dayStartMs(timeMs: Long = System.currentTimeMillis()): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMs
    // Fields are cleared from the hour down. For example, 14:30:15.250 on a day becomes
    // 00:00:00.000 of that day in the calendar's zone.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}
