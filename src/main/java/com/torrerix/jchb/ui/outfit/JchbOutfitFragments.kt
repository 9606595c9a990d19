package com.torrerix.jchb.ui.outfit

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrerix.jchb.R
import com.torrerix.jchb.data.ColorStat
import com.torrerix.jchb.data.ColorTipSummary
import com.torrerix.jchb.data.JCHB_OUTFIT_COLORS
import com.torrerix.jchb.data.JCHB_OUTFIT_OCCASIONS
import com.torrerix.jchb.data.JchbReminderScheduler
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.OutfitDetail
import com.torrerix.jchb.data.OutfitHomeOverview
import com.torrerix.jchb.data.OutfitSummary
import com.torrerix.jchb.data.db.OutfitEntity
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.ui.common.JchbAppCard
import com.torrerix.jchb.ui.common.JchbBadge
import com.torrerix.jchb.ui.common.JchbBadgeTone
import com.torrerix.jchb.ui.common.JchbContentRow
import com.torrerix.jchb.ui.common.JchbDatePickerCard
import com.torrerix.jchb.ui.common.JchbEmptyState
import com.torrerix.jchb.ui.common.JchbFormField
import com.torrerix.jchb.ui.common.JchbHeroPanel
import com.torrerix.jchb.ui.common.JchbPickChips
import com.torrerix.jchb.ui.common.JchbPrimaryButton
import com.torrerix.jchb.ui.common.JchbSectionTitle
import com.torrerix.jchb.ui.common.JchbWeekStrip
import com.torrerix.jchb.ui.common.dayStartMs
import com.torrerix.jchb.ui.common.jchbPagePadding
import com.torrerix.jchb.ui.common.jchbScreenBackground
import com.torrerix.jchb.ui.common.showJchbSaveToast
import com.torrerix.jchb.ui.common.showJchbToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * One formatter serves every date string in this file, so the home list, the cards and the detail
 * screen all show a day as year-month-day with the same pattern.
 */
private val JCHB_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

/**
 * Home screen of the outfit section, with a hero panel and week strip, recent outfits, today's
 * record and the top colour counts. Every section reads state that the effect below fills, so the
 * screen first draws with null data and redraws once the repository calls return. Each section's
 * callbacks only navigate, to the detail page, the form or the colour archive.
 */
@Composable
internal fun OutfitHomeScreen(
    onOpenDetail: (String) -> Unit,
    onCreate: () -> Unit,
    onManage: () -> Unit,
) {
    // Reading the session's refresh key ties the load below to it. Any save or copy that bumps the
    // session re-runs the effect and reloads this screen.
    val refreshKey by JchbSession.refreshKey

    var overview by remember { mutableStateOf<OutfitHomeOverview?>(null) }
    var todayOutfit by remember { mutableStateOf<OutfitSummary?>(null) }
    // Re-runs whenever refreshKey changes. The two values are replaced one after another, so the
    // overview can update a moment before today's card does.
    LaunchedEffect(refreshKey) {
        overview = JchbRepository.outfitHomeOverview()
        val today = dayStartMs()
        // Today's card matches on the exact day-start timestamp. This works because the form and
        // the copy both store a day start as the outfit date. Only the summaries returned by
        // outfits(50) are searched, and when several share today's date the first one returned
        // wins.
        todayOutfit = JchbRepository.outfits(50).firstOrNull { it.dateMs == today }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .jchbPagePadding()
                .padding(top = 12.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            JchbHeroPanel(
                kicker = stringResource(R.string.jchb_outfit_kicker),
                title = stringResource(R.string.jchb_outfit_subtitle),
                gradient = JchbColors.outfitGradient,
                badge = stringResource(R.string.jchb_outfit_kicker),
                badgeTone = JchbBadgeTone.TEAL,
            ) {
                // The week strip appears only once the overview has loaded. Before that the hero
                // panel shows no strip.
                overview?.let { JchbWeekStrip(weekFlags = it.weekFlags) }
            }

            // While the overview is still null, neither the recent list nor the empty state is
            // drawn, so the empty prompt does not show before data arrives.
            overview?.let { data ->
                if (data.recentOutfits.isNotEmpty()) {
                    JchbSectionTitle(title = stringResource(R.string.jchb_outfit_title))
                    JchbAppCard {
                        // Each row opens the detail screen with its own outfit id. A star badge
                        // marks favourites, and other rows show no badge.
                        data.recentOutfits.forEach { outfit ->
                            JchbContentRow(
                                title = "${outfit.occasion} · ${outfit.mainColor}",
                                subtitle = "${formatOutfitDate(outfit.dateMs)} · 满意度 ${outfit.satisfaction}",
                                badge = if (outfit.isFavorite) "★" else null,
                                badgeTone = JchbBadgeTone.TEAL,
                                iconBg = JchbColors.secondaryLight,
                                iconTint = JchbColors.secondary,
                                iconText = "穿",
                                onClick = { onOpenDetail(outfit.outfitId) },
                            )
                        }
                    }
                } else {
                    // Shown only when the overview has loaded and holds no recent outfits. Its
                    // action runs the same create callback as the plus button of the today
                    // section.
                    JchbEmptyState(
                        title = stringResource(R.string.jchb_empty_outfits),
                        hint = stringResource(R.string.jchb_empty_outfits_hint),
                        actionLabel = stringResource(R.string.jchb_outfit_form_title),
                        onAction = onCreate,
                    )
                }
            }

            JchbSectionTitle(
                title = stringResource(R.string.jchb_today_record),
                actionLabel = "+",
                onAction = onCreate,
            )
            // todayOutfit is a delegated state property, so Kotlin will not smart-cast it. The
            // value is read once into a local and used inside the card.
            if (todayOutfit != null) {
                val outfit = todayOutfit!!
                JchbAppCard(onClick = { onOpenDetail(outfit.outfitId) }) {
                    Text(text = outfit.occasion, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    Text(
                        text = "${outfit.mainColor} · 满意度 ${outfit.satisfaction}",
                        color = JchbColors.gray4,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                    // A blank mood adds no line, leaving the card with only occasion, colour and
                    // satisfaction.
                    if (outfit.mood.isNotBlank()) {
                        Text(
                            text = outfit.mood,
                            color = JchbColors.gray4,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(top = 2.dp),
                        )
                    }
                }
            } else {
                // With no outfit dated today, the whole card opens the form.
                JchbAppCard(onClick = onCreate) {
                    Text(text = "点击记录今天穿搭", fontSize = 13.sp, color = JchbColors.secondary)
                }
            }

            JchbSectionTitle(
                title = stringResource(R.string.jchb_color_archive),
                actionLabel = stringResource(R.string.jchb_manage),
                onAction = onManage,
            )
            // A null overview counts as empty, so the placeholder card shows until the statistics
            // load.
            val colorStats = overview?.colorStats ?: emptyList()
            if (colorStats.isEmpty()) {
                JchbAppCard {
                    Text(
                        text = "暂无配色统计",
                        fontSize = 13.sp,
                        color = JchbColors.gray4,
                    )
                }
            } else {
                JchbAppCard(onClick = onManage) {
                    // Only the first five entries appear, in the order the repository returns
                    // them. The full list is on the screen reached through onManage.
                    colorStats.take(5).forEach { stat ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            JchbBadge(text = stat.color, tone = JchbBadgeTone.TEAL)
                            Text(text = "${stat.count} 次", fontSize = 12.sp, color = JchbColors.gray4)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Colour archive screen, with colour tips on top and per-colour usage statistics below. Both lists
 * load from the repository and reload whenever the session refresh key changes.
 */
@Composable
internal fun ColorArchiveScreen() {
    val refreshKey by JchbSession.refreshKey

    var tips by remember { mutableStateOf(emptyList<ColorTipSummary>()) }
    var stats by remember { mutableStateOf(emptyList<ColorStat>()) }
    // The lists load one after the other, so the tips can show before the statistics arrive.
    LaunchedEffect(refreshKey) {
        tips = JchbRepository.colorTips()
        stats = JchbRepository.colorStats()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        JchbSectionTitle(title = "配色建议")
        // An empty tip list is shown as loading. If the repository returns no tips, this text
        // stays on screen.
        if (tips.isEmpty()) {
            JchbAppCard {
                Text(text = "加载中…", fontSize = 13.sp, color = JchbColors.gray4)
            }
        } else {
            tips.forEach { tip ->
                JchbAppCard(modifier = Modifier.padding(bottom = 8.dp)) {
                    Text(text = tip.colorTheme, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    Text(
                        text = "适用：${tip.scenes}",
                        color = JchbColors.gray4,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                    Text(
                        text = tip.tips,
                        color = JchbColors.text,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                    // The avoid line appears only when the tip carries non-blank text for it.
                    if (tip.avoid.isNotBlank()) {
                        Text(
                            text = "避免：${tip.avoid}",
                            color = JchbColors.gray4,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                }
            }
        }

        JchbSectionTitle(title = "我的配色统计")
        // Empty statistics show a hint card instead of a blank card.
        if (stats.isEmpty()) {
            JchbAppCard {
                Text(text = "点击收藏穿搭后自动累计", fontSize = 13.sp, color = JchbColors.gray4)
            }
        } else {
            JchbAppCard {
                stats.forEach { stat ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(text = stat.color, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                            // Each row shows the colour with its source label beneath it, and the
                            // count on the right.
                            Text(text = stat.source, color = JchbColors.gray4, fontSize = 11.sp)
                        }
                        Text(text = "${stat.count} 次", color = JchbColors.secondary, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

/**
 * Form for recording one outfit. The choices and text live in remembered state. The save button
 * checks them and then hands everything to saveOutfit in a coroutine tied to this composition.
 * saveOutfit writes the row, may schedule a reminder, bumps the session and finally calls onSaved.
 */
@Composable
internal fun OutfitFormScreen(onSaved: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Starts at today's day start. The picker callback also trims any chosen time to the start of
    // its day, so the stored date is always local midnight.
    var outfitDateMs by remember { mutableStateOf(dayStartMs()) }
    // Both pickers start on the first entry of their option lists, so a fresh form already has an
    // occasion and a colour selected.
    var occasion by remember { mutableStateOf(JCHB_OUTFIT_OCCASIONS.first()) }
    var mainColor by remember { mutableStateOf(JCHB_OUTFIT_COLORS.first()) }
    var itemsNote by remember { mutableStateOf("") }
    var mood by remember { mutableStateOf("") }
    // Satisfaction is kept as text so the field can hold partial or invalid input while typing. It
    // is parsed only when the user saves.
    var satisfactionText by remember { mutableStateOf("80") }
    var setRemind by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        JchbDatePickerCard(
            label = "日期",
            selectedMs = outfitDateMs,
            onSelected = { outfitDateMs = dayStartMs(it) },
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "场合", color = JchbColors.gray4, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        JchbPickChips(
            options = JCHB_OUTFIT_OCCASIONS,
            selected = occasion,
            onSelect = { occasion = it },
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "主色", color = JchbColors.gray4, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        JchbPickChips(
            options = JCHB_OUTFIT_COLORS,
            selected = mainColor,
            onSelect = { mainColor = it },
        )
        Spacer(modifier = Modifier.height(8.dp))
        JchbFormField(label = "单品备注", value = itemsNote, onValueChange = { itemsNote = it }, singleLine = false)
        JchbFormField(label = "心情", value = mood, onValueChange = { mood = it })
        JchbFormField(label = "满意度（0-100）", value = satisfactionText, onValueChange = { satisfactionText = it })
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "明日此时提醒", color = JchbColors.text, fontSize = 13.sp)
            // The switch only records the choice. The reminder time itself is computed at save
            // time, not when the switch is flipped.
            Switch(checked = setRemind, onCheckedChange = { setRemind = it })
        }
        Spacer(modifier = Modifier.height(12.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                val satisfaction = satisfactionText.toIntOrNull()?.coerceIn(0, 100)
                if (occasion.isBlank() || mainColor.isBlank()) {
                    // Satisfaction was already parsed and clamped above. For example, "150"
                    // becomes 100, "-5" becomes 0, and "abc" or an empty field gives null. A blank
                    // occasion or colour stops the save here with the required-field message,
                    // before the satisfaction check.
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                if (satisfaction == null) {
                    // Only non-numeric input reaches this point. Out-of-range numbers were
                    // clamped, so they are saved at 0 or 100 rather than rejected.
                    showJchbToast(context, "请填写 0-100 的满意度")
                    return@JchbPrimaryButton
                }
                scope.launch {
                    // The work runs in a scope that is cancelled when the form leaves composition,
                    // which can stop the steps still pending in saveOutfit. The values passed are
                    // the state read at click time.
                    saveOutfit(
                        outfitDateMs = outfitDateMs,
                        occasion = occasion,
                        mainColor = mainColor,
                        itemsNote = itemsNote,
                        mood = mood,
                        satisfaction = satisfaction,
                        setRemind = setRemind,
                        context = context,
                        onSaved = onSaved,
                    )
                }
            },
        )
    }
}

/**
 * Detail view of one outfit, loaded by id and reloaded whenever the id or the session refresh key
 * changes. The copy button records the same outfit again for today.
 */
@Composable
internal fun OutfitDetailScreen(outfitId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val refreshKey by JchbSession.refreshKey

    var detail by remember { mutableStateOf<OutfitDetail?>(null) }
    LaunchedEffect(outfitId, refreshKey) {
        // Until this returns, and whenever the repository gives null, detail stays null and the
        // empty state is shown.
        detail = JchbRepository.outfitDetail(outfitId)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Copying to a local lets the null check smart-cast, and the copy button's lambda captures
        // exactly the outfit on screen.
        val outfit = detail
        if (outfit == null) {
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_outfits),
                hint = stringResource(R.string.jchb_empty_outfits_hint),
            )
        } else {
            JchbAppCard {
                Text(text = formatOutfitDate(outfit.dateMs), color = JchbColors.gray4, fontSize = 12.sp)
                Text(
                    text = "${outfit.occasion} · ${outfit.mainColor}",
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    modifier = Modifier.padding(top = 6.dp),
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    JchbBadge(text = "满意度 ${outfit.satisfaction}", tone = JchbBadgeTone.TEAL)
                    if (outfit.isFavorite) {
                        JchbBadge(text = "收藏", tone = JchbBadgeTone.GOLD)
                    }
                    if (outfit.remindAtMs != null) {
                        JchbBadge(text = "已设提醒", tone = JchbBadgeTone.VIOLET)
                    }
                }
            }
            if (outfit.itemsNote.isNotBlank()) {
                JchbSectionTitle(title = "单品备注")
                JchbAppCard {
                    Text(text = outfit.itemsNote, color = JchbColors.text, fontSize = 14.sp)
                }
            }
            if (outfit.mood.isNotBlank()) {
                JchbSectionTitle(title = "心情")
                JchbAppCard {
                    Text(text = outfit.mood, color = JchbColors.text, fontSize = 14.sp)
                }
            }
            // The reuse count shows only after at least one copy. copyOutfitDetail adds one per
            // copy.
            if (outfit.reuseCount > 0) {
                Text(
                    text = "已复用 ${outfit.reuseCount} 次",
                    color = JchbColors.gray4,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The copy bumps the session, which changes refreshKey and reloads this screen with
            // the higher reuse count.
            JchbPrimaryButton(
                text = stringResource(R.string.jchb_copy_outfit),
                onClick = { scope.launch { copyOutfitDetail(outfit, context) } },
            )
        }
    }
}

/**
 * Writes one outfit from the form, then optionally schedules a reminder, then bumps the session,
 * shows the saved toast and calls onSaved, in that order. Callers must already have validated
 * satisfaction and the chosen fields.
 */
private suspend fun saveOutfit(
    outfitDateMs: Long,
    occasion: String,
    mainColor: String,
    itemsNote: String,
    mood: String,
    satisfaction: Int,
    setRemind: Boolean,
    context: Context,
    onSaved: () -> Unit,
) {
    // The reminder is the moment of saving plus 86,400,000 ms: this time tomorrow.
    val remindAtMs = if (setRemind) {
        System.currentTimeMillis() + 24L * 60L * 60L * 1000L
    } else {
        null
    }
    // Occasion, colour, note and mood are stored without surrounding spaces. The row gets a fresh
    // id, zero reuses and no favourite flag from newOutfitEntity.
    JchbRepository.db.dao().insertOutfit(
        newOutfitEntity(
            outfitDateMs = outfitDateMs,
            occasion = occasion.trim(),
            mainColor = mainColor.trim(),
            itemsNote = itemsNote.trim(),
            mood = mood.trim(),
            satisfaction = satisfaction,
            remindAtMs = remindAtMs,
        ),
    )
    if (setRemind) {
        val today = dayStartMs()
        // The reminder is scheduled only when a time exists and is not earlier than the start of
        // today.
        if (remindAtMs != null && remindAtMs >= today) {
            // The request code comes from the trigger time. The notification text uses the colour
            // and occasion as passed in, before trimming.
            JchbReminderScheduler.schedule(
                context = context,
                requestCode = JchbReminderScheduler.requestCodeFor(remindAtMs),
                triggerAtMs = remindAtMs,
                title = "鸡场好吧",
                text = "明日此时：$mainColor · $occasion",
            )
        }
    }
    // Bumping before onSaved makes every screen keyed on refreshKey reload, so the home list
    // includes the new outfit once navigation returns.
    JchbSession.bump()
    showJchbSaveToast(context, R.string.jchb_outfit_saved)
    onSaved()
}

// Records the shown outfit again for today.
private suspend fun copyOutfitDetail(detail: OutfitDetail, context: Context) {
    // The copy is dated today's day start. It keeps the text fields and satisfaction of the shown
    // outfit but sets no reminder, and like any new row it gets a fresh id and zero reuses.
    JchbRepository.db.dao().insertOutfit(
        newOutfitEntity(
            outfitDateMs = dayStartMs(),
            occasion = detail.occasion,
            mainColor = detail.mainColor,
            itemsNote = detail.itemsNote,
            mood = detail.mood,
            satisfaction = detail.satisfaction,
            remindAtMs = null,
        ),
    )
    // The shown outfit counts one more reuse.
    JchbRepository.db.dao().outfitById(detail.outfitId)?.let {
        // The source row is re-read from the database, so only its reuse count changes and its
        // other stored fields stay as they are. If no row has that id, nothing is updated.
        JchbRepository.db.dao().updateOutfit(it.copy(reuseCount = it.reuseCount + 1))
    }
    showJchbSaveToast(context, R.string.jchb_outfit_copied)
    // The session is bumped after the toast. The detail screen then reloads and shows the new
    // reuse count.
    JchbSession.bump()
}

/**
 * Returns local midnight of the day containing now, using the default calendar and time zone. For
 * example, 14:35:20.123 on a day becomes 00:00:00.000 of that same day. Any two times on one local
 * day give the same value, which is what exact date matching needs.
 */
private fun dayStartMs(now: Long = System.currentTimeMillis()): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = now
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

/** A new outfit row as the form and the copy write it: a fresh id, no reuses, not a favourite. */
private fun newOutfitEntity(
    outfitDateMs: Long,
    occasion: String,
    mainColor: String,
    itemsNote: String,
    mood: String,
    satisfaction: Int,
    remindAtMs: Long?,
) = OutfitEntity(
    outfitId = JchbRepository.newId(),
    dateMs = outfitDateMs,
    occasion = occasion,
    mainColor = mainColor,
    itemsNote = itemsNote,
    mood = mood,
    remindAtMs = remindAtMs ?: 0L,
    satisfaction = satisfaction,
    reuseCount = 0,
    isFavorite = false,
    createdAtMs = System.currentTimeMillis(),
)

/**
 * Formats in the default time zone, so a day-start value from dayStartMs renders as its own
 * calendar day.
 */
private fun formatOutfitDate(ms: Long): String = JCHB_DATE_FORMAT.format(Date(ms))

private fun parseOutfitDate(value: String): Long? =
    try {
        JCHB_DATE_FORMAT.parse(value.trim())?.time
    } catch (_: Exception) {
        null
    }
