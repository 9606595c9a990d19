/*
 * Restores app data from a JSON backup: each known top-level array, when present, is walked
 * element by element, and each object is mapped to an entity and passed to the matching insert on
 * the DAO from JchbRepository.db. Sections run in a fixed order, after which the export time is
 * written to JchbRepository.settings. No transaction is opened here, so a failure partway leaves
 * earlier inserts in place.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.BlessingEntity
import com.torrerix.jchb.data.db.IdeaEntity
import com.torrerix.jchb.data.db.MemoryEntity
import com.torrerix.jchb.data.db.OutfitEntity
import com.torrerix.jchb.data.db.ShoppingItemEntity
import com.torrerix.jchb.data.db.ShoppingListEntity
import com.torrerix.jchb.data.db.WishCheckinEntity
import com.torrerix.jchb.data.db.WishEntity

import org.json.JSONObject

// Inserts every section present in the backup JSON, then stores the export time as the last backup time.
suspend fun importBackup(json: String) {
    // Malformed text throws JSONException here, before any insert runs.
    val obj = JSONObject(json)
    val dao = JchbRepository.db.dao()
    // Fields read with get* are required and throw if absent, while opt* fields fall back to
    // false, 0 or, for updatedAtMs, the current time. The twelfth argument is always false,
    // whatever the backup holds.
    if (obj.has("ideas")) { val arr = obj.getJSONArray("ideas"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertIdea(IdeaEntity(o.getString("ideaId"), o.getString("title"), o.getString("category"), o.getString("summary"), o.getString("stepsJson"), o.getString("itemsJson"), o.getDouble("estimatedCost"), o.getString("estimatedTime"), o.getString("tagsJson"), o.optBoolean("favorite"), o.optLong("favoritedAtMs"), false, o.optLong("updatedAtMs", System.currentTimeMillis()))) } }
    if (obj.has("blessings")) { val arr = obj.getJSONArray("blessings"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertBlessing(BlessingEntity(o.getString("templateId"), o.getString("title"), o.getString("scene"), o.getString("targetUser"), o.getString("tone"), o.getString("content"), o.getString("replaceableWordsJson"), o.getString("usageBoundary"), o.optBoolean("favorite"), o.optInt("usedCount"), o.optLong("lastUsedAtMs"), false, o.optLong("updatedAtMs", System.currentTimeMillis()))) } }
    // Missing text fields become empty strings through optString, and missing counts, ratings and
    // times become 0.
    if (obj.has("outfits")) { val arr = obj.getJSONArray("outfits"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertOutfit(OutfitEntity(o.getString("outfitId"), o.getLong("dateMs"), o.getString("occasion"), o.getString("mainColor"), o.optString("itemsNote"), o.optString("mood"), o.optLong("remindAtMs"), o.optInt("satisfaction"), o.optInt("reuseCount"), o.optBoolean("isFavorite"), o.optLong("createdAtMs"))) } }
    // Lists are inserted before their items, and wishes before their check-ins, so rows carrying a
    // listId or wishId arrive after the row with that id.
    if (obj.has("shoppingLists")) { val arr = obj.getJSONArray("shoppingLists"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertShoppingList(ShoppingListEntity(o.getString("listId"), o.getString("festivalName"), o.getDouble("budget"), o.getLong("deadlineMs"), o.optLong("createdAtMs"), o.optLong("updatedAtMs"))) } }
    if (obj.has("shoppingItems")) { val arr = obj.getJSONArray("shoppingItems"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertShoppingItem(ShoppingItemEntity(o.getString("itemId"), o.getString("listId"), o.getString("itemName"), o.getString("category"), o.optString("quantity"), o.getDouble("priceEstimate"), o.getString("purchaseStatus"), o.optLong("remindAtMs"), o.optInt("priority"), o.optLong("createdAtMs"))) } }
    // A missing stage defaults to 1, unlike the other numeric fields here, which default to 0.
    if (obj.has("wishes")) { val arr = obj.getJSONArray("wishes"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertWish(WishEntity(o.getString("wishId"), o.getString("name"), o.getLong("targetDateMs"), o.optInt("stage", 1), o.optInt("progress"), o.optInt("streakDays"), o.optLong("createdAtMs"), o.optLong("updatedAtMs"))) } }
    if (obj.has("wishCheckins")) { val arr = obj.getJSONArray("wishCheckins"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertWishCheckin(WishCheckinEntity(o.getString("checkinId"), o.getString("wishId"), o.getLong("dateMs"), o.optString("note"), o.getString("status"), o.optLong("createdAtMs"))) } }
    // Absent JSON-array fields default to "[]", so they still hold valid array text.
    if (obj.has("memories")) { val arr = obj.getJSONArray("memories"); for (i in 0 until arr.length()) { val o = arr.getJSONObject(i); dao.insertMemory(MemoryEntity(o.getString("memoryId"), o.getString("title"), o.getString("eventType"), o.getLong("dateMs"), o.optString("participants"), o.optString("locationNote"), o.optString("linkedListIdsJson", "[]"), o.optString("highlightsJson", "[]"), o.optBoolean("highlightFavorite"), o.optLong("createdAtMs"), o.optLong("updatedAtMs"))) } }
    // Falls back to the import moment when exportedAtMs is absent, so a backup without that key
    // records the current time as its last backup time.
    JchbRepository.settings.lastBackupTimeMs = obj.optLong("exportedAtMs", System.currentTimeMillis())
}
