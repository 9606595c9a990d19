/*
 * Shared Compose building blocks for the app's screens, all coloured from JchbColors. They are
 * layered: the empty state and settings card reuse JchbAppCard, badges and content rows share the
 * private BadgeText, the two chip pickers share one private FlowRow, and the settings and switch
 * rows share one private line layout. None keeps its own state: selections, checked flags and
 * dates arrive as parameters and changes leave through callbacks. The caller must therefore store
 * each new value and pass it back before the screen shows it.
 */
package com.torrerix.jchb.ui.common

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrerix.jchb.theme.JchbColors
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 徽标色调：底色与字色。 */
enum class JchbBadgeTone(internal val background: Color, internal val content: Color) {
    /**
     * Each tone pairs a light background with a stronger text colour from the same hue, so a badge
     * stays readable on the white card surface.
     */
    GOLD(JchbColors.accentLight, JchbColors.goldText),
    GRAY(JchbColors.gray2, JchbColors.gray4),
    GREEN(JchbColors.greenLight, JchbColors.green),
    RED(JchbColors.primaryLight, JchbColors.primary),
    TEAL(JchbColors.secondaryLight, JchbColors.secondary),
    VIOLET(JchbColors.violetLight, JchbColors.violet),
}

/** 白底圆角卡片；给了 [onClick] 时整张卡可点。 */
@Composable
fun JchbAppCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = JchbColors.milk, contentColor = JchbColors.text),
    ) {
        // The click target sits on the inner Column before its padding, so the whole card face
        // including the 14 dp inset reacts to taps; the Card's 4 dp vertical padding stays outside
        // it.
        Column(
            modifier = (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .fillMaxWidth()
                .padding(14.dp),
            content = content,
        )
    }
}

/** 各 Tab 首页顶部的渐变头图。[trailing] 在标题右侧，[content] 在标题下方。 */
@Composable
fun JchbHeroPanel(
    kicker: String,
    title: String,
    gradient: List<Color>,
    subtitle: String? = null,
    badge: String? = null,
    badgeTone: JchbBadgeTone = JchbBadgeTone.GOLD,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Clip comes before background so the gradient is cut to the rounded corners, and padding
    // comes last so text is inset from the painted edge; linearGradient with default offsets runs
    // from the top-left to the bottom-right corner.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Brush.linearGradient(gradient))
            .padding(18.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight lets the trailing slot be measured at its own size first; the text column
            // takes whatever width is left, so long titles shrink rather than push trailing off
            // screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = kicker, color = JchbColors.gray4, style = MaterialTheme.typography.labelMedium)
                Text(text = title, color = JchbColors.text, style = MaterialTheme.typography.titleLarge)
                subtitle?.let { Text(text = it, color = JchbColors.gray4, style = MaterialTheme.typography.bodyMedium) }
                // The 8 dp spacer exists only together with the badge, so a panel without a badge
                // has no extra gap under the subtitle.
                badge?.let {
                    Spacer(Modifier.height(8.dp))
                    JchbBadge(text = it, tone = badgeTone)
                }
            }
            trailing?.invoke()
        }
        // Extra content is placed in the outer Column below the title row, so it spans the full
        // panel width rather than sharing space with trailing.
        content()
    }
}

/** 空列表占位，可带一个操作按钮。 */
@Composable
fun JchbEmptyState(
    title: String,
    hint: String,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    JchbAppCard {
        Text(text = title, color = JchbColors.text, style = MaterialTheme.typography.titleMedium)
        Text(text = hint, color = JchbColors.gray4, style = MaterialTheme.typography.bodyMedium)
        // The button appears only when both the label and the callback are given; passing just one
        // of them shows no button.
        if (actionLabel != null && onAction != null) {
            Spacer(Modifier.height(10.dp))
            JchbPrimaryButton(text = actionLabel, onClick = onAction)
        }
    }
}

/** 分区标题，右侧可带一个文字操作。 */
@Composable
fun JchbSectionTitle(
    title: String,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = JchbColors.text,
            style = MaterialTheme.typography.titleMedium,
        )
        // As in the empty state, the action text needs both label and callback; with either one
        // missing the title spans the full row.
        if (actionLabel != null && onAction != null) {
            Text(
                text = actionLabel,
                modifier = Modifier.clickable(onClick = onAction).padding(horizontal = 6.dp, vertical = 2.dp),
                color = JchbColors.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** 小徽标。 */
@Composable
fun JchbBadge(text: String, tone: JchbBadgeTone) {
    // Public badges always take both colours from the tone; only JchbContentRow can override them
    // through BadgeText.
    BadgeText(text, tone.background, tone.content)
}

/**
 * RoundedCornerShape(50) rounds by 50 percent of the size, giving a pill; with maxLines = 1 and no
 * overflow setting, text that does not fit is cut off.
 */
@Composable
private fun BadgeText(text: String, background: Color, color: Color) {
    Text(
        text = text,
        modifier = Modifier
            .background(background, RoundedCornerShape(50))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
    )
}

/** 列表行：圆形图标字、标题与副标题、右侧徽标。 */
@Composable
fun JchbContentRow(
    title: String,
    subtitle: String,
    iconText: String? = null,
    badge: String? = null,
    badgeTone: JchbBadgeTone = JchbBadgeTone.GRAY,
    iconBg: Color = JchbColors.primaryLight,
    iconTint: Color = JchbColors.primary,
    badgeBackground: Color? = null,
    badgeTextColor: Color? = null,
    onClick: (() -> Unit)? = null,
) {
    // The clickable modifier comes before the padding, so the 8 dp above and below the row is part
    // of the touch target.
    Row(
        modifier = (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without iconText there is neither the circle nor the 12 dp spacer, so the title starts
        // at the left edge.
        if (iconText != null) {
            Box(
                modifier = Modifier.size(40.dp).background(iconBg, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = iconText, color = iconTint, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(12.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = JchbColors.text,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                color = JchbColors.gray4,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        badge?.let {
            Spacer(Modifier.width(8.dp))
            // Each override falls back to the tone on its own: with only badgeBackground set, the
            // badge uses that background and the tone's text colour.
            BadgeText(it, badgeBackground ?: badgeTone.background, badgeTextColor ?: badgeTone.content)
        }
    }
}

/** 进度条，[progress] 取 0..1。 */
@Composable
fun JchbProgressBar(progress: Float) {
    // The grey track is always full width and 8 dp tall; clipping it first also rounds the filled
    // bar drawn inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(JchbColors.gray2),
    ) {
        // coerceIn clamps the fraction: 0.25 fills a quarter, 1.4 fills the track and -0.2 draws
        // nothing. The gradient spans only the filled width, so a short bar still runs from
        // primary to accent.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(Brush.horizontalGradient(JchbColors.progressGradient)),
        )
    }
}

/**
 * FlowRow wraps chips onto further lines when they do not fit; spacedBy sets only the horizontal
 * gap, so wrapped lines sit directly below one another.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun JchbChipRow(labels: List<String>, isSelected: (Int) -> Boolean, onClick: (Int) -> Unit) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Callers receive only the index of a chip; each public wrapper turns it back into its own
        // selection rule.
        labels.forEachIndexed { index, label ->
            FilterChip(
                selected = isSelected(index),
                onClick = { onClick(index) },
                label = { Text(text = label) },
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = JchbColors.milk,
                    labelColor = JchbColors.gray4,
                    selectedContainerColor = JchbColors.primaryLight,
                    selectedLabelColor = JchbColors.primary,
                ),
            )
        }
    }
}

/** 按下标筛选的单选标签。 */
@Composable
fun JchbFilterChips(items: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    // Selection is by position, so a selected index outside the list, such as -1, shows no chip as
    // selected.
    JchbChipRow(items, { it == selected }, onSelect)
}

/** 表单里按值单选的标签。 */
@Composable
fun JchbPickChips(options: List<String>, selected: String, onSelect: (String) -> Unit) {
    // Selection is by value: an unknown value selects no chip, and if the list holds the same
    // label twice, both chips show as selected.
    JchbChipRow(options, { options[it] == selected }, { onSelect(options[it]) })
}

@Composable
fun JchbFormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    singleLine: Boolean = true,
) {
    // minLines is tied to singleLine, so a multi-line field opens at three lines high even while
    // empty.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        label = { Text(text = label) },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 3,
    )
}

@Composable
fun JchbPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The passed modifier runs before fillMaxWidth, so every primary button stretches across the
    // width its parent allows.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = JchbColors.primary,
            contentColor = JchbColors.milk,
            disabledContainerColor = JchbColors.gray2,
            disabledContentColor = JchbColors.gray4,
        ),
    ) {
        Text(text = text)
    }
}

/** 日期卡片：点按弹出系统日期选择框，选中后回调该日（保留原时刻）的毫秒值。 */
@Composable
fun JchbDatePickerCard(label: String, selectedMs: Long, onSelected: (Long) -> Unit) {
    val context = LocalContext.current
    // The Calendar is built at tap time from selectedMs, and its zero-based month is passed
    // straight to DatePickerDialog, which uses the same numbering.
    JchbAppCard(onClick = {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedMs
        DatePickerDialog(
            context,
            { _, year, month, day ->
                calendar.set(year, month, day)
                // set(year, month, day) changes only the date fields, so the hour, minute, second
                // and millisecond of selectedMs are kept: a value at 08:30 stays at 08:30 on the
                // newly picked day.
                onSelected(calendar.timeInMillis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }) {
        Text(text = label, color = JchbColors.gray4, style = MaterialTheme.typography.bodySmall)
        // The date is formatted in the device's default time zone, the same one the Calendar above
        // uses, so the shown day matches the day the picker opens on.
        Text(
            text = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(selectedMs)),
            color = JchbColors.text,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
fun JchbSettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // A settings card is an app card with no click handler; the rows inside handle their own taps.
    JchbAppCard(content = content)
}

/**
 * The caller's modifier carries the interaction and comes before fillMaxWidth and padding, so the
 * entire padded row is the touch target.
 */
@Composable
private fun JchbSettingLine(icon: String, title: String, subtitle: String, modifier: Modifier, end: @Composable () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = icon, fontSize = 20.sp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = JchbColors.text, style = MaterialTheme.typography.bodyLarge)
            Text(text = subtitle, color = JchbColors.gray4, style = MaterialTheme.typography.bodySmall)
        }
        end()
    }
}

@Composable
fun JchbSettingRow(icon: String, title: String, subtitle: String, onClick: () -> Unit) {
    // The chevron is plain text; the click is handled by the whole row.
    JchbSettingLine(icon, title, subtitle, Modifier.clickable(onClick = onClick)) {
        Text(text = "›", color = JchbColors.gray3, fontSize = 22.sp)
    }
}

@Composable
fun JchbSwitchRow(
    icon: String,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The whole row is the toggle and reports the opposite of checked when tapped, with the Switch
    // role for accessibility.
    JchbSettingLine(
        icon,
        title,
        subtitle,
        Modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
    ) {
        // With onCheckedChange = null the Switch only shows the state and does not handle touches
        // itself, so taps are not handled twice.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedTrackColor = JchbColors.primary),
        )
    }
}

/** 数字统计块：大号数值与标签。 */
@Composable
fun JchbMetricStat(label: String, value: String, onClick: (() -> Unit)? = null) {
    // The order clip, background, clickable, padding keeps the ripple inside the rounded shape and
    // makes the padding part of the touch area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(JchbColors.milk)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp),
    ) {
        Text(text = value, color = JchbColors.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(text = label, color = JchbColors.gray4, style = MaterialTheme.typography.bodySmall)
    }
}

/** 快捷操作：每项为（图标字, 文案），回调被点项的下标。 */
@Composable
fun JchbQuickActions(items: List<Pair<String, String>>, onPick: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Every item gets weight 1, so all actions get equal widths whatever their label length;
        // the Pair is unpacked into icon and label.
        items.forEachIndexed { index, (icon, label) ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(14.dp))
                    .background(JchbColors.milk)
                    .clickable { onPick(index) }
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = icon, fontSize = 22.sp)
                Text(text = label, color = JchbColors.text, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** 分段选择器。 */
@Composable
fun JchbSegmentControl(items: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(JchbColors.gray2)
            .padding(3.dp),
    ) {
        // Segments share the width equally; re-tapping the current segment still calls onSelect
        // with the same index.
        items.forEachIndexed { index, label ->
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (index == selected) JchbColors.milk else Color.Transparent)
                    .selectable(selected = index == selected, role = Role.Tab, onClick = { onSelect(index) })
                    .padding(vertical = 8.dp),
                color = if (index == selected) JchbColors.text else JchbColors.gray4,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** 本周（周一起）七天的日期，当天有穿搭的标一个点。 */
@Composable
fun JchbWeekStrip(weekFlags: List<Boolean>) {
    // firstDayOfWeek must be set before moving to Monday, so a Sunday counts as the end of the
    // week that began the previous Monday rather than the start of a new one.
    val calendar = Calendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // One column is drawn per flag, starting at Monday; a list longer than seven runs on into
        // the next week and a shorter one stops early.
        weekFlags.forEach { marked ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = calendar.get(Calendar.DAY_OF_MONTH).toString(), color = JchbColors.text)
                Spacer(Modifier.height(4.dp))
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(if (marked) JchbColors.secondary else JchbColors.gray2, CircleShape),
                )
            }
            // Adding one day rolls over month ends, so a week starting on the 30th of a 31-day
            // month reads 30, 31, 1, 2 and so on.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
