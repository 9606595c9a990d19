/*
 * Drives the shopping tab through taps and checks the screen against JchbRepository. Each test
 * begins with reuseTemplate, which turns the first stored template into a list and leaves that
 * list's detail open. Tests that check the tab's home press back first. items() always reads the
 * first list in the repository, and money formats amounts the way the assertions expect them on
 * screen.
 */
package com.torrerix.jchb.ui.shopping

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JCHB_PURCHASE_STATUSES
import com.torrerix.jchb.data.JCHB_SHOPPING_CATEGORIES
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.ShoppingItemSummary
import com.torrerix.jchb.data.ShoppingTemplateSummary
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Shopping tab, driven from the launcher by taps; a template gives a list with a budget and items in several categories. */
class ShoppingJobsTest : JchbAppTest() {

    /**
     * Whole amounts drop the decimals and others keep two, so 88.0 gives ¥88 and 12.5 gives
     * ¥12.50; String.format takes the separator from the default locale.
     */
    private fun money(v: Double) = if (v % 1.0 == 0.0) "¥${v.toInt()}" else String.format("¥%.2f", v)

    private fun items(): List<ShoppingItemSummary> = runBlocking {
        JchbRepository.shoppingListDetail(JchbRepository.shoppingLists().first().listId)!!.items
    }

    /** Opens the Shopping tab and reuses the first template through the templates page; the new list's detail opens. */
    private fun reuseTemplate(): ShoppingTemplateSummary {
        start()
        click(string(R.string.jchb_tab_shopping))
        // The tab must start with no lists, so the reused template's list is the one items()
        // reads.
        assertTrue(shown(string(R.string.jchb_empty_lists)))
        click(string(R.string.jchb_reuse_template))
        // The template comes from the repository so that its name and budget range can be matched
        // on the templates page.
        val template = runBlocking { JchbRepository.shoppingTemplates() }.first()
        waitUntil("templates") { shown("预算 ${template.budgetRange}") }
        click(template.templateName)
        waitUntil("list detail") { shown("截止 ") }
        assertEquals(string(R.string.jchb_template_reused), ShadowToast.getTextOfLatestToast())
        return template
    }

    /** Taps the checkbox of the n-th item row on screen, top to bottom. */
    private fun tick(n: Int) {
        // Only toggleable nodes count, sorted by top edge so that n counts rows downwards. The
        // click action is invoked directly and idle(300) lets the change settle; an n past the
        // last row throws.
        nodes().filter { SemanticsProperties.ToggleableState in it.config }
            .sortedBy { it.boundsInWindow.top }[n].config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    @Test fun templateBecomesNewListWithItsItems() {
        val template = reuseTemplate()
        val items = items()
        assertEquals(template.itemCount, items.size)
        assertTrue(shown(template.templateName))
        // The expected budget is the range text parsed by parseBudgetFromRange and then formatted,
        // so a range that parses to 500.0 must show as 预算 ¥500.
        assertTrue(shown("预算 ${money(parseBudgetFromRange(template.budgetRange))}"))
        items.forEach { assertTrue(it.itemName, shown(it.itemName)) }
        // The template page was replaced by the list: back returns to the tab's home, which now shows the list.
        back()
        assertTrue(shown(string(R.string.jchb_budget_progress)))
        assertFalse(shown(string(R.string.jchb_empty_lists)))
    }

    @Test fun homeShowsBudgetSpendsStepsAndTicksOffPending() {
        reuseTemplate()
        back()
        val items = items()
        val budget = runBlocking { JchbRepository.shoppingLists() }.first().budget
        // Estimated total over budget: items summing to 120.5 against a budget of 300 give ¥120.50
        // / ¥300.
        assertTrue(shown("${money(items.sumOf { it.priceEstimate })} / ${money(budget)}"))
        items.groupBy { it.category }.forEach { (category, group) ->
            assertTrue(category, shown(category) && shown("${money(group.sumOf { it.priceEstimate })} · ${group.size}项"))
        }
        assertTrue(shown(string(R.string.jchb_prep_steps)))
        assertTrue(shown("待买 ${items.size}"))
        tick(0)
        // Ticking the top row buys one item, so the pending count drops by one.
        waitUntil("ticked") { shown("待买 ${items.size - 1}") }
        val (bought, pending) = items().partition { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }
        // single() also checks that exactly one item changed status; the home hides it and keeps
        // every pending item.
        assertFalse(shown(bought.single().itemName))
        pending.forEach { assertTrue(shown(it.itemName)) }
    }

    @Test fun detailTotalsFiltersAndToggle() {
        reuseTemplate()
        tick(0)
        waitUntil("bought") { items().any { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] } }
        idle(300)
        val (bought, pending) = items().partition { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }
        val budget = runBlocking { JchbRepository.shoppingLists() }.first().budget
        assertTrue(texts().toString(), shown("已购 ${money(bought.sumOf { it.priceEstimate })}"))
        assertTrue(shown("待买 ${money(pending.sumOf { it.priceEstimate })}"))
        // Remaining subtracts both totals: a budget of 300 with 50 bought and 120 pending gives
        // ¥130.
        assertTrue(shown("剩余 ${money(budget - bought.sumOf { it.priceEstimate } - pending.sumOf { it.priceEstimate })}"))
        click(string(R.string.jchb_filter_bought))
        assertTrue(shown(bought[0].itemName))
        pending.forEach { assertFalse(shown(it.itemName)) }
        click(string(R.string.jchb_filter_pending))
        assertFalse(shown(bought[0].itemName))
        pending.forEach { assertTrue(shown(it.itemName)) }
        click(string(R.string.jchb_filter_over))
        assertTrue(shown("当前未超预算"))
        click(string(R.string.jchb_filter_all))
        // indexOf gives a repository position while tick wants a screen row, so this relies on the
        // two orders matching under the all filter. The second tick sets the item back to pending.
        tick(items().indexOf(bought[0]))
        waitUntil("untoggled") { shown("已购 ¥0") }
    }

    @Test fun itemFormRefusesEmptyNameThenAddsToTheList() {
        reuseTemplate()
        back()
        val before = items().size
        click(string(R.string.jchb_add_item))
        waitUntil("form") { shown("商品名称") }
        click(string(R.string.jchb_save))
        assertEquals(string(R.string.jchb_field_required), ShadowToast.getTextOfLatestToast())
        type("商品名称", "烟花")
        click(JCHB_SHOPPING_CATEGORIES[1])
        // The quantity is cleared; the check below expects an empty quantity to be saved as 1.
        type("数量", "")
        type("预估单价", "88")
        click(string(R.string.jchb_save))
        waitUntil("saved") { shown(string(R.string.jchb_budget_progress)) }
        assertEquals(string(R.string.jchb_item_saved), ShadowToast.getTextOfLatestToast())
        val added = items().single { it.itemName == "烟花" }
        assertEquals(before + 1, items().size)
        // priceEstimate is compared through its Double text, so a typed 88 becomes 88.0.
        assertEquals(listOf(JCHB_SHOPPING_CATEGORIES[1], "1", "88.0"), listOf(added.category, added.quantity, "${added.priceEstimate}"))
        assertTrue(shown("烟花"))
    }
}
