/*
 * Builds the settings screens as Compose composables: a main settings hub, profile editing,
 * reminder switches, data management and an about and privacy page. Each route reads its starting
 * values from JchbRepository (profile, record count, settings store) and writes changes back
 * through the store or through callbacks from the caller, such as navigation, export, import,
 * clear and a notification-permission request. DataManagementRoute and SettingsRoute key their
 * loads on JchbSession.refreshKey, so changing that counter elsewhere reloads what they show.
 * Turning a reminder on waits for the permission callback before touching state or store, while
 * turning one off applies at once. The privacy, user protocol, feedback and more-settings rows go
 * through PageHandler.pageActionListener when one is registered.
 */
package com.torrerix.jchb.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbProfileSettings
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.ui.common.JchbAppCard
import com.torrerix.jchb.ui.common.JchbFormField
import com.torrerix.jchb.ui.common.JchbPickChips
import com.torrerix.jchb.ui.common.JchbPrimaryButton
import com.torrerix.jchb.ui.common.JchbSectionTitle
import com.torrerix.jchb.ui.common.JchbSettingRow
import com.torrerix.jchb.ui.common.JchbSettingsCard
import com.torrerix.jchb.ui.common.JchbSwitchRow
import com.torrerix.jchb.ui.common.jchbPagePadding
import com.torrerix.jchb.ui.common.jchbScreenBackground
import com.torrerix.jchb.ui.common.jchbShouldHideFeedbackAndPrivacySettings
import com.torrerix.jchb.ui.common.showJchbSaveToast
import com.torrerix.jchb.ui.common.showJchbToast
import com.relax.audit.api.PageHandler
import kotlinx.coroutines.launch

/**
 * Avatar choices offered by ProfileEditRoute; the first entry is shown as the avatar until the
 * saved profile has loaded.
 */
private val JCHB_AVATAR_EMOJIS = listOf("喜", "福", "财", "乐", "吉", "祥", "🧧", "🎉")

@Composable
internal fun AboutPrivacyRoute(onLaunchPrivacy: () -> Unit) {
    val context = LocalContext.current
    // remember computes the version once when the route enters composition, not on every
    // recomposition. runCatching with getOrNull turns a failed package lookup into null, and a
    // null versionName also falls back to "1.0".
    val version = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "1.0"
    }
    // The same modifier chain appears in every route here: full-size screen styling first, then
    // navigation-bar insets, then verticalScroll, and only then the page and top/bottom padding,
    // so that padding sits inside the scrolled content and moves with it.
    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbAppCard {
            Text(text = stringResource(R.string.jchb_about_app), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                text = stringResource(R.string.jchb_version_format, version),
                modifier = Modifier.padding(top = 6.dp),
                fontSize = 13.sp,
                color = JchbColors.gray4
            )
            Text(
                text = stringResource(R.string.jchb_icp_placeholder),
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                color = JchbColors.gray4
            )
        }
        Spacer(Modifier.height(12.dp))
        JchbAppCard(content = SettingsAboutCard.content)
        Spacer(Modifier.height(12.dp))
        JchbAppCard {
            Text(text = "📄", fontSize = 28.sp)
            Text(
                text = stringResource(R.string.jchb_policy_hint),
                fontSize = 13.sp,
                color = JchbColors.gray4,
                lineHeight = 20.sp,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        Spacer(Modifier.height(12.dp))
        JchbAppCard {
            Text(text = stringResource(R.string.jchb_privacy_policy), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                text = stringResource(R.string.jchb_privacy_body),
                fontSize = 13.sp,
                color = JchbColors.gray4,
                lineHeight = 20.sp,
                modifier = Modifier.padding(top = 8.dp)
            )
            Spacer(Modifier.height(8.dp))
            // The row is clipped to the rounded shape before clickable, so the press indication
            // stays inside the rounded corners. The vertical padding comes after clickable, so it
            // lies inside the tappable area and enlarges it.
            Text(
                text = "查看完整隐私政策",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onLaunchPrivacy)
                    .padding(vertical = 4.dp),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = JchbColors.primary,
                textAlign = TextAlign.Start
            )
        }
    }
}

@Composable
internal fun DataManagementRoute(onExport: (String) -> Unit, onImport: () -> Unit, onClear: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Holds 0 until the first count load finishes, so the card briefly shows a count of zero.
    val total = remember { mutableStateOf(0) }
    // Reading intValue during composition subscribes this route to the session counter. A change
    // recomposes it, and because the value is the LaunchedEffect key below, the running count load
    // is cancelled and started again.
    val refreshKey = JchbSession.refreshKey.intValue

    LaunchedEffect(refreshKey) {
        total.value = JchbRepository.totalRecordCount()
    }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbAppCard {
            Text(
                text = stringResource(R.string.jchb_records_count, total.value),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "导出备份可在换机后恢复灵感、清单、心愿与纪念记录",
                modifier = Modifier.padding(top = 6.dp),
                fontSize = 12.sp,
                color = JchbColors.gray4
            )
        }
        Spacer(Modifier.height(16.dp))
        // The export runs in this composable's coroutine scope, so it is cancelled if the screen
        // leaves composition. onExport is handed to exportDataBackup rather than called here,
        // while import and clear go straight to the caller's callbacks.
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_export_backup),
            onClick = { scope.launch { exportDataBackup(onExport) } }
        )
        Spacer(Modifier.height(8.dp))
        JchbPrimaryButton(text = stringResource(R.string.jchb_import_backup), onClick = onImport)
        Spacer(Modifier.height(8.dp))
        JchbPrimaryButton(text = stringResource(R.string.jchb_clear_data), onClick = onClear)
    }
}

@Composable
internal fun ProfileEditRoute(onSaved: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Both fields start from defaults and are overwritten once by the load below, so text typed
    // before that load finishes is replaced by the stored values.
    val nickname = remember { mutableStateOf("") }
    val avatar = remember { mutableStateOf(JCHB_AVATAR_EMOJIS.first()) }

    // Keyed on Unit, so the profile loads once per entry into composition and does not reload when
    // refreshKey changes.
    LaunchedEffect(Unit) {
        val profile = JchbRepository.loadProfile()
        nickname.value = profile.nickname
        avatar.value = profile.avatarEmoji
    }

    // remember keeps one lambda instance while context, scope and onSaved stay the same. The
    // lambda reads nickname and avatar through their state holders at click time, so it sees the
    // current values without needing them as keys. The trailing Unit gives the lambda the () ->
    // Unit type that onClick expects, since the if/else branches would otherwise yield different
    // types.
    val save = remember(context, scope, onSaved) {
        {
            // A nickname that is empty or only whitespace is rejected with a toast and nothing is
            // saved. For example, "  " fails isBlank, while " a" passes and is saved as typed.
            if (nickname.value.isBlank()) {
                showJchbToast(context, context.getString(R.string.jchb_field_required))
            } else {
                // The state holders themselves are passed, not their current values.
                scope.launch { saveProfileAndNotify(context, onSaved, nickname, avatar) }
            }
            Unit
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbFormField(
            label = stringResource(R.string.jchb_nickname),
            value = nickname.value,
            onValueChange = { nickname.value = it }
        )
        Text(text = stringResource(R.string.jchb_avatar), fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = JchbColors.gray4)
        JchbPickChips(
            options = JCHB_AVATAR_EMOJIS,
            selected = avatar.value,
            onSelect = { avatar.value = it }
        )
        Spacer(Modifier.height(16.dp))
        JchbPrimaryButton(text = stringResource(R.string.jchb_save), onClick = save)
    }
}

@Composable
internal fun ReminderSettingsRoute(
    onRequestNotification: ((Boolean) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // settingsStore() is called on every recomposition, but the four states below copy its values
    // only on first composition, because their remember calls have no keys.
    val settings = JchbRepository.settingsStore()
    val festival = remember { mutableStateOf(settings.reminderFestival) }
    val checkin = remember { mutableStateOf(settings.reminderCheckin) }
    val shopping = remember { mutableStateOf(settings.reminderShopping) }
    val outfit = remember { mutableStateOf(settings.reminderOutfit) }

    // Turning a reminder on first asks for notification permission; turning it off applies at once.
    fun setReminder(enabled: Boolean, onEnable: () -> Unit, onDisable: () -> Unit) {
        if (!enabled) {
            onDisable()
        } else {
            // State and store stay unchanged until the callback reports a result. If permission is
            // denied, the local state is never set to true, so the switch stays off. For example,
            // tapping the festival switch on with permission denied leaves festival.value false
            // and shows the denied toast.
            onRequestNotification { granted ->
                if (!granted) {
                    showJchbToast(context, context.getString(R.string.jchb_notify_permission_denied))
                } else {
                    onEnable()
                    showJchbSaveToast(context, R.string.jchb_settings_updated)
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbSettingsCard {
            // Each row's enable and disable lambdas set both the local state that drives the
            // switch and the matching store field, so the switch and the stored setting change
            // together. The other three rows follow the same pattern with their own field.
            JchbSwitchRow(
                icon = "📅",
                title = stringResource(R.string.jchb_reminder_festival),
                subtitle = stringResource(R.string.jchb_reminder_festival_desc),
                checked = festival.value,
                onCheckedChange = { enabled -> setReminder(enabled, { festival.value = true; settings.reminderFestival = true }, { festival.value = false; settings.reminderFestival = false }) }
            )
            HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            JchbSwitchRow(
                icon = "✅",
                title = stringResource(R.string.jchb_reminder_checkin),
                subtitle = stringResource(R.string.jchb_reminder_checkin_desc),
                checked = checkin.value,
                onCheckedChange = { enabled -> setReminder(enabled, { checkin.value = true; settings.reminderCheckin = true }, { checkin.value = false; settings.reminderCheckin = false }) }
            )
            HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            JchbSwitchRow(
                icon = "🛒",
                title = stringResource(R.string.jchb_reminder_shopping),
                subtitle = stringResource(R.string.jchb_reminder_shopping_desc),
                checked = shopping.value,
                onCheckedChange = { enabled -> setReminder(enabled, { shopping.value = true; settings.reminderShopping = true }, { shopping.value = false; settings.reminderShopping = false }) }
            )
            HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            JchbSwitchRow(
                icon = "👗",
                title = stringResource(R.string.jchb_reminder_outfit),
                subtitle = stringResource(R.string.jchb_reminder_outfit_desc),
                checked = outfit.value,
                onCheckedChange = { enabled -> setReminder(enabled, { outfit.value = true; settings.reminderOutfit = true }, { outfit.value = false; settings.reminderOutfit = false }) }
            )
        }
    }
}

@Composable
internal fun SettingsRoute(
    onProfileEdit: () -> Unit,
    onNavigateReminders: () -> Unit,
    onPrivacyDetail: () -> Unit,
    onNavigateDataManagement: () -> Unit,
    onRequestNotification: ((Boolean) -> Unit) -> Unit
) {
    val context = LocalContext.current
    val settings = JchbRepository.settingsStore()
    // Starts from a default JchbProfileSettings until the effect below loads the stored profile.
    val profile = remember { mutableStateOf(JchbProfileSettings()) }
    val total = remember { mutableStateOf(0) }
    val reminderFestival = remember { mutableStateOf(settings.reminderFestival) }
    val reminderCheckin = remember { mutableStateOf(settings.reminderCheckin) }
    val reminderShopping = remember { mutableStateOf(settings.reminderShopping) }
    val reminderOutfit = remember { mutableStateOf(settings.reminderOutfit) }
    // Evaluated on each composition; when true, the feedback and more-settings rows and their
    // dividers are left out.
    val hideFeedbackAndMore = jchbShouldHideFeedbackAndPrivacySettings()
    val refreshKey = JchbSession.refreshKey.intValue

    // On each refreshKey change this re-reads the profile, the record count and all four reminder
    // flags from the store, so values saved on other screens appear once the key changes.
    LaunchedEffect(refreshKey) {
        profile.value = JchbRepository.loadProfile()
        total.value = JchbRepository.totalRecordCount()
        reminderFestival.value = settings.reminderFestival
        reminderCheckin.value = settings.reminderCheckin
        reminderShopping.value = settings.reminderShopping
        reminderOutfit.value = settings.reminderOutfit
    }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 14.dp, bottom = 20.dp)
    ) {
        // Tapping anywhere on the header card opens profile editing, the same as the first row in
        // the profile section.
        JchbAppCard(onClick = onProfileEdit) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(JchbColors.primaryLight),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = profile.value.avatarEmoji, fontSize = 26.sp)
                }
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                ) {
                    Text(text = "本地喜气账户", fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = JchbColors.primary)
                    Text(
                        text = profile.value.nickname.ifBlank { "本地喜气账户" },
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                    Text(
                        text = stringResource(R.string.jchb_records_count, total.value),
                        fontSize = 12.sp,
                        color = JchbColors.gray4,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }
                Text(text = "›", fontSize = 20.sp, color = JchbColors.primary)
            }
        }

        JchbSectionTitle(stringResource(R.string.jchb_profile_section))
        JchbSettingsCard {
            JchbSettingRow(
                icon = "👤",
                title = stringResource(R.string.jchb_profile_section),
                subtitle = "昵称与头像符号",
                onClick = onProfileEdit
            )
            HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            // Positional arguments in order are icon, title, subtitle and click handler; the
            // subtitle is the record count, so it follows the reload above.
            JchbSettingRow("💾", stringResource(R.string.jchb_data_management), stringResource(R.string.jchb_records_count, total.value), onNavigateDataManagement)
        }

        JchbSectionTitle(stringResource(R.string.jchb_reminder_settings))
        JchbSettingsCard {
            // Passes the permission callback, context, store and the festival and check-in states.
            // The rows in this card are built by SettingsRouteCardContent.
            SettingsRouteCardContent(onRequestNotification, context, settings, onNavigateReminders, reminderFestival, reminderCheckin)
        }

        JchbSectionTitle(stringResource(R.string.jchb_privacy_policy))
        JchbSettingsCard {
            // The subtitle keeps at most 24 characters of the privacy body and always appends "…",
            // even when the body is shorter. For example, a 100-character body shows its first 24
            // characters plus the ellipsis. A click uses the registered listener if there is one,
            // and otherwise falls back to onPrivacyDetail instead of a toast.
            JchbSettingRow(
                icon = "🔒",
                title = stringResource(R.string.jchb_privacy_policy),
                subtitle = stringResource(R.string.jchb_privacy_body).take(24) + "…",
                onClick = { if (PageHandler.pageActionListener != null) PageHandler.pageActionListener!!.launchPrivacyPolicy() else onPrivacyDetail() }
            )
            HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            // stringResource can only be called in composable scope, so the title is read here,
            // reused as the subtitle, and not read inside the click lambda.
            val userProtocolTitle = stringResource(R.string.jchb_user_protocol)
            JchbSettingRow(
                icon = "📄",
                title = userProtocolTitle,
                subtitle = userProtocolTitle,
                onClick = { launchOrToast(context) { PageHandler.pageActionListener!!.launchUserProtocol() } }
            )
            if (!hideFeedbackAndMore) {
                HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                val feedbackTitle = stringResource(R.string.jchb_feedback)
                JchbSettingRow(
                    icon = "💬",
                    title = feedbackTitle,
                    subtitle = feedbackTitle,
                    onClick = { launchOrToast(context) { PageHandler.pageActionListener!!.launchFeedbackPage() } }
                )
                HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                val moreTitle = stringResource(R.string.jchb_more_settings)
                JchbSettingRow(
                    icon = "⚙️",
                    title = moreTitle,
                    subtitle = moreTitle,
                    onClick = { launchOrToast(context) { PageHandler.pageActionListener!!.launchMoreSettingPage() } }
                )
            }
        }
    }
}

// Turning a reminder on first asks for notification permission; turning it off applies at once.
internal fun setReminderWithPermission(onRequestNotification: ((Boolean) -> Unit) -> Unit, context: Context, enabled: Boolean, onEnable: () -> Unit, onDisable: () -> Unit) {
    // Shares the on/off rule of the local setReminder in ReminderSettingsRoute, but takes the
    // permission callback and context as parameters so it can be called from outside a composable.
    if (!enabled) {
        onDisable()
    } else {
        // The toasts inside the callback use the captured context, because the result can arrive
        // later than this call, after the user has answered the permission request.
        onRequestNotification { granted ->
            if (!granted) {
                showJchbToast(context, context.getString(R.string.jchb_notify_permission_denied))
            } else {
                onEnable()
                showJchbSaveToast(context, R.string.jchb_settings_updated)
            }
        }
    }
}

// Runs the action only when a page action listener is registered, otherwise tells the user it is unavailable.
private fun launchOrToast(context: Context, action: () -> Unit) {
    if (PageHandler.pageActionListener != null) {
        action()
    } else {
        // Uses the application context and the string-resource overload of makeText, so the toast
        // text is resolved from resources and does not depend on the activity that supplied the
        // context.
        Toast.makeText(
            context.applicationContext,
            R.string.jchb_action_unavailable,
            Toast.LENGTH_SHORT
        ).show()
    }
}
