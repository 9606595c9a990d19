/*
 * Declares the Room data-access interface for ten tables: memories, outfits, ideas, wishes and
 * their check-ins, blessings, color tips, shopping items, shopping lists and shopping templates.
 * Room generates the implementation, and every method suspends, so callers must run them from a
 * coroutine. Inserts use REPLACE, so writing a row whose key already exists overwrites it, while
 * @Update methods only change rows that already exist. Idea and blessing rows flagged isPreset = 1
 * survive the delete and clear queries, which remove only user rows. List queries cap their
 * results with a default limit, so rows beyond it are not returned.
 */
package com.torrerix.jchb.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface JchbDao {
    /**
     * Returns memories newest first by dateMs; with the default of 100, the 101st-newest and older
     * rows are left out.
     */
    @Query("SELECT * FROM memory ORDER BY dateMs DESC LIMIT :limit")
    suspend fun memories(limit: Int = 100): List<MemoryEntity>

    /**
     * LIMIT 1 with a nullable return gives null when no memory has this id.
     */
    @Query("SELECT * FROM memory WHERE memoryId = :id LIMIT 1")
    suspend fun memoryById(id: String): MemoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemory(memory: MemoryEntity)

    /**
     * Matches the row by primary key; if none matches, nothing is written, unlike insertMemory,
     * which would add the row.
     */
    @Update
    suspend fun updateMemory(memory: MemoryEntity)

    /**
     * Deleting an id that is not present changes nothing and does not fail.
     */
    @Query("DELETE FROM memory WHERE memoryId = :id")
    suspend fun deleteMemory(id: String)

    @Query("DELETE FROM memory")
    suspend fun clearMemories()

    @Query("SELECT COUNT(*) FROM memory")
    suspend fun memoryCount(): Int

    @Query(
        """
        SELECT * FROM outfit
        WHERE dateMs >= :start AND dateMs <= :end
        ORDER BY dateMs ASC
        """
    )
    /**
     * Both bounds are inclusive: with start = 1000 and end = 2000, rows at exactly 1000 and 2000
     * are included, in chronological order.
     */
    suspend fun outfitsBetween(start: Long, end: Long): List<OutfitEntity>

    @Query("SELECT * FROM outfit ORDER BY dateMs DESC LIMIT :limit")
    suspend fun outfits(limit: Int = 200): List<OutfitEntity>

    @Query("SELECT * FROM outfit WHERE outfitId = :id LIMIT 1")
    suspend fun outfitById(id: String): OutfitEntity?

    @Query(
        """
        SELECT * FROM outfit
        WHERE remindAtMs > 0 AND remindAtMs <= :now
        ORDER BY remindAtMs ASC
        LIMIT :limit
        """
    )
    /**
     * A remindAtMs of 0 or less means no reminder, so those rows are never due. With now = 5000,
     * rows at 0, 3000 and 6000 yield only the 3000 row, and the most overdue comes first.
     */
    suspend fun outfitsDueReminder(now: Long, limit: Int = 50): List<OutfitEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOutfit(outfit: OutfitEntity)

    @Update
    suspend fun updateOutfit(outfit: OutfitEntity)

    @Query("DELETE FROM outfit WHERE outfitId = :id")
    suspend fun deleteOutfit(id: String)

    @Query("DELETE FROM outfit")
    suspend fun clearOutfits()

    @Query("SELECT COUNT(*) FROM outfit")
    suspend fun outfitCount(): Int

    /**
     * Orders by updatedAtMs rather than creation time, so editing an idea moves it to the front.
     */
    @Query("SELECT * FROM idea ORDER BY updatedAtMs DESC LIMIT :limit")
    suspend fun recentIdeas(limit: Int = 20): List<IdeaEntity>

    /**
     * favorite is stored as an integer, so 1 means favorited; the most recently favorited come
     * first.
     */
    @Query("SELECT * FROM idea WHERE favorite = 1 ORDER BY favoritedAtMs DESC LIMIT :limit")
    suspend fun favoriteIdeas(limit: Int = 200): List<IdeaEntity>

    /**
     * Favorites sort ahead of the rest, and each group is newest-updated first; category must
     * match exactly.
     */
    @Query("SELECT * FROM idea WHERE category = :category ORDER BY favorite DESC, updatedAtMs DESC LIMIT :limit")
    suspend fun ideasByCategory(category: String, limit: Int = 200): List<IdeaEntity>

    @Query("SELECT * FROM idea WHERE ideaId = :id LIMIT 1")
    suspend fun ideaById(id: String): IdeaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIdea(idea: IdeaEntity)

    /**
     * Bulk form of insertIdea; each element with an existing key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIdeas(ideas: List<IdeaEntity>)

    @Update
    suspend fun updateIdea(idea: IdeaEntity)

    /**
     * The isPreset = 0 condition makes this a no-op when the id belongs to a preset idea.
     */
    @Query("DELETE FROM idea WHERE ideaId = :id AND isPreset = 0")
    suspend fun deleteUserIdea(id: String)

    /**
     * Preset ideas remain, so presetIdeaCount is unchanged after this call.
     */
    @Query("DELETE FROM idea WHERE isPreset = 0")
    suspend fun clearUserIdeas()

    @Query("SELECT COUNT(*) FROM idea WHERE favorite = 1")
    suspend fun favoriteIdeaCount(): Int

    @Query("SELECT COUNT(*) FROM idea WHERE isPreset = 1")
    suspend fun presetIdeaCount(): Int

    @Query("SELECT COUNT(*) FROM idea WHERE isPreset = 0")
    suspend fun userIdeaCount(): Int

    @Query("SELECT * FROM idea WHERE isPreset = 0 ORDER BY updatedAtMs DESC LIMIT :limit")
    suspend fun userIdeas(limit: Int = 200): List<IdeaEntity>

    @Query("SELECT * FROM idea WHERE isPreset = 1 ORDER BY updatedAtMs DESC LIMIT :limit")
    suspend fun presetIdeas(limit: Int = 200): List<IdeaEntity>

    /**
     * Same favorite-first ordering as ideasByCategory, but across every category, presets and user
     * ideas alike.
     */
    @Query("SELECT * FROM idea ORDER BY favorite DESC, updatedAtMs DESC LIMIT :limit")
    suspend fun allIdeas(limit: Int = 200): List<IdeaEntity>

    /**
     * Soonest target date first; finished wishes are included.
     */
    @Query("SELECT * FROM wish ORDER BY targetDateMs ASC LIMIT :limit")
    suspend fun wishes(limit: Int = 100): List<WishEntity>

    /**
     * A wish counts as active while progress is below 100; a wish at 100 or above is excluded.
     */
    @Query("SELECT * FROM wish WHERE progress < 100 ORDER BY updatedAtMs DESC LIMIT :limit")
    suspend fun activeWishes(limit: Int = 20): List<WishEntity>

    /**
     * Unlike activeWishes, this applies no progress filter: it returns the most recently updated
     * wish, finished or not, and null only when the table is empty.
     */
    @Query("SELECT * FROM wish ORDER BY updatedAtMs DESC LIMIT 1")
    suspend fun latestWish(): WishEntity?

    @Query("SELECT * FROM wish WHERE wishId = :id LIMIT 1")
    suspend fun wishById(id: String): WishEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWish(wish: WishEntity)

    @Update
    suspend fun updateWish(wish: WishEntity)

    @Query("DELETE FROM wish WHERE wishId = :id")
    suspend fun deleteWish(id: String)

    @Query("DELETE FROM wish")
    suspend fun clearWishes()

    @Query("SELECT COUNT(*) FROM wish")
    suspend fun wishCount(): Int

    /**
     * Newest check-in first for one wish.
     */
    @Query("SELECT * FROM wish_checkin WHERE wishId = :wishId ORDER BY dateMs DESC LIMIT :limit")
    suspend fun checkinsByWish(wishId: String, limit: Int = 200): List<WishCheckinEntity>

    /**
     * dateMs is compared by exact equality, so the caller must pass the same millisecond value
     * that was stored for that day, or the result is null.
     */
    @Query("SELECT * FROM wish_checkin WHERE wishId = :wishId AND dateMs = :dateMs LIMIT 1")
    suspend fun checkinByWishAndDay(wishId: String, dateMs: Long): WishCheckinEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWishCheckin(checkin: WishCheckinEntity)

    /**
     * Removes all of a wish's check-ins; deleteWish's own query touches only the wish table, so
     * callers call both to delete a wish fully.
     */
    @Query("DELETE FROM wish_checkin WHERE wishId = :wishId")
    suspend fun deleteCheckinsForWish(wishId: String)

    @Query("DELETE FROM wish_checkin")
    suspend fun clearWishCheckins()

    @Query("SELECT COUNT(*) FROM wish_checkin")
    suspend fun wishCheckinCount(): Int

    /**
     * Sorts favorites first, then the most used, then the most recently updated.
     */
    @Query("SELECT * FROM blessing ORDER BY favorite DESC, usedCount DESC, updatedAtMs DESC LIMIT :limit")
    suspend fun blessings(limit: Int = 200): List<BlessingEntity>

    /**
     * Puts usage ahead of favorite status, the reverse of blessings, and returns six rows by
     * default.
     */
    @Query("SELECT * FROM blessing ORDER BY usedCount DESC, favorite DESC LIMIT :limit")
    suspend fun featuredBlessings(limit: Int = 6): List<BlessingEntity>

    @Query("SELECT * FROM blessing WHERE templateId = :id LIMIT 1")
    suspend fun blessingById(id: String): BlessingEntity?

    @Query("SELECT COUNT(*) FROM blessing")
    suspend fun blessingCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBlessing(blessing: BlessingEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBlessings(blessings: List<BlessingEntity>)

    @Update
    suspend fun updateBlessing(blessing: BlessingEntity)

    /**
     * Like deleteUserIdea, a preset blessing's id deletes nothing.
     */
    @Query("DELETE FROM blessing WHERE templateId = :id AND isPreset = 0")
    suspend fun deleteUserBlessing(id: String)

    @Query("DELETE FROM blessing WHERE isPreset = 0")
    suspend fun clearUserBlessings()

    @Query("SELECT COUNT(*) FROM blessing WHERE isPreset = 0")
    suspend fun userBlessingCount(): Int

    @Query("SELECT * FROM color_tip ORDER BY tipId ASC LIMIT :limit")
    suspend fun colorTips(limit: Int = 50): List<ColorTipEntity>

    @Query("SELECT * FROM color_tip WHERE tipId = :id LIMIT 1")
    suspend fun colorTipById(id: String): ColorTipEntity?

    @Query("SELECT COUNT(*) FROM color_tip")
    suspend fun colorTipCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertColorTips(tips: List<ColorTipEntity>)

    /**
     * status must equal the stored purchaseStatus string exactly; the highest priority comes
     * first.
     */
    @Query("SELECT * FROM shopping_item WHERE purchaseStatus = :status ORDER BY priority DESC LIMIT :limit")
    suspend fun shoppingItemsByStatus(status: String, limit: Int = 200): List<ShoppingItemEntity>

    /**
     * Highest priority first; among equal priorities, the oldest item comes first.
     */
    @Query("SELECT * FROM shopping_item WHERE listId = :listId ORDER BY priority DESC, createdAtMs ASC LIMIT :limit")
    suspend fun shoppingItemsByList(listId: String, limit: Int = 200): List<ShoppingItemEntity>

    @Query("SELECT * FROM shopping_item WHERE itemId = :id LIMIT 1")
    suspend fun shoppingItemById(id: String): ShoppingItemEntity?

    @Query(
        """
        SELECT * FROM shopping_item
        WHERE remindAtMs > 0 AND remindAtMs <= :now
        ORDER BY remindAtMs ASC
        LIMIT :limit
        """
    )
    /**
     * Same due rule as outfitsDueReminder: 0 means no reminder, and anything at or before now is
     * due.
     */
    suspend fun shoppingItemsDueReminder(now: Long, limit: Int = 50): List<ShoppingItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShoppingItem(item: ShoppingItemEntity)

    @Update
    suspend fun updateShoppingItem(item: ShoppingItemEntity)

    @Query("DELETE FROM shopping_item WHERE itemId = :id")
    suspend fun deleteShoppingItem(id: String)

    /**
     * Deletes the items of one list; deleteShoppingList removes only the list row, so both are
     * needed.
     */
    @Query("DELETE FROM shopping_item WHERE listId = :listId")
    suspend fun deleteShoppingItemsForList(listId: String)

    @Query("DELETE FROM shopping_item")
    suspend fun clearShoppingItems()

    @Query("SELECT COUNT(*) FROM shopping_item")
    suspend fun shoppingItemCount(): Int

    @Query("SELECT * FROM shopping_list ORDER BY updatedAtMs DESC LIMIT :limit")
    suspend fun shoppingLists(limit: Int = 100): List<ShoppingListEntity>

    @Query("SELECT * FROM shopping_list WHERE listId = :id LIMIT 1")
    suspend fun shoppingListById(id: String): ShoppingListEntity?

    @Query("SELECT * FROM shopping_list ORDER BY updatedAtMs DESC LIMIT 1")
    suspend fun latestShoppingList(): ShoppingListEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShoppingList(list: ShoppingListEntity)

    @Update
    suspend fun updateShoppingList(list: ShoppingListEntity)

    @Query("DELETE FROM shopping_list WHERE listId = :id")
    suspend fun deleteShoppingList(id: String)

    @Query("DELETE FROM shopping_list")
    suspend fun clearShoppingLists()

    @Query("SELECT COUNT(*) FROM shopping_list")
    suspend fun shoppingListCount(): Int

    /**
     * The most reused templates come first; ties are broken alphabetically by templateName.
     */
    @Query("SELECT * FROM shopping_template ORDER BY reuseCount DESC, templateName ASC LIMIT :limit")
    suspend fun shoppingTemplates(limit: Int = 50): List<ShoppingTemplateEntity>

    @Query("SELECT * FROM shopping_template WHERE templateId = :id LIMIT 1")
    suspend fun shoppingTemplateById(id: String): ShoppingTemplateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShoppingTemplate(template: ShoppingTemplateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShoppingTemplates(templates: List<ShoppingTemplateEntity>)

    @Update
    suspend fun updateShoppingTemplate(template: ShoppingTemplateEntity)

    /**
     * Reads the whole item table oldest first, capped at 5000 rows.
     */
    @Query("SELECT * FROM shopping_item ORDER BY createdAtMs ASC LIMIT :limit")
    suspend fun allShoppingItems(limit: Int = 5000): List<ShoppingItemEntity>

    /**
     * Reads every check-in across all wishes in ascending date order, up to 10000 rows.
     */
    @Query("SELECT * FROM wish_checkin ORDER BY dateMs ASC LIMIT :limit")
    suspend fun getAllCheckins(limit: Int = 10000): List<WishCheckinEntity>

    /**
     * Looks up by the check-in's own id rather than by wish and day.
     */
    @Query("SELECT * FROM wish_checkin WHERE checkinId = :id LIMIT 1")
    suspend fun getCheckin(id: String): WishCheckinEntity?
}
