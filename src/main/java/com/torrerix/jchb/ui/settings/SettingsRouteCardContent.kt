/*
 * Builds the reminder card: two switches for festival and check-in reminders and a row that opens
 * the reminder settings screen.
 */
package com.torrerix.jchb.ui.settings

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbSettingsStore
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.ui.common.JchbSettingRow
import com.torrerix.jchb.ui.common.JchbSwitchRow

/**
 * Receives each switch's state as a MutableState along with the settings store, so the UI and the
 * persisted value can be changed together.
 */
@Composable
internal fun ColumnScope.SettingsRouteCardContent(
  onRequestNotification: ((Boolean) -> Unit) -> Unit,
  context: Context,
  store: JchbSettingsStore,
  onReminderSettings: () -> Unit,
  reminderFestival: MutableState<Boolean>,
  reminderCheckin: MutableState<Boolean>,
) {
  // The toggle lambda is remembered and rebuilt only when onRequestNotification, context or store
  // change. setReminderWithPermission receives two lambdas: the first sets both the switch state
  // and store.reminderFestival to true, the second sets both to false.
  JchbSwitchRow("📅", stringResource(R.string.jchb_reminder_festival), stringResource(R.string.jchb_reminder_festival_desc), reminderFestival.value, remember(onRequestNotification, context, store) { { on -> setReminderWithPermission(onRequestNotification, context, on, { reminderFestival.value = true; store.reminderFestival = true }, { reminderFestival.value = false; store.reminderFestival = false }) } })
  HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
  // Follows the same pattern as the festival switch, but writes reminderCheckin in both the UI
  // state and the store.
  JchbSwitchRow("✅", stringResource(R.string.jchb_reminder_checkin), stringResource(R.string.jchb_reminder_checkin_desc), reminderCheckin.value, remember(onRequestNotification, context, store) { { on -> setReminderWithPermission(onRequestNotification, context, on, { reminderCheckin.value = true; store.reminderCheckin = true }, { reminderCheckin.value = false; store.reminderCheckin = false }) } })
  HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
  JchbSettingRow("🔔", stringResource(R.string.jchb_reminder_settings), "采购与穿搭提醒", onReminderSettings)
}
