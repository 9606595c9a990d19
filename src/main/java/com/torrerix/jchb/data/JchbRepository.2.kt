package com.torrerix.jchb.data

import android.content.Context
import com.torrerix.jchb.JchbNotificationHelper
import com.torrerix.jchb.data.db.ShoppingItemEntity
import com.torrerix.jchb.data.db.ShoppingListEntity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Facade：串联 DAO 操作与提醒去重规则。 */
object JchbRepository {

    /**
     * Returns null when no template has templateId. Otherwise it counts one more reuse, creates a
     * new list and copies the template's items into it.
     */
    suspend fun reuseTemplate(
        templateId: String,
        festivalName: String,
        budget: Double,
        deadlineMs: Long
    ): String? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val template = dao.shoppingTemplateById(templateId) ?: return@withContext null
        val now = System.currentTimeMillis()

        dao.updateShoppingTemplate(
            template.copy(reuseCount = template.reuseCount + 1)
        )

        val listId = newId()
        dao.insertShoppingList(
            ShoppingListEntity(
                listId, festivalName.trim(), budget, deadlineMs, now, now
            )
        )

        val items = parseTemplateItems(template.itemsJson)
        items.forEachIndexed { index, item ->
            dao.insertShoppingItem(
                ShoppingItemEntity(
                    newId(),
                    listId,
                    item.name,
                    item.category,
                    item.qty,
                    item.price,
                    JCHB_PURCHASE_STATUSES[0],
                    0L,
                    items.size - index,
                    now
                )
            )
        }
        listId
    }

    /** 扫描并投递提醒（幂等去重）。 */
    suspend fun pollReminders(context: Context) = withContext(Dispatchers.IO) {
        // Without permission, nothing is shown and nothing is marked notified.
        if (!JchbNotificationHelper.hasPermission(context)) return@withContext
        val dao = db.dao()
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)

        if (settings.reminderShopping) {
            // Looks 60 seconds ahead, then keeps only items whose remindAtMs matches the current
            // hour and minute.
            for (item in dao.shoppingItemsDueReminder(now + 60_000)) {
                if (!matchesMinute(item.remindAtMs, hour, minute)) continue
                // The key is checked before showing and marked only after, so a repeat poll skips
                // it. If showReminder throws, it is not marked and can fire again.
                val key = notifyKey("shop", item.itemId, cal)
                if (settings.wasNotified(key)) continue
                JchbNotificationHelper.showReminder(
                    context, "采购提醒", "${item.itemName} 待购买"
                )
                settings.markNotified(key)
            }
        }

        if (settings.reminderOutfit) {
            for (o in dao.outfitsDueReminder(now + 60_000)) {
                if (!matchesMinute(o.remindAtMs, hour, minute)) continue
                val key = notifyKey("outfit", o.outfitId, cal)
                if (settings.wasNotified(key)) continue
                JchbNotificationHelper.showReminder(
                    context, "穿搭提醒", "${o.occasion} · ${o.mainColor}"
                )
                settings.markNotified(key)
            }
        }

        if (settings.reminderCheckin) {
            // Fires only when a poll runs in exactly the configured minute; a poll outside that
            // minute sends nothing.
            if (hour == settings.checkinRemindHour && minute == settings.checkinRemindMinute) {
                dao.activeWish()?.let { wish ->
                    val dayStart = dayStartMs(now)
                    val todayCheckin = dao.checkinByWishAndDay(wish.wishId, dayStart)
                    // No reminder once today's check-in exists.
                    if (todayCheckin == null) {
                        val key = notifyKey("checkin", wish.wishId, cal)
                        if (!settings.wasNotified(key)) {
                            JchbNotificationHelper.showReminder(
                                context, "打卡提醒", "记得为「${wish.name}」记录今日进展"
                            )
                            settings.markNotified(key)
                        }
                    }
                }
            }
        }

        if (settings.reminderFestival) {
            val today = dayStartMs(now)
            // Only the 100 lists returned here are checked, matched by the calendar day of their
            // deadline.
            for (l in dao.shoppingLists(100)) {
                if (dayStartMs(l.deadlineMs) == today) {
                    val key = notifyKey("festival", l.listId, cal)
                    if (settings.wasNotified(key)) continue
                    JchbNotificationHelper.showReminder(
                        context, "节日筹备提醒",
                        "「${l.festivalName}」清单今日截止，记得复核"
                    )
                    settings.markNotified(key)
                }
            }
        }
    }
}
