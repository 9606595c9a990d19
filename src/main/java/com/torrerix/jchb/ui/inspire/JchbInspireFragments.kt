/*
 * Builds the Compose screens of the inspiration area and the suspend helpers they call. The
 * screens cover a home page, a filterable idea library, idea and blessing detail pages, and short
 * forms for ideas, shopping items and wishes. Screens that show stored data read
 * JchbSession.refreshKey during composition and key a LaunchedEffect on it. Each change of that
 * key reloads their data from JchbRepository into remembered state, which then drives what is
 * rendered. Form screens check required fields synchronously, then run the save in a coroutine
 * from rememberCoroutineScope, and call their completion callback only when the submit helper
 * returns true.
 */
package com.torrerix.jchb.ui.inspire

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import com.torrerix.jchb.data.BlessingDetail
import com.torrerix.jchb.data.IdeaDetail
import com.torrerix.jchb.data.IdeaItem
import com.torrerix.jchb.data.IdeaSummary
import com.torrerix.jchb.data.InspireHomeOverview
import com.torrerix.jchb.data.JCHB_IDEA_CATEGORIES
import com.torrerix.jchb.data.JCHB_SHOPPING_CATEGORIES
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.ui.common.JchbAppCard
import com.torrerix.jchb.ui.common.JchbBadge
import com.torrerix.jchb.ui.common.JchbBadgeTone
import com.torrerix.jchb.ui.common.JchbContentRow
import com.torrerix.jchb.ui.common.JchbEmptyState
import com.torrerix.jchb.ui.common.JchbFilterChips
import com.torrerix.jchb.ui.common.JchbFormField
import com.torrerix.jchb.ui.common.JchbHeroPanel
import com.torrerix.jchb.ui.common.JchbMetricStat
import com.torrerix.jchb.ui.common.JchbPickChips
import com.torrerix.jchb.ui.common.JchbPrimaryButton
import com.torrerix.jchb.ui.common.JchbQuickActions
import com.torrerix.jchb.ui.common.JchbSectionTitle
import com.torrerix.jchb.ui.common.JchbSegmentControl
import com.torrerix.jchb.ui.common.jchbPagePadding
import com.torrerix.jchb.ui.common.jchbScreenBackground
import com.torrerix.jchb.ui.common.showJchbSaveToast
import com.torrerix.jchb.ui.common.showJchbToast
import kotlinx.coroutines.launch

/**
 * The home page only reads data and navigates. It loads the overview and up to 200 ideas, filters
 * them by the chosen segment in memory, and shows stats, featured blessings, three quick actions,
 * the segment switch and at most eight matching ideas. Every tap goes out through one of the six
 * callbacks.
 */
@Composable
internal fun InspireHomeScreen(
    onOpenLibrary: () -> Unit,
    onOpenIdea: (String) -> Unit,
    onOpenBlessing: (String) -> Unit,
    onSaveIdea: () -> Unit,
    onAddToList: () -> Unit,
    onAddWish: () -> Unit
) {
    // Reading the value here during composition makes this screen recompose when the session key
    // changes, which gives the LaunchedEffect below a new key and restarts the load.
    val refreshKey = JchbSession.refreshKey.intValue
    // Stays null until the first load finishes. While it is null the stats row is hidden and the
    // blessing section shows its empty state.
    var inspireHomeOverview by remember { mutableStateOf<InspireHomeOverview?>(null) }
    // Holds the whole unfiltered list, so switching segments filters locally and never fetches
    // again.
    var allIdeas by remember { mutableStateOf(emptyList<IdeaSummary>()) }
    // Index into segments below. 0 means all, and 1 to 3 must match the cases in
    // matchesInspireSegment.
    var segment by remember { mutableIntStateOf(0) }
    // The label order has to match matchesInspireSegment: index 1 is the festival case, 2 decor
    // and 3 wish. Reordering the labels would pair the wrong filter with each label.
    val segments = listOf(
        stringResource(R.string.jchb_segment_all),
        stringResource(R.string.jchb_segment_festival),
        stringResource(R.string.jchb_segment_decor),
        stringResource(R.string.jchb_segment_wish)
    )
    // Runs the two loads one after the other, overview first. A refresh-key change cancels a run
    // still in progress and starts a new one.
    LaunchedEffect(refreshKey) {
        inspireHomeOverview = JchbRepository.inspireHomeOverview()
        // Only the first 200 ideas the repository returns reach the segment filter, so a segment
        // can only show ideas within those 200.
        allIdeas = JchbRepository.ideas(limit = 200)
    }
    // Recomputed only when the list or the segment changes. For segment 2, only ideas whose
    // category equals the decor category string are kept.
    val ideas = remember(allIdeas, segment) {
        allIdeas.filter { item -> matchesInspireSegment(item, segment) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Column(
            modifier = Modifier
                .jchbPagePadding()
                .padding(top = 12.dp, bottom = 20.dp)
        ) {
            JchbHeroPanel(
                kicker = stringResource(R.string.jchb_inspire_kicker),
                title = stringResource(R.string.jchb_inspire_subtitle),
                gradient = JchbColors.inspireGradient
            )
            // The whole stats row is skipped until the overview has loaded.
            inspireHomeOverview?.let { overview ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each of the three boxes has weight 1, so they split the row width equally.
                    Box(modifier = Modifier.weight(1f)) {
                        // Of the three stats, only the favorite count is clickable, and it opens
                        // the library.
                        JchbMetricStat(
                            label = stringResource(R.string.jchb_stat_favorite),
                            value = "${overview.favoriteIdeaCount}",
                            onClick = onOpenLibrary
                        )
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        JchbMetricStat(
                            label = stringResource(R.string.jchb_stat_blessing),
                            value = "${overview.blessingCount}"
                        )
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        JchbMetricStat(
                            label = stringResource(R.string.jchb_stat_convertible),
                            value = "${overview.convertibleItemCount}"
                        )
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            JchbSectionTitle(title = stringResource(R.string.jchb_blessing_section))
            // A missing overview counts as no blessings, so the empty state also shows while
            // loading.
            val blessings = inspireHomeOverview?.featuredBlessings ?: emptyList()
            if (blessings.isEmpty()) {
                // Reuses the blessing stat label as the title and the ideas hint as the hint text.
                JchbEmptyState(
                    title = stringResource(R.string.jchb_stat_blessing),
                    hint = stringResource(R.string.jchb_empty_ideas_hint)
                )
            } else {
                JchbAppCard {
                    // Lists every featured blessing the overview returns, with no cap, unlike the
                    // eight-idea limit further down.
                    blessings.forEach { blessing ->
                        JchbContentRow(
                            title = blessing.title,
                            subtitle = blessing.contentPreview,
                            badge = blessing.scene,
                            badgeTone = JchbBadgeTone.GOLD,
                            iconBg = JchbColors.accentLight,
                            iconTint = JchbColors.goldText,
                            iconText = "祝",
                            onClick = { onOpenBlessing(blessing.templateId) }
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // The order of these pairs sets the index that onPick receives: 0 save idea, 1 add to
            // list, 2 add wish.
            JchbQuickActions(
                items = listOf(
                    "✨" to stringResource(R.string.jchb_action_save_idea),
                    "🛒" to stringResource(R.string.jchb_action_to_list),
                    "🎯" to stringResource(R.string.jchb_action_to_wish)
                ),
                onPick = { index ->
                    when (index) {
                        0 -> onSaveIdea()
                        // The else branch catches index 2 and any other index, so every index past
                        // 1 goes to the wish action.
                        1 -> onAddToList()
                        else -> onAddWish()
                    }
                }
            )
            Spacer(Modifier.height(8.dp))
            // Selecting a segment only updates segment. The remembered filter above then
            // recomputes ideas, with no new repository call.
            JchbSegmentControl(
                items = segments,
                selected = segment,
                onSelect = { segment = it }
            )
            Spacer(Modifier.height(4.dp))
            // Indexing segments assumes segment stays within the four labels. The title ends with
            // the current label, for example the recent-ideas text, then " · ", then the all
            // label.
            JchbSectionTitle(
                title = stringResource(R.string.jchb_recent_ideas) + " · " + segments[segment],
                actionLabel = stringResource(R.string.jchb_manage),
                onAction = onOpenLibrary
            )
            // Shows while ideas are still loading as well as when the chosen segment matches
            // nothing.
            if (ideas.isEmpty()) {
                JchbEmptyState(
                    title = stringResource(R.string.jchb_empty_ideas),
                    hint = stringResource(R.string.jchb_empty_ideas_hint),
                    actionLabel = stringResource(R.string.jchb_action_save_idea),
                    onAction = onSaveIdea
                )
            } else {
                JchbAppCard {
                    // Shows at most eight ideas. The manage action and the favorite stat lead to
                    // the library, which lists all of them.
                    ideas.take(8).forEach { idea ->
                        JchbContentRow(
                            title = idea.title,
                            subtitle = idea.summary,
                            badge = idea.category,
                            badgeTone = if (idea.favorite) JchbBadgeTone.RED else JchbBadgeTone.GRAY,
                            iconText = if (idea.favorite) "★" else "✦",
                            onClick = { onOpenIdea(idea.ideaId) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A form for a new idea with four text or chip inputs held in remembered state. Save checks the
 * title and then submits in a coroutine. The screen stays open unless the submit returns true.
 */
@Composable
internal fun InspirationFormScreen(onSaved: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    // Calling first() requires JCHB_IDEA_CATEGORIES to be non-empty. The chip row can only pick
    // values from that same list.
    val category = remember { mutableStateOf(JCHB_IDEA_CATEGORIES.first()) }
    val summary = remember { mutableStateOf("") }
    // Kept as raw comma-separated text and passed through unchanged as tagsText. This screen does
    // no splitting.
    val tags = remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp)
    ) {
        JchbFormField(label = "标题", value = title.value, onValueChange = { title.value = it })
        Text(
            text = "分类",
            fontSize = 12.sp,
            color = JchbColors.gray4,
            fontWeight = FontWeight.SemiBold
        )
        JchbPickChips(options = JCHB_IDEA_CATEGORIES, selected = category.value, onSelect = { category.value = it })
        Spacer(Modifier.height(8.dp))
        JchbFormField(
            label = "摘要",
            value = summary.value,
            onValueChange = { summary.value = it },
            singleLine = false
        )
        JchbFormField(
            label = "标签（逗号分隔）",
            value = tags.value,
            onValueChange = { tags.value = it }
        )
        Spacer(Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                if (title.value.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                scope.launch {
                    if (
                        submitInspirationForm(
                            context = context,
                            title = title.value,
                            category = category.value,
                            summary = summary.value,
                            tagsText = tags.value
                        )
                    ) {
                        // When the submit returns false, the form stays open with all entered
                        // values kept.
                        onSaved()
                    }
                }
            }
        )
    }
}

/**
 * A form that adds one item to the shopping list given by listId. Name, category and price can be
 * prefilled by the caller. Save needs both a non-blank name and a non-blank listId.
 */
@Composable
internal fun QuickShoppingFormScreen(
    listId: String,
    initialName: String,
    initialCategory: String,
    initialEstimated: String,
    onSaved: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The initial arguments are read only on first composition. The remember calls have no keys,
    // so new arguments passed later do not reset the fields.
    val name = remember { mutableStateOf(initialName) }
    // A blank initialCategory falls back to the first shopping category. A non-blank value is kept
    // as given, even if it is not one of the chip options.
    val category = remember { mutableStateOf(initialCategory.ifBlank { JCHB_SHOPPING_CATEGORIES.first() }) }
    // Quantity always starts at 1, whatever the caller passes.
    val quantity = remember { mutableStateOf("1") }
    val estimated = remember { mutableStateOf(initialEstimated) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp)
    ) {
        JchbFormField(label = "商品名称", value = name.value, onValueChange = { name.value = it })
        Text(
            text = "分类",
            fontSize = 12.sp,
            color = JchbColors.gray4,
            fontWeight = FontWeight.SemiBold
        )
        JchbPickChips(options = JCHB_SHOPPING_CATEGORIES, selected = category.value, onSelect = { category.value = it })
        Spacer(Modifier.height(8.dp))
        // Quantity and price are free text here. They are handed on as quantityText and
        // estimatedText, which leaves any number conversion to submitQuickShopping.
        JchbFormField(label = "数量", value = quantity.value, onValueChange = { quantity.value = it })
        JchbFormField(label = "预估价格", value = estimated.value, onValueChange = { estimated.value = it })
        Spacer(Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                if (name.value.isBlank() || listId.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                scope.launch {
                    if (
                        submitQuickShopping(
                            context = context,
                            listId = listId,
                            name = name.value,
                            category = category.value,
                            quantityText = quantity.value,
                            estimatedText = estimated.value
                        )
                    ) {
                        onSaved()
                    }
                }
            }
        )
    }
}

/**
 * A one-field form that creates a wish from a name, which may be prefilled. onAdded runs only when
 * submitQuickWish returns true.
 */
@Composable
internal fun QuickWishScreen(initialName: String, onAdded: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf(initialName) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp)
    ) {
        JchbFormField(label = "心愿名称", value = name.value, onValueChange = { name.value = it })
        Text(
            text = "创建后可在纪念 Tab 查看进度与打卡",
            fontSize = 12.sp,
            color = JchbColors.gray4,
            modifier = Modifier.padding(bottom = 12.dp)
        )
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_add_wish),
            onClick = {
                if (name.value.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                    return@JchbPrimaryButton
                }
                scope.launch {
                    // A false result leaves the user on this screen with the name kept.
                    if (submitQuickWish(context, name.value)) onAdded()
                }
            }
        )
    }
}

/**
 * Lists ideas with one category filter chip row. Unlike the home screen, it asks the repository to
 * filter by category and shows every idea returned.
 */
@Composable
internal fun InspirationLibraryScreen(
    onOpenIdea: (String) -> Unit,
    onSave: () -> Unit
) {
    val refreshKey = JchbSession.refreshKey.intValue
    var ideas by remember { mutableStateOf(emptyList<IdeaSummary>()) }
    var filterIndex by remember { mutableIntStateOf(0) }
    // The all label goes first, so chip index n maps to category n - 1 in the effect below.
    val filters = listOf(stringResource(R.string.jchb_filter_all)) + JCHB_IDEA_CATEGORIES
    // Keyed on both values, so choosing a chip fetches again instead of filtering in memory.
    LaunchedEffect(refreshKey, filterIndex) {
        // Index 0 is the "all" chip; the rest map onto the idea categories.
        val category = if (filterIndex == 0) null else JCHB_IDEA_CATEGORIES[filterIndex - 1]
        ideas = JchbRepository.ideas(category, limit = 200)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp)
    ) {
        JchbFilterChips(
            items = filters,
            selected = filterIndex,
            onSelect = { filterIndex = it }
        )
        Spacer(Modifier.height(12.dp))
        if (ideas.isEmpty()) {
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_ideas),
                hint = stringResource(R.string.jchb_empty_ideas_hint),
                actionLabel = stringResource(R.string.jchb_action_save_idea),
                onAction = onSave
            )
        } else {
            JchbAppCard {
                // No cap is applied here, so the card holds every idea returned, up to the limit
                // of 200.
                ideas.forEach { idea ->
                    JchbContentRow(
                        title = idea.title,
                        subtitle = idea.category + " · " + idea.estimatedTime,
                        badge = if (idea.favorite) "★" else null,
                        badgeTone = JchbBadgeTone.RED,
                        onClick = { onOpenIdea(idea.ideaId) }
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_action_save_idea),
            onClick = onSave
        )
    }
}

/**
 * Shows one idea with its steps and items, plus buttons to favorite it, record a use, add it to a
 * list and bind a wish. Tapping an item finds or creates a shopping list first, then passes that
 * list id and the item to onAddItem.
 */
@Composable
internal fun InspirationDetailScreen(ideaId: String, onAddItem: (String, IdeaItem) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val refreshKey = JchbSession.refreshKey.intValue
    // The State object is kept apart from the delegate so that IdeaFavoriteAction can receive it
    // and write an updated detail back. The idea delegate reads that same state.
    val ideaState = remember { mutableStateOf<IdeaDetail?>(null) }
    var idea by ideaState
    // Reloads when the id changes or the session refresh key changes.
    LaunchedEffect(ideaId, refreshKey) {
        idea = JchbRepository.ideaDetail(ideaId)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp)
    ) {
        // Covers both the time before loading finishes and a null result from ideaDetail.
        if (idea == null) {
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_ideas),
                hint = stringResource(R.string.jchb_empty_ideas_hint)
            )
        } else {
            // Copies the detail into a non-null local, so the lambdas below use the detail from
            // this composition.
            val detail = idea!!
            JchbAppCard {
                Text(
                    text = detail.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = JchbColors.text
                )
                Text(
                    text = detail.summary,
                    fontSize = 13.sp,
                    color = JchbColors.gray4,
                    modifier = Modifier.padding(top = 6.dp)
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    JchbBadge(text = detail.category, tone = JchbBadgeTone.RED)
                    if (detail.favorite) {
                        JchbBadge(text = "已收藏", tone = JchbBadgeTone.GOLD)
                    }
                }
            }
            if (detail.steps.isNotEmpty()) {
                JchbSectionTitle(title = "操作步骤")
                JchbAppCard {
                    // Steps are numbered from 1: the first step shows as "1. " followed by its
                    // text.
                    detail.steps.forEachIndexed { index, step ->
                        Text(
                            text = "${index + 1}. $step",
                            fontSize = 13.sp,
                            color = JchbColors.text,
                            modifier = Modifier.padding(vertical = 4.dp)
                        )
                    }
                }
            }
            if (detail.items.isNotEmpty()) {
                JchbSectionTitle(title = "所需物品")
                JchbAppCard {
                    detail.items.forEach { item ->
                        JchbContentRow(
                            title = item.name,
                            subtitle = item.category + " · " + item.qty + " · ¥" + item.price,
                            iconBg = JchbColors.blueLight,
                            iconTint = JchbColors.blue,
                            onClick = { scope.launch { onAddItem(ensureInspireShoppingList(), item) } },
                            iconText = "物"
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Favorite toggling goes through an action object that holds ideaState and can
                // update the shown detail in place.
                OutlinedButton(
                    onClick = { scope.launch { IdeaFavoriteAction(detail, context, ideaState).execute() } },
                    modifier = Modifier.weight(1f),
                    content = ideaFavoriteText
                )
                OutlinedButton(
                    onClick = { scope.launch { recordIdeaUse(context, detail) } },
                    modifier = Modifier.weight(1f)
                ) {
                    Text("记录使用一次")
                }
                // This button exists only when the idea has items, so the row holds two or three
                // equal-width buttons.
                if (detail.items.isNotEmpty()) {
                    OutlinedButton(
                        onClick = { scope.launch { addIdeaToList(context, detail) } },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("一键加入清单")
                    }
                }
            }
            JchbPrimaryButton(
                text = stringResource(R.string.jchb_bind_wish),
                onClick = { scope.launch { bindIdeaWish(context, detail) } },
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }
}

/**
 * Shows one blessing template with its badges and text, plus copy and favorite buttons. Both
 * buttons hand blessingState to action objects so they can update the shown detail.
 */
@Composable
internal fun BlessingDetailScreen(templateId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val refreshKey = JchbSession.refreshKey.intValue
    // Kept as a State object for the same reason as ideaState: the action classes below write
    // through it.
    val blessingState = remember { mutableStateOf<BlessingDetail?>(null) }
    var blessing by blessingState
    // Reloads on a new templateId or a new refresh key.
    LaunchedEffect(templateId, refreshKey) {
        blessing = JchbRepository.blessingDetail(templateId)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // Renders nothing at all while loading or when the load yields null. There is no empty
        // state here, unlike the idea detail.
        blessing?.let { detail ->
            JchbAppCard {
                Text(
                    text = detail.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    JchbBadge(text = detail.scene, tone = JchbBadgeTone.GOLD)
                    JchbBadge(text = detail.targetUser, tone = JchbBadgeTone.TEAL)
                    JchbBadge(text = detail.tone, tone = JchbBadgeTone.VIOLET)
                }
                Text(
                    text = detail.content,
                    fontSize = 15.sp,
                    lineHeight = 24.sp,
                    color = JchbColors.text,
                    modifier = Modifier.padding(top = 14.dp)
                )
                // The usage note line is left out when the text is blank.
                if (detail.usageBoundary.isNotBlank()) {
                    Text(
                        text = detail.usageBoundary,
                        fontSize = 12.sp,
                        color = JchbColors.gray4,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The copy action gets both the detail and the state, so it can update the shown
                // blessing after copying.
                JchbPrimaryButton(
                    text = stringResource(R.string.jchb_copy_use),
                    onClick = {
                        scope.launch { BlessingCopyAction(detail, context, blessingState).execute() }
                    },
                    modifier = Modifier.weight(1f)
                )
                OutlinedButton(
                    onClick = { scope.launch { BlessingFavoriteAction(detail, context, blessingState).execute() } },
                    modifier = Modifier.weight(1f)
                ) {
                    blessingFavoriteText()
                }
            }
        }
    }
}

/**
 * Replaces the current primary clip with plain text. The "blessing" string is the clip label, not
 * the copied content.
 */
internal fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("blessing", text))
}

// Uses the first existing shopping list, or creates one due in seven days.
internal suspend fun ensureInspireShoppingList(): String {
    // When several lists exist, the first one in repository order is used.
    val lists = JchbRepository.shoppingLists()
    if (lists.isNotEmpty()) {
        return lists.first().listId
    }
    // 7L makes the product a Long: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms added to the current
    // time.
    val dueAt = System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000
    // The null first argument makes this a new list, and the id it returns is handed back to the
    // caller.
    return JchbRepository.saveList(null, "灵感采购", 1000.0, dueAt)
}

// A use is recorded by saving the idea as it is: the new updatedAtMs lists it first among the
// recent ideas.
private suspend fun recordIdeaUse(context: Context, idea: IdeaDetail) {
    JchbRepository.saveIdea(
        idea.ideaId, idea.title, idea.category, idea.summary, idea.steps, idea.items,
        idea.estimatedCost, idea.estimatedTime, idea.tags
    )
    // Runs only after saveIdea returns, so an exception from the save skips both the bump and the
    // toast.
    JchbSession.bump()
    showJchbSaveToast(context, R.string.jchb_saved)
}

// Segment 0 ("all") and any unknown index match every idea.
private fun matchesInspireSegment(idea: IdeaSummary, segment: Int): Boolean = when (segment) {
    // An idea matches the festival segment by its category or by any tag containing either
    // substring. An idea in the decor category with such a tag therefore appears in segments 1 and
    // 2.
    1 -> idea.category == "节日仪式" ||
        idea.tags.any { tag -> tag.contains("春节") || tag.contains("节日") }
    2 -> idea.category == "开运布置"
    3 -> idea.category == "心愿激励"
    else -> true
}
