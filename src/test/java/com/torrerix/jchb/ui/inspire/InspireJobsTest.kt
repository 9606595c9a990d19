/*
 * Checks the Inspire tab against the data seeded on first start: home counts and segments, library
 * category chips and an idea's detail actions. It also covers the new-idea form, blessing copying,
 * and the quick wish and item forms. Each test starts the launcher and taps by visible text
 * through the base class. It then waits for the toast an action raises and reads the repository to
 * confirm what was stored.
 */
package com.torrerix.jchb.ui.inspire

import android.content.ClipboardManager
import android.content.Context
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The Inspire tab, driven from the launcher on the seeded ideas and blessings. */
class InspireJobsTest : JchbAppTest() {

    /**
     * Polls until the newest toast holds exactly this text. On timeout it fails with the screen's
     * texts.
     */
    private fun expectToast(text: String) = waitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast()?.toString() == text }

    /**
     * The bind-wish button serves as the sign that the idea detail page is open.
     */
    private fun openIdea(title: String) {
        click(title)
        waitUntil("idea detail") { shown(string(R.string.jchb_bind_wish)) }
    }

    @Test fun homeCountsBlessingsSegmentsAndRecentIdeas() {
        start()
        waitUntil("overview") { shown(string(R.string.jchb_stat_convertible)) }
        // 3 seeded blessings, 7 items across the seeded ideas, none favourited yet.
        assertTrue(texts().toString(), texts().any { it.contains("3") } && texts().any { it.contains("7") })
        find("给长辈的新春祝福")
        find(string(R.string.jchb_action_to_wish))
        find("除夕守岁小仪式")
        // Picking the decor segment retitles the recent ideas header and keeps only decor ideas
        // under it.
        click(string(R.string.jchb_segment_decor))
        find(string(R.string.jchb_recent_ideas) + " · " + string(R.string.jchb_segment_decor))
        assertTrue(shown("春节门口焕新"))
        assertFalse(shown("除夕守岁小仪式"))
    }

    @Test fun libraryFiltersByCategoryChip() {
        start()
        click(string(R.string.jchb_manage))
        find("乔迁暖房准备")
        // Tapping a category chip narrows the library; the wait lasts until the other category's
        // idea leaves the screen.
        click("心愿激励")
        waitUntil("filtered") { !shown("乔迁暖房准备") }
        assertTrue(shown("心愿储蓄罐"))
        assertFalse(shown("春节门口焕新"))
    }

    @Test fun ideaDetailFavouriteUseListAndWish() {
        start()
        openIdea("春节门口焕新")
        find("量好门框尺寸")
        click(string(R.string.jchb_favorite))
        expectToast(string(R.string.jchb_favorited))
        find("已收藏")
        // Snapshot of the seeded idea, taken to compare its update time with the one after the use
        // is recorded.
        val before = runBlocking { JchbRepository.ideaDetail("seed_idea_spring_door") }!!
        assertTrue(before.favorite)
        // Lets the clock move on, so a use recorded in the same millisecond cannot leave
        // updatedAtMs unchanged.
        Thread.sleep(5)
        click("记录使用一次")
        expectToast(string(R.string.jchb_saved))
        waitUntil("use recorded") {
            runBlocking { JchbRepository.ideaDetail("seed_idea_spring_door") }!!.updatedAtMs > before.updatedAtMs
        }
        // With no list existing, adding creates one list named 灵感采购 that holds the idea's two
        // items.
        click("一键加入清单")
        expectToast(string(R.string.jchb_added_to_list))
        val list = runBlocking { JchbRepository.shoppingLists() }.single()
        assertEquals("灵感采购", list.festivalName)
        val items = runBlocking { JchbRepository.shoppingListDetail(list.listId) }!!.items
        assertEquals(setOf("春联", "福字"), items.map { it.itemName }.toSet())
        // The bind action confirms with the add-wish string as its toast and creates one wish
        // named after the idea.
        click(string(R.string.jchb_bind_wish))
        expectToast(string(R.string.jchb_add_wish))
        assertEquals("春节门口焕新", runBlocking { JchbRepository.wishes() }.single().name)
    }

    @Test fun newIdeaFormRefusesEmptyTitle() {
        start()
        click(string(R.string.jchb_action_save_idea))
        // Saving before a title is typed is refused with the required-field toast.
        click(string(R.string.jchb_save))
        expectToast(string(R.string.jchb_field_required))
        type("标题", "元宵猜灯谜")
        click("节日仪式")
        type("摘要", "全家一起猜灯谜")
        // Tags split on both the full-width and the ASCII comma. Surrounding spaces are trimmed
        // and the empty tail is dropped, giving 元宵 and 灯谜.
        type("标签", "元宵， 灯谜,")
        click(string(R.string.jchb_save))
        expectToast(string(R.string.jchb_idea_saved))
        waitUntil("new idea listed") { shown("元宵猜灯谜") }
        val idea = runBlocking { JchbRepository.ideas() }.single { it.title == "元宵猜灯谜" }
        assertEquals("节日仪式", idea.category)
        assertEquals(listOf("元宵", "灯谜"), idea.tags)
    }

    @Test fun blessingCopyAndUseThenFavourite() {
        start()
        click("给长辈的新春祝福")
        click(string(R.string.jchb_copy_use))
        expectToast(string(R.string.jchb_copied))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text keeps its {称呼} placeholder as written, and copying counts one use of the
        // blessing.
        assertEquals("新春快乐！祝{称呼}身体健康、福寿安康，新的一年顺顺利利。", clip.getItemAt(0).text.toString())
        assertEquals(1, runBlocking { JchbRepository.blessingDetail("seed_blessing_spring_elder") }!!.usedCount)
        click(string(R.string.jchb_favorite))
        expectToast(string(R.string.jchb_favorited))
        assertTrue(runBlocking { JchbRepository.blessingDetail("seed_blessing_spring_elder") }!!.favorite)
    }

    @Test fun quickWishFromHomeAndQuickItemFromAnIdea() {
        start()
        click(string(R.string.jchb_action_to_wish))
        click(string(R.string.jchb_add_wish))
        expectToast(string(R.string.jchb_field_required))
        type("心愿名称", "学会写春联")
        click(string(R.string.jchb_add_wish))
        expectToast(string(R.string.jchb_add_wish))
        assertEquals("学会写春联", runBlocking { JchbRepository.wishes() }.single().name)
        // An idea's item opens the quick item form, prefilled, on the inspire list.
        openIdea("除夕守岁小仪式")
        click("坚果礼盒")
        // The quick item form comes prefilled with the idea item's price.
        find("88.0")
        type("数量", "2盒")
        click(string(R.string.jchb_save))
        expectToast(string(R.string.jchb_item_saved))
        val list = runBlocking { JchbRepository.shoppingLists() }.single()
        val item = runBlocking { JchbRepository.shoppingListDetail(list.listId) }!!.items.single()
        // Name and category are kept from the idea item, while the typed quantity replaces the
        // prefilled one. The item lands on the only list.
        assertEquals(listOf("坚果礼盒", "年货", "2盒"), listOf(item.itemName, item.category, item.quantity))
        assertEquals(88.0, item.priceEstimate, 0.0)
    }
}
