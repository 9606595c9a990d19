/*
 * Builds the Compose screens for festival shopping: a home summary of the active list, an item
 * form, a list detail with status filters, and a template picker, plus a shared item row and small
 * formatting helpers. The three screens that show stored data keep it in remembered state and
 * reload it from JchbRepository inside a LaunchedEffect keyed on JchbSession.refreshKey, so a
 * change to that key makes each of them fetch again. User actions run suspend helpers in the
 * screen's coroutine scope. Navigation leaves the file only through callback parameters. Budget
 * progress, money and date text are computed locally from the loaded summaries.
 */
package com.torrerix.jchb.ui.shopping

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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JCHB_PURCHASE_STATUSES
import com.torrerix.jchb.data.JCHB_SHOPPING_CATEGORIES
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.ShoppingHomeOverview
import com.torrerix.jchb.data.ShoppingItemSummary
import com.torrerix.jchb.data.ShoppingListDetail
import com.torrerix.jchb.data.ShoppingTemplateSummary
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.ui.common.JchbBadgeTone
import com.torrerix.jchb.ui.common.JchbAppCard
import com.torrerix.jchb.ui.common.JchbBadge
import com.torrerix.jchb.ui.common.JchbContentRow
import com.torrerix.jchb.ui.common.JchbEmptyState
import com.torrerix.jchb.ui.common.JchbFilterChips
import com.torrerix.jchb.ui.common.JchbFormField
import com.torrerix.jchb.ui.common.JchbHeroPanel
import com.torrerix.jchb.ui.common.JchbPickChips
import com.torrerix.jchb.ui.common.JchbPrimaryButton
import com.torrerix.jchb.ui.common.JchbProgressBar
import com.torrerix.jchb.ui.common.JchbSectionTitle
import com.torrerix.jchb.ui.common.jchbPagePadding
import com.torrerix.jchb.ui.common.jchbScreenBackground
import com.torrerix.jchb.ui.common.showJchbToast
import java.util.Calendar
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Bundle key written by listIdArgs; any screen that reads the list id back must use the same
 * string.
 */
private const val ARG_LIST_ID = "jchb_list_id"
private const val ARG_PREFILL_NAME = "jchb_prefill_name"
private const val ARG_PREFILL_CATEGORY = "jchb_prefill_category"
private const val ARG_PREFILL_PRICE = "jchb_prefill_price"

@Composable
internal fun ShoppingRoute(
    onOpenList: (String) -> Unit,
    onAddItem: (String?) -> Unit,
    onReuseTemplate: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val overview = remember { mutableStateOf<ShoppingHomeOverview?>(null) }
    val detail = remember { mutableStateOf<ShoppingListDetail?>(null) }
    // Reading intValue during composition subscribes this screen to the session key, so a change
    // recomposes it and the new value restarts the effect below.
    val refreshKey = JchbSession.refreshKey.intValue

    // Loads in sequence because the detail request needs the overview's active list id; with no
    // active list or no id, detail becomes null. A key change cancels a load still in progress and
    // starts over.
    LaunchedEffect(refreshKey) {
        overview.value = JchbRepository.shoppingHomeOverview()
        detail.value = overview.value?.activeList?.listId?.let { JchbRepository.shoppingListDetail(it) }
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(top = 14.dp, bottom = 20.dp)
    ) {
        // Null sends the screen to the empty-state branch below; a non-null list also fills the
        // hero subtitle and pending-count badge.
        val activeList = overview.value?.activeList

        JchbHeroPanel(
            kicker = stringResource(R.string.jchb_shopping_kicker),
            title = stringResource(R.string.jchb_shopping_subtitle),
            subtitle = activeList?.festivalName,
            gradient = JchbColors.shoppingGradient,
            badge = activeList?.let { "待买 ${it.pendingCount}" },
            badgeTone = JchbBadgeTone.GOLD
        ) {
            // The budget block appears only once detail has loaded. Its "spent" adds purchased and
            // pending totals, so the bar shows projected spend against budget, not only what is
            // already bought.
            detail.value?.let { current ->
                val spent = current.purchasedTotal + current.pendingTotal
                // Example: 300 bought plus 200 pending against a 400 budget gives 1.25, clamped to
                // 1.0 so the bar stays full. A zero or negative budget skips the division and
                // shows 0.
                val progress = if (current.summary.budget > 0) {
                    (spent / current.summary.budget).toFloat().coerceIn(0f, 1f)
                } else {
                    0f
                }
                // The over-budget badge follows budgetRemaining from the repository, independent
                // of the clamped progress value above.
                val overBudget = current.budgetRemaining < 0

                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.jchb_budget_progress), color = JchbColors.gray4, fontSize = 12.sp)
                JchbProgressBar(progress = progress)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        formatJchbMoney(spent) + " / " + formatJchbMoney(current.summary.budget),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    if (overBudget) {
                        JchbBadge(stringResource(R.string.jchb_over_budget), JchbBadgeTone.RED)
                    }
                }
            }
        }

        if (activeList == null) {
            Spacer(Modifier.height(16.dp))
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_lists),
                hint = stringResource(R.string.jchb_empty_lists_hint),
                actionLabel = stringResource(R.string.jchb_reuse_template),
                onAction = onReuseTemplate
            )
            // Ends the Column lambda early, so with no active list only the hero panel and this
            // empty state are composed and none of the sections below appear.
            return@Column
        }

        // Hidden when the list is null or empty. At most the first four entries are shown, in the
        // order the repository returns them, with dividers only between rows.
        detail.value?.categorySpends?.takeIf { it.isNotEmpty() }?.let { spends ->
            JchbSectionTitle("分类支出")
            JchbAppCard {
                spends.take(4).forEachIndexed { index, spend ->
                    if (index > 0) {
                        HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.6f))
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            spend.category,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.sp
                        )
                        Text(
                            "${formatJchbMoney(spend.amount)} · ${spend.itemCount}项",
                            color = JchbColors.gray4,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        // Each step's done flag picks the badge text, tone, both colors and the icon together, so
        // a step always renders wholly as done or wholly as open.
        detail.value?.prepSteps?.let { steps ->
            JchbSectionTitle(stringResource(R.string.jchb_prep_steps))
            JchbAppCard {
                steps.forEachIndexed { index, step ->
                    if (index > 0) {
                        Spacer(Modifier.height(8.dp))
                    }
                    JchbContentRow(
                        title = step.name,
                        subtitle = step.note,
                        badge = if (step.done) "已完成" else "待办",
                        badgeTone = if (step.done) JchbBadgeTone.GREEN else JchbBadgeTone.GRAY,
                        badgeBackground = if (step.done) JchbColors.greenLight else JchbColors.accentLight,
                        badgeTextColor = if (step.done) JchbColors.green else JchbColors.goldText,
                        iconText = if (step.done) "✓" else "○"
                    )
                }
            }
        }

        // Both the title action and the card click open the list only when listId is non-null;
        // otherwise the tap does nothing. The add-item button below passes listId as-is, null
        // included.
        JchbSectionTitle(
            stringResource(R.string.jchb_shopping_detail_title),
            actionLabel = stringResource(R.string.jchb_manage),
            onAction = { activeList.listId?.let(onOpenList) }
        )
        JchbAppCard(onClick = { activeList.listId?.let(onOpenList) }) {
            // Status index 0 is the one treated here as still to buy. Only the first five such
            // items are listed; the full list is reached through the card.
            val pending = detail.value?.items?.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }.orEmpty()
            if (pending.isEmpty()) {
                Text(
                    "清单物品已全部购齐",
                    color = JchbColors.gray4,
                    fontSize = 13.sp
                )
            } else {
                pending.take(5).forEach { item ->
                    ShoppingTaskRow(item) {
                        // The toggle flips the stored status and bumps the session key, while
                        // the checkbox reads the status string. The coroutine belongs to this
                        // screen's scope and is cancelled when the screen leaves composition.
                        scope.launch { toggleRouteItemPurchased(item) }
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            JchbPrimaryButton(
                text = stringResource(R.string.jchb_add_item),
                onClick = { onAddItem(activeList.listId) },
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(Modifier.height(8.dp))
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_reuse_template),
            onClick = onReuseTemplate,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
internal fun ShoppingFormRoute(
    listId: String?,
    initialName: String,
    initialCategory: String,
    initialPrice: String,
    onSaved: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These remember calls have no keys, so the initial arguments only seed the fields on first
    // composition. Later changes to them do not reset what the user typed.
    val name = remember { mutableStateOf(initialName) }
    // A blank category argument falls back to the first entry of JCHB_SHOPPING_CATEGORIES, so the
    // chips always start with one selected.
    val category = remember { mutableStateOf(initialCategory.ifBlank { JCHB_SHOPPING_CATEGORIES.first() }) }
    // Quantity starts as the string "1" and is never parsed here. Its state object, like name and
    // category, is handed to saveShoppingForm rather than a plain value.
    val quantity = remember { mutableStateOf("1") }
    val price = remember { mutableStateOf(initialPrice) }

    Column(
        modifier = Modifier.fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbFormField("商品名称", name.value, { name.value = it })
        Text(
            "分类",
            color = JchbColors.gray4,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        JchbPickChips(JCHB_SHOPPING_CATEGORIES, category.value) { category.value = it }
        Spacer(Modifier.height(8.dp))
        JchbFormField("数量", quantity.value, { quantity.value = it })
        JchbFormField("预估单价（元）", price.value, { price.value = it })
        Spacer(Modifier.height(16.dp))
        // Only the name is required. A blank or whitespace-only name shows a toast and nothing is
        // saved; quantity and price are not checked before saving.
        JchbPrimaryButton(
            text = stringResource(R.string.jchb_save),
            onClick = {
                if (name.value.isBlank()) {
                    showJchbToast(context, context.getString(R.string.jchb_field_required))
                } else {
                    scope.launch {
                        // A price that does not parse as a number is saved as 0.0. onSaved runs
                        // last in saveShoppingForm, so a failure inside it skips
                        // navigation.
                        saveShoppingForm(listId, price.value.toDoubleOrNull() ?: 0.0, context, onSaved, name, category, quantity)
                    }
                }
            }
        )
    }
}

@Composable
internal fun ShoppingDetailRoute(listId: String, onAddItem: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val detail = remember { mutableStateOf<ShoppingListDetail?>(null) }
    val filter = remember { mutableIntStateOf(0) }
    // The order of these labels must match the when branches below: 0 is all, 1 is status index 0,
    // 2 is status index 1, and 3 is over budget.
    val filters = listOf(
        stringResource(R.string.jchb_filter_all),
        stringResource(R.string.jchb_filter_pending),
        stringResource(R.string.jchb_filter_bought),
        stringResource(R.string.jchb_filter_over)
    )

    // Keyed on both the list id and the session key, so opening another list or any refresh starts
    // a fresh load.
    LaunchedEffect(listId, JchbSession.refreshKey.intValue) {
        detail.value = JchbRepository.shoppingListDetail(listId)
    }

    // Until the first load finishes, the route returns before emitting anything, so the screen
    // stays blank.
    val current = detail.value ?: return
    val overBudget = current.budgetRemaining < 0
    val spent = current.purchasedTotal + current.pendingTotal
    // Clamped to 1.2 here but capped again at 1 where the bar is drawn. For example, 500 spent on
    // a 400 budget gives 1.25, then 1.2, then 1.0 on the bar.
    val progress = if (current.summary.budget > 0) {
        (spent / current.summary.budget).toFloat().coerceIn(0f, 1.2f)
    } else {
        0f
    }
    // An item whose status matches neither checked entry of JCHB_PURCHASE_STATUSES appears only
    // under filter 0. Filter 3 does not select items: it shows the whole list when over budget and
    // nothing otherwise.
    val filtered = when (filter.intValue) {
        1 -> current.items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }
        2 -> current.items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }
        3 -> if (overBudget) current.items else emptyList()
        else -> current.items
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(top = 12.dp, bottom = 20.dp)
    ) {
        JchbAppCard {
            Text(current.summary.festivalName, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                "截止 ${formatJchbDate(current.summary.deadlineMs)}",
                modifier = Modifier.padding(top = 4.dp),
                color = JchbColors.gray4,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(10.dp))
            JchbProgressBar(progress = progress.coerceAtMost(1f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    Text("已购 ${formatJchbMoney(current.purchasedTotal)}", color = JchbColors.green, fontSize = 12.sp)
                    Text("待买 ${formatJchbMoney(current.pendingTotal)}", color = JchbColors.gray4, fontSize = 12.sp)
                }
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    Text("预算 ${formatJchbMoney(current.summary.budget)}", fontSize = 12.sp)
                    // When over budget, a badge replaces the remaining amount, so a negative
                    // remaining value is never printed.
                    if (overBudget) {
                        JchbBadge(stringResource(R.string.jchb_over_budget), JchbBadgeTone.RED)
                    } else {
                        Text(
                            "剩余 ${formatJchbMoney(current.budgetRemaining)}",
                            color = JchbColors.secondary,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        // The selected index lives in unkeyed remembered state, so it survives reloads triggered
        // by the session key.
        JchbFilterChips(filters, filter.intValue) { filter.intValue = it }
        Spacer(Modifier.height(8.dp))
        if (filtered.isEmpty()) {
            // The special hint covers an empty over-budget filter; every other empty result uses
            // the generic hint.
            JchbEmptyState(
                title = stringResource(R.string.jchb_empty_lists),
                hint = if (filter.intValue == 3 && !overBudget) "当前未超预算" else "暂无匹配商品"
            )
        } else {
            JchbAppCard {
                filtered.forEachIndexed { index, item ->
                    if (index > 0) {
                        HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
                    }
                    ShoppingTaskRow(item) {
                        // Launched in this screen's scope. The row is drawn from the item passed
                        // in, so its checkbox changes only when detail is loaded again.
                        scope.launch { toggleDetailItemPurchased(item) }
                    }
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        JchbPrimaryButton(stringResource(R.string.jchb_add_item), onAddItem)
    }
}

@Composable
internal fun ShoppingTemplateRoute(onUseTemplate: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts empty, so the empty state shows until the first load returns, and also when the
    // repository returns no templates.
    val templates = remember { mutableStateOf<List<ShoppingTemplateSummary>>(emptyList()) }

    // Reloads the whole template list on every session key change.
    LaunchedEffect(JchbSession.refreshKey.intValue) {
        templates.value = JchbRepository.shoppingTemplates()
    }

    Column(
        modifier = Modifier.fillMaxSize()
            .jchbScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .jchbPagePadding()
            .padding(top = 12.dp, bottom = 20.dp)
    ) {
        val items = templates.value
        if (items.isEmpty()) {
            JchbEmptyState(stringResource(R.string.jchb_empty_lists), stringResource(R.string.jchb_empty_lists_hint))
        } else {
            items.forEach { template ->
                JchbAppCard(
                    modifier = Modifier.padding(bottom = 10.dp),
                    onClick = {
                        scope.launch {
                            // The callback receives the new list id, shows a confirmation toast
                            // and then navigates. Whether and when it runs is decided by
                            // reuseShoppingTemplate.
                            reuseShoppingTemplate(template, { listId ->
                                showJchbToast(context, context.getString(R.string.jchb_template_reused))
                                onUseTemplate(listId)
                            }, context)
                        }
                    }
                ) {
                    Text(template.templateName, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(template.scene, modifier = Modifier.padding(top = 4.dp), color = JchbColors.gray4, fontSize = 12.sp)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // budgetRange is displayed verbatim; parseBudgetFromRange is what turns
                        // such text into a number.
                        Text("预算 ${template.budgetRange}", color = JchbColors.goldText, fontSize = 12.sp)
                        JchbBadge("${template.itemCount} 项", JchbBadgeTone.GOLD)
                    }
                }
            }
        }
    }
}

@Composable
private fun ShoppingTaskRow(item: ShoppingItemSummary, onToggle: () -> Unit) {
    // Only status index 1 counts as bought. Any other status, including an unrecognized string,
    // renders as an open task.
    val done = item.purchaseStatus == JCHB_PURCHASE_STATUSES[1]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox is controlled: it ignores the value it is offered and calls onToggle. It
        // flips only when a recomposition passes in an item with a new status.
        Checkbox(
            checked = done,
            onCheckedChange = { onToggle() }
        )
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                item.itemName,
                color = if (done) JchbColors.gray3 else JchbColors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                "${item.category} · ${item.quantity} · ${formatJchbMoney(item.priceEstimate)}",
                color = JchbColors.gray4,
                fontSize = 12.sp
            )
        }
        // The badge prints the raw status string, green for bought and gold for everything else.
        JchbBadge(item.purchaseStatus, if (done) JchbBadgeTone.GREEN else JchbBadgeTone.GOLD)
    }
}

/**
 * Wraps a list id in a Bundle under ARG_LIST_ID.
 */
internal fun listIdArgs(listId: String) = bundleOf(ARG_LIST_ID to listId)

internal fun parseBudgetFromRange(range: String): Double {
    // Collects every run of digits as a separate number, so decimal points and separators split
    // values. "200-500" gives [200, 500], while "1.5k" gives [1, 5].
    val numbers = Pattern.compile("\\d+").matcher(range).let { matcher ->
        buildList {
            while (matcher.find()) {
                add(matcher.group().toDouble())
            }
        }
    }
    // Two or more numbers average the first two, so "200-500" gives 350.0 and any extra numbers
    // are ignored. A single number is used as is, and text with no digits falls back to 1000.0.
    return when {
        numbers.size >= 2 -> (numbers[0] + numbers[1]) / 2
        numbers.size == 1 -> numbers[0]
        else -> 1000.0
    }
}

private fun formatJchbMoney(amount: Double): String {
    // Whole amounts drop the decimals, so 12.0 prints as ¥12 while 12.5 prints as ¥12.50. The
    // decimal form uses String.format with the default locale.
    return if (amount % 1.0 == 0.0) "¥${amount.toInt()}" else String.format("¥%.2f", amount)
}

private fun formatJchbDate(millis: Long): String {
    // Uses the default time zone, so the same millis can print a different day on a device set to
    // another zone.
    val cal = Calendar.getInstance()
    cal.timeInMillis = millis
    // Calendar.MONTH is zero-based, so one is added: January comes back as 0 and prints as 01.
    // Fields are zero-padded, so 5 March prints as yyyy-03-05.
    return String.format(
        "%04d-%02d-%02d",
        cal.get(Calendar.YEAR),
        cal.get(Calendar.MONTH) + 1,
        cal.get(Calendar.DAY_OF_MONTH)
    )
}
