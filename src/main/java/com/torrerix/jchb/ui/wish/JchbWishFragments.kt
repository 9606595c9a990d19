/*
 * Builds the wish and memory screens: a home page with a swipeable row of active wishes and a
 * recent-memories list, forms that create a wish, a check-in or a memory, and detail pages for one
 * wish and one memory. Each screen reads and writes through JchbRepository inside coroutines.
 * After each write it calls JchbSession.bump(). The loading screens read JchbSession.refreshKey
 * and key their LaunchedEffect on it, so a write on one screen makes the screens that are showing
 * reload. Navigation is left to the caller through lambdas that take ids, and memoryIdArgs and
 * wishIdArgs pack those ids into Bundles.
 */
package com.torrerix.jchb.ui.wish

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.torrerix.jchb.R
import com.torrerix.jchb.data.ActiveWishCard
import com.torrerix.jchb.data.JCHB_CHECKIN_STATUSES
import com.torrerix.jchb.data.JCHB_EVENT_TYPES
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.MemoryDetail
import com.torrerix.jchb.data.WishCheckinSummary
import com.torrerix.jchb.data.WishDetail
import com.torrerix.jchb.data.WishHomeOverview
import com.torrerix.jchb.data.WishStageInfo
import com.torrerix.jchb.data.WishSummary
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
import com.torrerix.jchb.ui.common.JchbProgressBar
import com.torrerix.jchb.ui.common.JchbSectionTitle
import com.torrerix.jchb.ui.common.dayStartMs
import com.torrerix.jchb.ui.common.jchbPagePadding
import com.torrerix.jchb.ui.common.jchbScreenBackground
import com.torrerix.jchb.ui.common.showJchbToast
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Bundle keys for the ids. They are private, so within this file only memoryIdArgs and wishIdArgs
 * write them.
 */
private const val ARG_MEMORY_ID = "jchb_memory_id"
private const val ARG_WISH_ID = "jchb_wish_id"

/**
 * Returns a one-entry Bundle holding the memory id under ARG_MEMORY_ID; wishIdArgs below does the
 * same for a wish id under ARG_WISH_ID.
 */
internal fun memoryIdArgs(memoryId: String): Bundle = bundleOf(ARG_MEMORY_ID to memoryId)

internal fun wishIdArgs(wishId: String): Bundle = bundleOf(ARG_WISH_ID to wishId)

/**
 * Home screen of the wish section. Until the first load finishes, the overview is null, so both
 * lists count as empty and both empty states show. The hero panel describes whichever wish is the
 * current page of the row below it.
 */
@Composable
internal fun WishRoute(
    onCheckin: (String) -> Unit,
    onWishDetail: (String) -> Unit,
    onAddWish: () -> Unit,
    onAddMemory: () -> Unit,
    onMemoryDetail: (String) -> Unit
) {
    // Reading intValue here subscribes this composable to JchbSession.refreshKey. Every
    // bump changes the key and restarts the load below.
    val refreshKey = JchbSession.refreshKey.intValue
    // Not keyed, so during a reload the previous overview stays on screen until the new one
    // replaces it.
    val overview = remember { mutableStateOf<WishHomeOverview?>(null) }
    LaunchedEffect(refreshKey) {
        overview.value = JchbRepository.wishHomeOverview()
    }

    val current = overview.value
    // A missing overview is treated as an empty list, so nothing below has to handle null.
    val wishes = current?.activeWishes ?: emptyList()
    val pagerState = rememberLazyListState()
    // With no wishes, lastIndex is -1, and coerceAtLeast(0) turns the range into 0..0 so coerceIn
    // cannot throw. With 3 wishes and first visible index 5, the page becomes 2. derivedStateOf
    // makes readers recompose only when this clamped index changes, not on every scroll offset.
    val currentPage = remember(wishes, pagerState) {
        derivedStateOf {
            pagerState.firstVisibleItemIndex.coerceIn(0, wishes.lastIndex.coerceAtLeast(0))
        }
    }
    // getOrNull yields null when the list is empty, which leaves the hero's subtitle, badge and
    // trailing text out.
    val currentWish = wishes.getOrNull(currentPage.value)

    // Keyed on size, so it runs only when the number of wishes changes. Example: the row shows
    // index 2 of 3, one wish disappears after a reload, and 2 >= 2 scrolls back to the first card.
    LaunchedEffect(wishes.size) {
        if (wishes.isNotEmpty() && pagerState.firstVisibleItemIndex >= wishes.size) {
            pagerState.scrollToItem(0)
        }
    }

    // The background is applied before the navigation-bar padding, so it extends under the bar.
    // The page padding comes after verticalScroll, so it scrolls with the content.
    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 14.dp, bottom = 20.dp)
    ) {
        JchbHeroPanel(
            kicker = stringResource(R.string.jchb_wish_kicker),
            title = stringResource(R.string.jchb_wish_subtitle),
            subtitle = currentWish?.summary?.let { "连续 ${it.streakDays} 天" },
            gradient = JchbColors.wishGradient,
            badge = currentWish?.summary?.stageLabel,
            badgeTone = JchbBadgeTone.VIOLET,
            trailing = {
                currentWish?.summary?.let { summary ->
                    Text(text = "${summary.streakDays}天", fontSize = 22.sp, fontWeight = FontWeight.Black, color = JchbColors.violet)
                }
            }
        )
        if (wishes.isEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_wishes),
                hint = stringResource(R.string.jchb_empty_wishes_hint),
                actionLabel = stringResource(R.string.jchb_add_wish),
                onAction = onAddWish
            )
        } else {
            JchbSectionTitle(title = stringResource(R.string.jchb_active_wish))
            // The swipe hint is only shown when there is a second card to swipe to.
            if (wishes.size > 1) {
                Text(
                    text = "左右滑动切换心愿",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = JchbColors.gray4,
                    fontSize = 12.sp
                )
            }
            ActiveWishPager(
                wishes = wishes,
                listState = pagerState,
                onWishDetail = onWishDetail,
                onCheckin = onCheckin
            )
        }
        JchbSectionTitle(
            title = stringResource(R.string.jchb_timeline),
            actionLabel = stringResource(R.string.jchb_add_memory),
            onAction = onAddMemory
        )
        // Same null handling as wishes: no overview means the empty memories state.
        val memories = current?.recentMemories ?: emptyList()
        if (memories.isEmpty()) {
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_memories),
                hint = "记录一次团聚或喜事瞬间",
                actionLabel = stringResource(R.string.jchb_add_memory),
                onAction = onAddMemory
            )
        } else {
            JchbAppCard {
                // Dividers go between rows only, so the first row has none above it.
                memories.forEachIndexed { index, item ->
                    if (index > 0) {
                        HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                    }
                    JchbContentRow(
                        iconText = "🎉",
                        title = item.title,
                        subtitle = "${item.eventType} · ${formatJchbDate(item.dateMs)}",
                        badge = if (item.highlightFavorite) "★" else null,
                        badgeTone = JchbBadgeTone.GOLD,
                        iconBg = JchbColors.violetLight,
                        iconTint = JchbColors.violet,
                        onClick = { onMemoryDetail(item.memoryId) }
                    )
                }
            }
        }
    }
}

/**
 * Horizontal row of wish cards with page dots. It is a plain LazyRow without snapping. The current
 * page is recomputed from the same listState the caller holds, using the same clamping, so the
 * dots and the caller's hero panel agree.
 */
@Composable
private fun ActiveWishPager(
    wishes: List<ActiveWishCard>,
    listState: LazyListState,
    onWishDetail: (String) -> Unit,
    onCheckin: (String) -> Unit
) {
    val currentPage = remember(wishes, listState) {
        derivedStateOf {
            listState.firstVisibleItemIndex.coerceIn(0, wishes.lastIndex.coerceAtLeast(0))
        }
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // BoxWithConstraints exposes maxWidth so each card's width can be set relative to the
        // space available. The row's height is fixed at 220dp.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(220.dp)) {
            LazyRow(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(horizontal = 2.dp)
            ) {
                items(
                    count = wishes.size,
                    key = { wishes[it].summary.wishId }
                ) { index ->
                    val item = wishes[index]
                    val summary = item.summary
                    // A single wish takes the full width. With several, each card takes 92% so the
                    // next one peeks in; at 360dp of width a card is 331.2dp wide.
                    Box(modifier = Modifier.width(if (wishes.size <= 1) maxWidth else maxWidth * 0.92f)) {
                        ActiveWishCardContent(
                            wish = summary,
                            todayCheckedIn = item.todayCheckedIn,
                            onClick = { onWishDetail(summary.wishId) },
                            onCheckin = { onCheckin(summary.wishId) }
                        )
                    }
                }
            }
        }
        // The dots appear only for two or more wishes. The selected dot is 8dp in the primary
        // color and the others are 6dp in gray.
        if (wishes.size > 1) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (index in wishes.indices) {
                    // Because the current page is the first visible index, the highlighted dot
                    // follows the card at the left edge of the row.
                    val selected = currentPage.value == index
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(if (selected) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (selected) JchbColors.primary else JchbColors.gray3)
                    )
                }
            }
        }
    }
}

/**
 * Card body for one wish. progress is treated as a percentage, and the check-in button is disabled
 * and relabelled once today's check-in exists.
 */
@Composable
internal fun ActiveWishCardContent(
    wish: WishSummary,
    todayCheckedIn: Boolean,
    onClick: () -> Unit,
    onCheckin: () -> Unit
) {
    JchbAppCard(onClick = onClick) {
        Text(text = wish.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(
            text = "${wish.stageLabel} · 目标 ${formatJchbDate(wish.targetDateMs)}",
            modifier = Modifier.padding(top = 4.dp),
            fontSize = 12.sp,
            color = JchbColors.gray4
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The bar takes a fraction, so the percentage is divided by 100f; a progress of 45 gives
        // 0.45.
        JchbProgressBar(progress = wish.progress / 100f)
        Text(
            text = "${wish.progress}%",
            modifier = Modifier.padding(top = 4.dp),
            fontSize = 12.sp,
            color = JchbColors.violet
        )
        Spacer(modifier = Modifier.height(12.dp))
        JchbPrimaryButton(
            text = if (todayCheckedIn) "今日已打卡" else stringResource(R.string.jchb_checkin),
            onClick = onCheckin,
            enabled = !todayCheckedIn
        )
    }
}

/**
 * Form that creates a wish from a name and a target date, then returns through onSaved.
 */
@Composable
internal fun WishFormRoute(onSaved: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    // Defaults to 30 days ahead: 30*24*60*60*1000 = 2,592,000,000 ms, which is larger than
    // Int.MAX_VALUE, so the L suffixes keep the arithmetic in Long. dayStartMs normalizes the
    // result.
    val targetDate = remember { mutableStateOf(dayStartMs(System.currentTimeMillis() + 30L * 24L * 60L * 60L * 1000L)) }
    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbFormField("心愿名称", name.value, { name.value = it })
        Spacer(modifier = Modifier.height(8.dp))
        // Picked dates are normalized the same way, so the stored target is always the value
        // dayStartMs returns.
        JchbDatePickerCard("目标日期", targetDate.value, { targetDate.value = dayStartMs(it) })
        Spacer(modifier = Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                if (name.value.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                scope.launch {
                    JchbRepository.saveWish(null, name.value, targetDate.value)
                    JchbSession.bump()
                    showJchbToast(context, context.getString(R.string.jchb_saved))
                    onSaved()
                }
            }
        )
    }
}

/**
 * Detail page for one wish, showing its header, stages, recent check-ins and a check-in button.
 */
@Composable
internal fun WishDetailRoute(wishId: String, onCheckin: () -> Unit) {
    val refreshKey = JchbSession.refreshKey.intValue
    val detail = remember { mutableStateOf<WishDetail?>(null) }
    // Keyed on both wishId and refreshKey: opening another wish or any bump reloads the
    // detail.
    LaunchedEffect(wishId, refreshKey) {
        detail.value = JchbRepository.wishDetail(wishId)
    }

    // The composable emits nothing while the detail is null, whether the load is still pending or
    // the repository returned null.
    val current = detail.value ?: return
    val wish = current.summary
    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbAppCard {
            Text(text = wish.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                text = "目标 ${formatJchbDate(wish.targetDateMs)} · 连续 ${wish.streakDays} 天",
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                color = JchbColors.gray4
            )
            Spacer(modifier = Modifier.height(10.dp))
            JchbProgressBar(progress = wish.progress / 100f)
            Text(
                text = "${wish.progress}% · ${wish.stageLabel}",
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                color = JchbColors.violet
            )
        }
        JchbSectionTitle(title = stringResource(R.string.jchb_wish_detail_title))
        JchbAppCard {
            // Stages are rendered in the order the repository returns them, with a spacer between
            // them instead of a divider.
            current.stages.forEachIndexed { index, stage: WishStageInfo ->
                if (index > 0) Spacer(modifier = Modifier.height(8.dp))
                JchbContentRow(
                    iconText = stage.stage.toString(),
                    title = "阶段${stage.stage} · ${stage.label}",
                    subtitle = stage.status,
                    badge = stage.status,
                    badgeTone = when (stage.status) {
                        "已完成" -> JchbBadgeTone.GREEN
                        "进行中" -> JchbBadgeTone.VIOLET
                        else -> JchbBadgeTone.GRAY
                    },
                    iconBg = JchbColors.violetLight,
                    iconTint = JchbColors.violet
                )
            }
        }
        if (current.checkins.isNotEmpty()) {
            JchbSectionTitle(title = "打卡记录")
            JchbAppCard {
                // At most the first 10 check-ins are shown, in the order the repository returned
                // them.
                current.checkins.take(10).forEachIndexed { index, checkin: WishCheckinSummary ->
                    if (index > 0) HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = formatJchbDate(checkin.dateMs), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            if (checkin.note.isNotBlank()) {
                                Text(text = checkin.note, fontSize = 12.sp, color = JchbColors.gray4)
                            }
                        }
                        // Every status gets the same teal badge, unlike the stage badges above.
                        JchbBadge(text = checkin.status, tone = JchbBadgeTone.TEAL)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // onCheckin takes no id here; the caller already holds wishId.
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_checkin),
            onClick = onCheckin
        )
    }
}

/**
 * Check-in form. When wishId is null or blank, it asks for a wish name and creates that wish on
 * submit. All state is seeded from wishId only on the first composition, because these remember
 * calls have no keys.
 */
@Composable
internal fun WishCheckinRoute(wishId: String?, onCheckin: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val actualWishId = remember { mutableStateOf(wishId) }
    val wishName = remember { mutableStateOf("") }
    // Defaults to the first status. This assumes JCHB_CHECKIN_STATUSES is not empty; indexing an
    // empty list would throw.
    val status = remember { mutableStateOf(JCHB_CHECKIN_STATUSES[0]) }
    val note = remember { mutableStateOf("") }
    val needsName = remember { mutableStateOf(wishId.isNullOrBlank()) }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        if (needsName.value) {
            JchbFormField("心愿名称", wishName.value, { wishName.value = it })
            Spacer(modifier = Modifier.height(8.dp))
        }
        Text(
            text = "今日状态",
            color = JchbColors.gray4,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        JchbPickChips(
            options = JCHB_CHECKIN_STATUSES,
            selected = status.value,
            onSelect = { status.value = it }
        )
        Spacer(modifier = Modifier.height(8.dp))
        JchbFormField("备注", note.value, { note.value = it }, false)
        Spacer(modifier = Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_checkin),
            onClick = {
                scope.launch {
                    // Without a wish to check in to, one is created from the entered name first.
                    val targetId = if (actualWishId.value.isNullOrBlank()) {
                        // A blank name yields null, so no wish is created and the toast below
                        // fires. When a wish is created, its id is stored and the name field is
                        // hidden, so a second tap checks in to that same wish instead of creating
                        // another. The 30-day target matches the default in WishFormRoute.
                        wishName.value.takeIf { it.isNotBlank() }?.let { JchbRepository.saveWish(null, it, dayStartMs(System.currentTimeMillis() + 30L * 24L * 60L * 60L * 1000L)) }?.also {
                            actualWishId.value = it
                            needsName.value = false
                        }
                    } else {
                        actualWishId.value
                    }
                    // This one check covers both a missing name and a blank id returned by
                    // saveWish.
                    if (targetId.isNullOrBlank()) {
                        showJchbToast(context, context.getString(R.string.jchb_field_required))
                        return@launch
                    }
                    // The check-in is stamped with the current time, not normalized to the start
                    // of the day like the dates on the forms.
                    JchbRepository.saveCheckin(targetId, System.currentTimeMillis(), note.value, status.value)
                    JchbSession.bump()
                    showJchbToast(context, context.getString(R.string.jchb_saved))
                    onCheckin()
                }
            }
        )
    }
}

/**
 * Form that creates a memory. The date defaults to the value of the no-argument dayStartMs(), and
 * the event type defaults to the first entry of JCHB_EVENT_TYPES.
 */
@Composable
internal fun MemoryFormRoute(onSaved: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val eventType = remember { mutableStateOf(JCHB_EVENT_TYPES.first()) }
    val date = remember { mutableStateOf(dayStartMs()) }
    val participants = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val highlights = remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbFormField("纪念标题", title.value, { title.value = it })
        Text(text = "事件类型", color = JchbColors.gray4, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        JchbPickChips(JCHB_EVENT_TYPES, eventType.value, { eventType.value = it })
        Spacer(modifier = Modifier.height(8.dp))
        JchbDatePickerCard("日期", date.value, { date.value = dayStartMs(it) })
        JchbFormField("参与人", participants.value, { participants.value = it })
        JchbFormField("地点", location.value, { location.value = it })
        JchbFormField("高光（每行一条）", highlights.value, { highlights.value = it }, false)
        Spacer(modifier = Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                if (title.value.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                val highlightItems = highlights.value.lines().map { it.trim() }.filter { it.isNotBlank() }
                scope.launch {
                    JchbRepository.saveMemory(
                        memoryId = null,
                        title = title.value,
                        eventType = eventType.value,
                        dateMs = date.value,
                        participants = participants.value,
                        locationNote = location.value,
                        linkedListIds = emptyList(),
                        highlights = highlightItems
                    )
                    // As in the other forms, the bump follows the completed save, so the home
                    // timeline reloads with the new memory.
                    JchbSession.bump()
                    showJchbToast(context, context.getString(R.string.jchb_saved))
                    onSaved()
                }
            }
        )
    }
}

/**
 * Detail page for one memory, showing its fields, its highlights and a button that toggles the
 * favorite-highlight flag.
 */
@Composable
internal fun MemoryDetailRoute(memoryId: String) {
    val context = LocalContext.current
    val refreshKey = JchbSession.refreshKey.intValue
    val detail = remember { mutableStateOf<MemoryDetail?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(memoryId, refreshKey) {
        detail.value = JchbRepository.memoryDetail(memoryId)
    }

    // Renders nothing until the detail is loaded, or at all if the repository returns null.
    val current = detail.value ?: return
    Column(
        modifier = Modifier.fillMaxSize().jchbScreenBackground().navigationBarsPadding()
            .verticalScroll(rememberScrollState()).jchbPagePadding().padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbAppCard {
            Text(text = current.title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                text = "${current.eventType} · ${formatJchbDate(current.dateMs)}",
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                color = JchbColors.gray4
            )
            // Participants and location rows are omitted when blank rather than shown with an
            // empty value.
            if (current.participants.isNotBlank()) {
                Text(text = "参与：${current.participants}", modifier = Modifier.padding(top = 4.dp), fontSize = 12.sp, color = JchbColors.gray4)
            }
            if (current.locationNote.isNotBlank()) {
                Text(text = "地点：${current.locationNote}", modifier = Modifier.padding(top = 2.dp), fontSize = 12.sp, color = JchbColors.gray4)
            }
        }
        JchbSectionTitle(title = "高光瞬间")
        if (current.highlights.isEmpty()) {
            JchbEmptyState(title = "暂无高光", hint = "编辑纪念时可添加高光条目")
        } else {
            JchbAppCard {
                current.highlights.forEachIndexed { index, highlight ->
                    if (index > 0) HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = "★", color = JchbColors.goldText, modifier = Modifier.padding(end = 8.dp))
                        Text(text = highlight, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // After toggling, the coroutine bumps the session, which restarts the keyed effect,
            // and also reloads the detail directly. Either reload updates the label below.
            TextButton(onClick = {
                scope.launch {
                    JchbRepository.toggleHighlightFavorite(memoryId)
                    JchbSession.bump()
                    detail.value = JchbRepository.memoryDetail(memoryId)
                    showJchbToast(context, context.getString(R.string.jchb_saved))
                }
            }) {
                // The label reflects the loaded detail, so it flips only after the reload
                // completes, not at the moment of the tap.
                Text(if (current.highlightFavorite) "已收藏高光 ★" else "收藏高光 ☆")
            }
        }
    }
}

/**
 * Formats epoch milliseconds as zero-padded year-month-day using the default time zone from
 * Calendar.getInstance(). Calendar months count from 0, hence the +1: January (0) prints as 01.
 */
private fun formatJchbDate(ms: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = ms
    return String.format(
        "%04d-%02d-%02d",
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH)
    )
}
