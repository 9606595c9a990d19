/*
 * Exercises the repository's rules directly, with no UI in between. Each test calls its suspend
 * methods inside runBlocking on the fresh database left by the base class's @After reset. It then
 * checks derived values such as progress, totals, backup JSON and raised notifications. Tests
 * share no records: each saves what it needs and reads the results back through the same
 * repository object.
 */
package com.torrerix.jchb.data

import android.app.Notification
import android.app.NotificationManager
import com.torrerix.jchb.JchbAppTest
import com.torrerix.jchb.data.db.ShoppingTemplateEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Rules the jobs rest on: check-ins, shopping totals, backup, clearing and seeding. */
class JchbRepositoryRulesTest : JchbAppTest() {
    private val repo = JchbRepository
    /**
     * Milliseconds in one day, used to place deadlines and check-ins on neighbouring days.
     */
    private val day = 86_400_000L

    /**
     * Runs before each test and reopens the repository after the previous test's reset cleared its
     * static fields. The four presets that clearKeepsPresetsAndSeedingRunsOnce finds before
     * calling seedIfNeeded are already present once this has run.
     */
    @Before fun initRepository() = repo.init(app)

    @Test fun checkinMovesProgressStageAndStreakOncePerDay() = runBlocking {
        val now = System.currentTimeMillis()
        val wishId = repo.saveWish(null, "存钱旅行", now + 30 * day, stage = 1, progress = 20)
        repo.saveCheckin(wishId, now - day, "昨天", JCHB_CHECKIN_STATUSES[0])
        repo.saveCheckin(wishId, now, "今天", JCHB_CHECKIN_STATUSES[1])
        // A second check-in on the same day, saved last. It is listed first among the check-ins,
        // yet the expected streak of 2 counts days, not entries.
        repo.saveCheckin(wishId, now, "再记一次", JCHB_CHECKIN_STATUSES[1])
        val detail = repo.wishDetail(wishId)!!
        // Starting from progress 20 and stage 1, the three saves spread over two days are expected
        // to yield progress 32 and stage 2.
        assertEquals(32, detail.summary.progress)
        assertEquals(2, detail.summary.stage)
        assertEquals(JCHB_WISH_STAGES[1], detail.summary.stageLabel)
        assertEquals(2, detail.summary.streakDays)
        assertEquals(listOf("再记一次", "昨天"), detail.checkins.map { it.note })
        // With stage 2 reached, the first stage reads as done, the second as in progress and the
        // last two as not started.
        assertEquals(listOf("已完成", "进行中", "未开始", "未开始"), detail.stages.map { it.status })
        // The check-in saved with today's time marks the single active wish as checked in today on
        // the home overview.
        assertTrue(repo.wishHomeOverview().activeWishes.single().todayCheckedIn)
    }

    @Test fun listTotalsAndCategorySpends() = runBlocking {
        val listId = repo.saveList(null, "春节", 100.0, System.currentTimeMillis())
        val redPacket = repo.saveItem(null, listId, "红包", "红包物品", "1", 30.0)
        repo.saveItem(null, listId, "灯笼", "装饰用品", "1", 20.0)
        repo.saveItem(null, listId, "春联", "装饰用品", "1", 15.0)
        // Only the red packet is bought, so purchased is 30 and pending is 20 + 15 = 35.
        repo.toggleItemPurchased(redPacket)
        val detail = repo.shoppingListDetail(listId)!!
        assertEquals(30.0, detail.purchasedTotal, 0.001)
        assertEquals(35.0, detail.pendingTotal, 0.001)
        // Remaining budget matches 100 − 30 − 35 = 35, with bought and pending items both counted
        // against it.
        assertEquals(35.0, detail.budgetRemaining, 0.001)
        // Category spends add bought and pending prices alike and come out largest first.
        // Decorations at 20 + 15 = 35 over two items come ahead of red packets at 30.
        assertEquals(listOf(CategorySpend("装饰用品", 35.0, 2), CategorySpend("红包物品", 30.0, 1)), detail.categorySpends)
        assertEquals(listOf(true, false, false), detail.prepSteps.map { it.done })
        val home = repo.shoppingHomeOverview()
        assertEquals(listId, home.activeList!!.listId)
        // The home counts the two items not yet bought on the active list.
        assertEquals(2, home.pendingItemCount)
    }

    @Test fun templateWithoutPricesReusesAtZeroAndUnknownTemplateGivesNull() = runBlocking {
        // Inserts a template straight through the DAO, with item JSON that holds a name and no
        // price.
        repo.db.dao().insertShoppingTemplate(
            ShoppingTemplateEntity("t_plain", "简单清单", "日常", "100元", """[{"name":"糖果"}]""", "", 0, false)
        )
        // Reusing it makes a new list whose item is priced at zero, so the whole budget of 50
        // stays remaining.
        val listId = repo.reuseTemplate("t_plain", "周末", 50.0, 0L)!!
        val detail = repo.shoppingListDetail(listId)!!
        assertEquals(listOf("糖果"), detail.items.map { it.itemName })
        assertEquals(50.0, detail.budgetRemaining, 0.001)
        assertTrue(repo.backupData().contains("糖果"))
        // An id with no matching template returns null instead of a list id.
        assertNull(repo.reuseTemplate("nope", "周末", 50.0, 0L))
    }

    @Test fun backupThenImportRestoresTheSameRecords() = runBlocking {
        val now = System.currentTimeMillis()
        repo.saveIdea(null, "自制灯笼", JCHB_IDEA_CATEGORIES[0], "手工", listOf("剪纸"),
            listOf(IdeaItem("红纸", "装饰用品", "2张", 5.0)), 5.0, "一小时", listOf("手工"))
        repo.saveOutfit(null, now, "春节", "红", "红毛衣", "开心", now + day, 90)
        val listId = repo.saveList(null, "年货", 500.0, now + day)
        repo.saveItem(null, listId, "坚果", "年货", "2", 88.0)
        val wishId = repo.saveWish(null, "学会包饺子", now + 10 * day)
        repo.saveCheckin(wishId, now, "练习", JCHB_CHECKIN_STATUSES[0])
        repo.saveMemory(null, "团圆饭", JCHB_EVENT_TYPES[0], now, "全家", "家里", listOf(listId), listOf("包饺子"))
        // The export is taken after one record of every kind is saved, so the round trip covers
        // ideas, outfits, lists, items, wishes, check-ins and memories.
        val json = repo.backupData()
        val records = repo.totalRecordCount()
        repo.clearUserData()
        assertEquals(0, repo.totalRecordCount())
        repo.importBackup(json)
        assertEquals(records, repo.totalRecordCount())
        // exportedAtMs is dropped from both exports before comparing. Every other field must come
        // back unchanged after the clear and the import.
        val before = JSONObject(json).apply { remove("exportedAtMs") }
        val after = JSONObject(repo.backupData()).apply { remove("exportedAtMs") }
        assertEquals(before.toString(), after.toString())
    }

    @Test fun clearKeepsPresetsAndSeedingRunsOnce() = runBlocking {
        val presets = repo.ideas(segment = JchbIdeaSegment.PRESET)
        assertEquals(4, presets.size)
        repo.toggleIdeaFavorite(presets[0].ideaId)
        repo.saveIdea(null, "我的灵感", JCHB_IDEA_CATEGORIES[1], "", emptyList(), emptyList(), 0.0, "", emptyList())
        // Seeding again after a preset was favourited must leave that flag in place.
        repo.seedIfNeeded(app)
        assertTrue(repo.ideaDetail(presets[0].ideaId)!!.favorite)
        repo.clearUserData()
        // After clearing, preset counts of 4, 3, 2 and 3 remain, while the user's own idea is
        // gone.
        assertEquals(4, repo.ideas().size)
        assertEquals(3, repo.blessings().size)
        assertEquals(2, repo.shoppingTemplates().size)
        assertEquals(3, repo.colorTips().size)
        assertFalse(repo.ideas().any { it.title == "我的灵感" })
    }

    @Test fun festivalAndShoppingRemindersRaiseOnceAndSkipBoughtItems() = runBlocking {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        repo.settings.reminderFestival = true
        repo.settings.reminderShopping = true
        // the item reminder matches its minute: keep clear of a minute's end
        if (System.currentTimeMillis() % 60_000L > 55_000L) Thread.sleep(6_000L)
        // Taken after any wait, so both items are due at this very minute.
        val now = System.currentTimeMillis()
        val listId = repo.saveList(null, "元宵", 100.0, now)
        repo.saveItem(null, listId, "汤圆", "年货", "1", 12.0, remindAtMs = now)
        // The second item is marked bought right after saving, so its reminder must not be raised.
        repo.toggleItemPurchased(repo.saveItem(null, listId, "花灯", "装饰用品", "1", 30.0, remindAtMs = now))
        // Polling twice still yields exactly two notifications: one for the list's deadline and
        // one for the open item. Each due reminder is raised only once.
        repeat(2) { repo.pollReminders(app) }
        val texts = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .mapNotNull { it.extras.getString(Notification.EXTRA_TEXT) }
        assertEquals(listOf("「元宵」清单今日截止，记得复核", "汤圆 待购买").sorted(), texts.sorted())
    }
}
