/*
 * Serves as the app's data layer: one object that owns a Room database and a settings store, and
 * turns entity rows into the summary and detail models the screens use. init must run first,
 * because every other method reads the lateinit db and settings fields. Most methods then move to
 * Dispatchers.IO, fetch through db.dao(), and map rows with the extension mappers at the bottom.
 * Save methods share one shape: look up an existing row by id, keep its id and creation time or
 * else create a UUID, and write the row back with insert calls. Backup, import and pollReminders
 * reuse the same DAO and JSON helpers, and pollReminders checks and marks keys in the settings
 * store so that each key notifies once.
 */
package com.torrerix.jchb.data

import android.content.Context

import com.torrerix.jchb.JchbNotificationHelper

import androidx.room.Room

import com.torrerix.jchb.data.db.BlessingEntity
import com.torrerix.jchb.data.db.ColorTipEntity
import com.torrerix.jchb.data.db.IdeaEntity
import com.torrerix.jchb.data.db.JchbDatabase
import com.torrerix.jchb.data.db.MemoryEntity
import com.torrerix.jchb.data.db.OutfitEntity
import com.torrerix.jchb.data.db.ShoppingItemEntity
import com.torrerix.jchb.data.db.ShoppingListEntity
import com.torrerix.jchb.data.db.ShoppingTemplateEntity
import com.torrerix.jchb.data.db.WishCheckinEntity
import com.torrerix.jchb.data.db.WishEntity

import java.util.Calendar
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/** Facade：串联 DAO 操作与提醒去重规则。 */
object JchbRepository {
    /**
     * Room database handle shared by every method here, read through db.dao() on each call. Only
     * init sets it, and reading it before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var db: JchbDatabase
    /**
     * Settings store holding the profile, the reminder switches and check-in time, and the
     * notified keys that pollReminders checks and marks. Like db, only init sets it.
     */
    internal lateinit var settings: JchbSettingsStore

    /**
     * Returns the instance init created; calling it before init throws, because the field is
     * lateinit.
     */
    fun settingsStore(): JchbSettingsStore = settings

    /**
     * Must run before any other method, since every other path reads db or settings. It blocks the
     * calling thread until seeding finishes, because runBlocking waits for seedIfNeeded, which
     * does its work on Dispatchers.IO.
     */
    fun init(context: Context) {
        // A second call returns here, so this path builds and seeds the database at most once per
        // process, and the context passed to later calls is ignored.
        if (::db.isInitialized) return
        // The database and the store are both built from the application context rather than the
        // caller's context.
        val appContext = context.applicationContext
        // With fallbackToDestructiveMigration, Room drops and recreates the tables when the schema
        // version changes and no migration is given. Stored rows are lost on such an upgrade
        // instead of the open failing.
        db = Room.databaseBuilder(
            appContext,
            JchbDatabase::class.java,
            "jchb.db"
        ).fallbackToDestructiveMigration().build()
        settings = JchbSettingsStore(appContext)
        // Because seeding runs inside init, seeded data is already in place when init returns.
        runBlocking { seedIfNeeded(appContext) }
    }

    /**
     * Seeds first and then sets up notification channels, in that order, on Dispatchers.IO.
     */
    internal suspend fun seedIfNeeded(context: Context) {
        withContext(Dispatchers.IO) {
            // A fresh SeedIfNeededBlock is built with the context on each call and run
            // synchronously inside this IO block.
            SeedIfNeededBlock(context).run()
            // Channel setup comes after seeding, so if seeding throws, the channels are not set up
            // on this call.
            JchbNotificationHelper.ensureChannels(context)
        }
    }

    /**
     * Reads on the calling thread, unlike saveProfile, which switches to Dispatchers.IO.
     */
    fun loadProfile(): JchbProfileSettings = settings.loadProfile()

    /**
     * Deletes the records table by table on Dispatchers.IO and then resets the reminder keys.
     * Color tips and shopping templates are not among the tables cleared here.
     */
    suspend fun clearUserData() {
        withContext(Dispatchers.IO) {
            val dao = db.dao()
            // Ideas and blessings go through the clearUser variants, while the other tables use
            // plain clear calls.
            dao.clearUserIdeas()
            dao.clearUserBlessings()
            dao.clearOutfits()
            // Shopping items are cleared before shopping lists, and check-ins before wishes, so
            // each child table is emptied ahead of its parent table.
            dao.clearShoppingItems()
            dao.clearShoppingLists()
            dao.clearWishCheckins()
            dao.clearWishes()
            dao.clearMemories()
            // Clearing the notified keys lets pollReminders notify again for ids and minutes it
            // had already marked.
            settings.clearNotifiedKeys()
        }
    }

    /**
     * Writes the profile to the settings store off the calling thread.
     */
    suspend fun saveProfile(profile: JchbProfileSettings) {
        withContext(Dispatchers.IO) { settings.saveProfile(profile) }
    }

    /**
     * Builds one BackupPayload from the tables that importBackup reads back, converts it with
     * backupPayloadToJson, and returns indented JSON. Each table is read with a fixed cap, so rows
     * past the cap are not exported. isPreset is not carried, and color tips and templates are not
     * included.
     */
    suspend fun backupData(): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        // version is fixed at 1 and exportedAtMs is the wall-clock time of the export;
        // importBackup reads neither key.
        val payload = BackupPayload(
            version = 1,
            exportedAtMs = System.currentTimeMillis(),
            ideas = dao.allIdeas(5000).map {
                // The fields are passed by position, so their order must match the BackupIdea
                // constructor. Swapping two fields of the same type would still compile but would
                // write wrong values.
                BackupIdea(
                    it.ideaId, it.title, it.category, it.summary, it.stepsJson, it.itemsJson,
                    it.estimatedCost, it.estimatedTime, it.tagsJson, it.favorite, it.favoritedAtMs, it.updatedAtMs
                )
            },
            blessings = dao.blessings(5000).map {
                BackupBlessing(
                    it.templateId, it.title, it.scene, it.targetUser, it.tone, it.content,
                    it.replaceableWordsJson, it.usageBoundary, it.favorite, it.usedCount, it.lastUsedAtMs,
                    it.updatedAtMs
                )
            },
            outfits = dao.outfits(10000).map {
                // Outfits and shopping items are capped at 10000 rows but shopping lists at 1000,
                // so a large history can export items whose list is not in the file.
                BackupOutfit(
                    it.outfitId, it.dateMs, it.occasion, it.mainColor, it.itemsNote, it.mood, it.remindAtMs,
                    it.satisfaction, it.reuseCount, it.isFavorite, it.createdAtMs
                )
            },
            shoppingLists = dao.shoppingLists(1000).map {
                BackupShoppingList(it.listId, it.festivalName, it.budget, it.deadlineMs, it.createdAtMs, it.updatedAtMs)
            },
            shoppingItems = dao.allShoppingItems(10000).map {
                BackupShoppingItem(
                    it.itemId, it.listId, it.itemName, it.category, it.quantity, it.priceEstimate,
                    it.purchaseStatus, it.remindAtMs, it.priority, it.createdAtMs
                )
            },
            wishes = dao.wishes(2000).map {
                BackupWish(
                    it.wishId, it.name, it.targetDateMs, it.stage, it.progress, it.streakDays,
                    it.createdAtMs, it.updatedAtMs
                )
            },
            wishCheckins = dao.getAllCheckins(10000).map {
                // Check-ins keep their wishId so importBackup can attach them again. Wishes are
                // capped at 2000, while check-ins allow 10000.
                BackupWishCheckin(it.checkinId, it.wishId, it.dateMs, it.note, it.status, it.createdAtMs)
            },
            memories = dao.memories(5000).map {
                BackupMemory(
                    it.memoryId, it.title, it.eventType, it.dateMs, it.participants, it.locationNote,
                    it.linkedListIdsJson, it.highlightsJson, it.highlightFavorite, it.createdAtMs, it.updatedAtMs
                )
            }
        )
        // toString(2) indents each level by two spaces. The string is built inside the same
        // Dispatchers.IO block as the queries.
        backupPayloadToJson(payload).toString(2)
    }

    /**
     * Merges a backup into the existing data. Every section is optional, and a row is inserted
     * only when no row with its id exists, so existing rows are never overwritten and importing
     * the same file twice adds nothing the second time. Lists are processed before items, and
     * wishes before check-ins.
     */
    suspend fun importBackup(json: String) {
        withContext(Dispatchers.IO) {
            // JSONObject throws JSONException when the text is not a JSON object, before anything
            // is written.
            val root = JSONObject(json)
            val dao = db.dao()
            // optJSONArray gives null for a missing or non-array key, and that becomes an empty
            // array, so the section is simply skipped.
            val ideasArray = root.optJSONArray("ideas") ?: JSONArray()
            (0 until ideasArray.length()).forEach { index ->
                val ideaJson = ideasArray.getJSONObject(index)
                // getString and getLong throw when a required key is missing. The exception ends
                // the whole import, and rows inserted before it stay in the database, since no
                // transaction is opened here.
                val ideaId = ideaJson.getString("ideaId")
                // The id lookup decides everything: an idea that is already present, preset or
                // not, keeps its current content.
                if (dao.ideaById(ideaId) == null) {
                    // Imported ideas are always stored with isPreset = false. Optional fields fall
                    // back to empty JSON arrays, zero cost, an empty time, not favorite, and an
                    // update time of now.
                    dao.insertIdea(
                        IdeaEntity(
                            ideaId = ideaId,
                            title = ideaJson.getString("title"),
                            category = ideaJson.getString("category"),
                            summary = ideaJson.getString("summary"),
                            stepsJson = ideaJson.optString("stepsJson", "[]"),
                            itemsJson = ideaJson.optString("itemsJson", "[]"),
                            estimatedCost = ideaJson.optDouble("estimatedCost", 0.0),
                            estimatedTime = ideaJson.optString("estimatedTime", ""),
                            tagsJson = ideaJson.optString("tagsJson", "[]"),
                            isPreset = false,
                            favorite = ideaJson.optBoolean("favorite", false),
                            favoritedAtMs = ideaJson.optLong("favoritedAtMs", 0L),
                            updatedAtMs = ideaJson.optLong("updatedAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val blessingsArray = root.optJSONArray("blessings") ?: JSONArray()
            (0 until blessingsArray.length()).forEach { index ->
                val blessingJson = blessingsArray.getJSONObject(index)
                val templateId = blessingJson.getString("templateId")
                // A blessing needs templateId, title, scene and content. Usage statistics default
                // to zero when absent, and isPreset is again forced to false.
                if (dao.blessingById(templateId) == null) {
                    dao.insertBlessing(
                        BlessingEntity(
                            templateId = templateId,
                            title = blessingJson.getString("title"),
                            scene = blessingJson.getString("scene"),
                            targetUser = blessingJson.optString("targetUser", ""),
                            tone = blessingJson.optString("tone", ""),
                            content = blessingJson.getString("content"),
                            replaceableWordsJson = blessingJson.optString("replaceableWordsJson", "[]"),
                            usageBoundary = blessingJson.optString("usageBoundary", ""),
                            isPreset = false,
                            favorite = blessingJson.optBoolean("favorite", false),
                            usedCount = blessingJson.optInt("usedCount", 0),
                            lastUsedAtMs = blessingJson.optLong("lastUsedAtMs", 0L),
                            updatedAtMs = blessingJson.optLong("updatedAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val outfitsArray = root.optJSONArray("outfits") ?: JSONArray()
            (0 until outfitsArray.length()).forEach { index ->
                val outfitJson = outfitsArray.getJSONObject(index)
                val outfitId = outfitJson.getString("outfitId")
                // Only outfitId is required here. A missing date falls back to now, a missing
                // color to the first entry of JCHB_OUTFIT_COLORS, and satisfaction defaults to 3.
                if (dao.outfitById(outfitId) == null) {
                    dao.insertOutfit(
                        OutfitEntity(
                            outfitId = outfitId,
                            dateMs = outfitJson.optLong("dateMs", System.currentTimeMillis()),
                            occasion = outfitJson.optString("occasion", ""),
                            mainColor = outfitJson.optString("mainColor", JCHB_OUTFIT_COLORS.first()),
                            itemsNote = outfitJson.optString("itemsNote", ""),
                            mood = outfitJson.optString("mood", ""),
                            remindAtMs = outfitJson.optLong("remindAtMs", 0L),
                            satisfaction = outfitJson.optInt("satisfaction", 3),
                            reuseCount = outfitJson.optInt("reuseCount", 0),
                            isFavorite = outfitJson.optBoolean("isFavorite", false),
                            createdAtMs = outfitJson.optLong("createdAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val listsArray = root.optJSONArray("shoppingLists") ?: JSONArray()
            (0 until listsArray.length()).forEach { index ->
                val listJson = listsArray.getJSONObject(index)
                val listId = listJson.getString("listId")
                // A list needs listId and festivalName; budget and deadline default to 0.0 and 0L.
                if (dao.shoppingListById(listId) == null) {
                    dao.insertShoppingList(
                        ShoppingListEntity(
                            listId = listId,
                            festivalName = listJson.getString("festivalName"),
                            budget = listJson.optDouble("budget", 0.0),
                            deadlineMs = listJson.optLong("deadlineMs", 0L),
                            createdAtMs = listJson.optLong("createdAtMs", System.currentTimeMillis()),
                            updatedAtMs = listJson.optLong("updatedAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val itemsArray = root.optJSONArray("shoppingItems") ?: JSONArray()
            (0 until itemsArray.length()).forEach { index ->
                val itemJson = itemsArray.getJSONObject(index)
                val itemId = itemJson.getString("itemId")
                // An item is inserted with the listId from the file, and no list lookup is made. A
                // missing status defaults to JCHB_PURCHASE_STATUSES[0], the status that
                // pendingTotal sums elsewhere, and a missing quantity defaults to the string 1.
                if (dao.shoppingItemById(itemId) == null) {
                    dao.insertShoppingItem(
                        ShoppingItemEntity(
                            itemId = itemId,
                            listId = itemJson.getString("listId"),
                            itemName = itemJson.getString("itemName"),
                            category = itemJson.optString("category", ""),
                            quantity = itemJson.optString("quantity", "1"),
                            priceEstimate = itemJson.optDouble("priceEstimate", 0.0),
                            purchaseStatus = itemJson.optString("purchaseStatus", JCHB_PURCHASE_STATUSES[0]),
                            remindAtMs = itemJson.optLong("remindAtMs", 0L),
                            priority = itemJson.optInt("priority", 0),
                            createdAtMs = itemJson.optLong("createdAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val wishesArray = root.optJSONArray("wishes") ?: JSONArray()
            (0 until wishesArray.length()).forEach { index ->
                val wishJson = wishesArray.getJSONObject(index)
                val wishId = wishJson.getString("wishId")
                // targetDateMs is required and read with getLong. stage defaults to 1, and
                // streakDays is taken from the file as stored rather than recomputed.
                if (dao.wishById(wishId) == null) {
                    dao.insertWish(
                        WishEntity(
                            wishId = wishId,
                            name = wishJson.getString("name"),
                            targetDateMs = wishJson.getLong("targetDateMs"),
                            stage = wishJson.optInt("stage", 1),
                            progress = wishJson.optInt("progress", 0),
                            streakDays = wishJson.optInt("streakDays", 0),
                            createdAtMs = wishJson.optLong("createdAtMs", System.currentTimeMillis()),
                            updatedAtMs = wishJson.optLong("updatedAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val checkinsArray = root.optJSONArray("wishCheckins") ?: JSONArray()
            (0 until checkinsArray.length()).forEach { index ->
                val checkinJson = checkinsArray.getJSONObject(index)
                val checkinId = checkinJson.getString("checkinId")
                // Check-ins are looked up by id with getCheckin, and a missing status defaults to
                // JCHB_CHECKIN_STATUSES[0].
                if (dao.getCheckin(checkinId) == null) {
                    dao.insertWishCheckin(
                        WishCheckinEntity(
                            checkinId = checkinId,
                            wishId = checkinJson.getString("wishId"),
                            dateMs = checkinJson.getLong("dateMs"),
                            note = checkinJson.optString("note", ""),
                            status = checkinJson.optString("status", JCHB_CHECKIN_STATUSES[0]),
                            createdAtMs = checkinJson.optLong("createdAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
            val memoriesArray = root.optJSONArray("memories") ?: JSONArray()
            (0 until memoriesArray.length()).forEach { index ->
                val memoryJson = memoriesArray.getJSONObject(index)
                val memoryId = memoryJson.getString("memoryId")
                // A memory needs memoryId and title. The linked list ids and highlights stay as
                // JSON strings and default to empty arrays.
                if (dao.memoryById(memoryId) == null) {
                    dao.insertMemory(
                        MemoryEntity(
                            memoryId = memoryId,
                            title = memoryJson.getString("title"),
                            eventType = memoryJson.optString("eventType", ""),
                            dateMs = memoryJson.optLong("dateMs", System.currentTimeMillis()),
                            participants = memoryJson.optString("participants", ""),
                            locationNote = memoryJson.optString("locationNote", ""),
                            linkedListIdsJson = memoryJson.optString("linkedListIdsJson", "[]"),
                            highlightsJson = memoryJson.optString("highlightsJson", "[]"),
                            highlightFavorite = memoryJson.optBoolean("highlightFavorite", false),
                            createdAtMs = memoryJson.optLong("createdAtMs", System.currentTimeMillis()),
                            updatedAtMs = memoryJson.optLong("updatedAtMs", System.currentTimeMillis())
                        )
                    )
                }
            }
        }
    }

    /**
     * Writes the payload under exactly the keys importBackup reads, section by section, so an
     * export can be imported again. JSONObject.put returns the same object, which is what allows
     * the chained calls. Putting a NaN or infinite Double, such as a cost, budget or price, throws
     * JSONException and fails the whole backup.
     */
    internal fun backupPayloadToJson(payload: BackupPayload): JSONObject =
        JSONObject()
            .put("version", payload.version)
            .put("exportedAtMs", payload.exportedAtMs)
            .put("ideas", JSONArray().apply {
                // Each idea becomes one JSON object. Steps, items and tags keep their JSON-string
                // form rather than nested arrays, which matches how importBackup reads them back
                // with optString.
                payload.ideas.forEach { idea ->
                    put(JSONObject()
                        .put("ideaId", idea.ideaId)
                        .put("title", idea.title)
                        .put("category", idea.category)
                        .put("summary", idea.summary)
                        .put("stepsJson", idea.stepsJson)
                        .put("itemsJson", idea.itemsJson)
                        .put("estimatedCost", idea.estimatedCost)
                        .put("estimatedTime", idea.estimatedTime)
                        .put("tagsJson", idea.tagsJson)
                        .put("favorite", idea.favorite)
                        .put("favoritedAtMs", idea.favoritedAtMs)
                        .put("updatedAtMs", idea.updatedAtMs))
                }
            })
            .put("blessings", JSONArray().apply {
                payload.blessings.forEach { bless ->
                    put(JSONObject()
                        .put("templateId", bless.templateId)
                        .put("title", bless.title)
                        .put("scene", bless.scene)
                        .put("targetUser", bless.targetUser)
                        .put("tone", bless.tone)
                        .put("content", bless.content)
                        .put("replaceableWordsJson", bless.replaceableWordsJson)
                        .put("usageBoundary", bless.usageBoundary)
                        .put("favorite", bless.favorite)
                        .put("usedCount", bless.usedCount)
                        .put("lastUsedAtMs", bless.lastUsedAtMs)
                        .put("updatedAtMs", bless.updatedAtMs))
                }
            })
            .put("outfits", JSONArray().apply {
                // Outfits use the key isFavorite, while ideas and blessings use favorite. Each key
                // must match importBackup exactly for its value to survive the round trip.
                payload.outfits.forEach { outfit ->
                    put(JSONObject()
                        .put("outfitId", outfit.outfitId)
                        .put("dateMs", outfit.dateMs)
                        .put("occasion", outfit.occasion)
                        .put("mainColor", outfit.mainColor)
                        .put("itemsNote", outfit.itemsNote)
                        .put("mood", outfit.mood)
                        .put("remindAtMs", outfit.remindAtMs)
                        .put("satisfaction", outfit.satisfaction)
                        .put("reuseCount", outfit.reuseCount)
                        .put("isFavorite", outfit.isFavorite)
                        .put("createdAtMs", outfit.createdAtMs))
                }
            })
            .put("shoppingLists", JSONArray().apply {
                payload.shoppingLists.forEach { list ->
                    put(JSONObject()
                        .put("listId", list.listId)
                        .put("festivalName", list.festivalName)
                        .put("budget", list.budget)
                        .put("deadlineMs", list.deadlineMs)
                        .put("createdAtMs", list.createdAtMs)
                        .put("updatedAtMs", list.updatedAtMs))
                }
            })
            .put("shoppingItems", JSONArray().apply {
                // priceEstimate is written as a number and quantity as a string, the same types
                // importBackup reads with optDouble and optString.
                payload.shoppingItems.forEach { item ->
                    put(JSONObject()
                        .put("itemId", item.itemId)
                        .put("listId", item.listId)
                        .put("itemName", item.itemName)
                        .put("category", item.category)
                        .put("quantity", item.quantity)
                        .put("priceEstimate", item.priceEstimate)
                        .put("purchaseStatus", item.purchaseStatus)
                        .put("remindAtMs", item.remindAtMs)
                        .put("priority", item.priority)
                        .put("createdAtMs", item.createdAtMs))
                }
            })
            .put("wishes", JSONArray().apply {
                payload.wishes.forEach { wish ->
                    put(JSONObject()
                        .put("wishId", wish.wishId)
                        .put("name", wish.name)
                        .put("targetDateMs", wish.targetDateMs)
                        .put("stage", wish.stage)
                        .put("progress", wish.progress)
                        .put("streakDays", wish.streakDays)
                        .put("createdAtMs", wish.createdAtMs)
                        .put("updatedAtMs", wish.updatedAtMs))
                }
            })
            .put("wishCheckins", JSONArray().apply {
                // note and status are written as stored; importBackup supplies defaults only when
                // a key is absent.
                payload.wishCheckins.forEach { checkin ->
                    put(JSONObject()
                        .put("checkinId", checkin.checkinId)
                        .put("wishId", checkin.wishId)
                        .put("dateMs", checkin.dateMs)
                        .put("note", checkin.note)
                        .put("status", checkin.status)
                        .put("createdAtMs", checkin.createdAtMs))
                }
            })
            .put("memories", JSONArray().apply {
                payload.memories.forEach { memory ->
                    put(JSONObject()
                        .put("memoryId", memory.memoryId)
                        .put("title", memory.title)
                        .put("eventType", memory.eventType)
                        .put("dateMs", memory.dateMs)
                        .put("participants", memory.participants)
                        .put("locationNote", memory.locationNote)
                        .put("linkedListIdsJson", memory.linkedListIdsJson)
                        .put("highlightsJson", memory.highlightsJson)
                        .put("highlightFavorite", memory.highlightFavorite)
                        .put("createdAtMs", memory.createdAtMs)
                        .put("updatedAtMs", memory.updatedAtMs))
                }
            })

    /**
     * Assembles the inspiration home screen from several DAO queries. It has no
     * withContext(Dispatchers.IO), so it runs on whatever dispatcher the caller uses.
     */
    suspend fun inspireHomeOverview(): InspireHomeOverview {
        val dao = db.dao()
        // Shows six recent ideas; the featured blessings below are also capped at six.
        val ideas = dao.recentIdeas(6).map { it.toIdeaSummary() }
        val tips = dao.colorTips()
        // Picks one tip per calendar day by rotating through the list. On day of year 45 with 4
        // tips, 45 % 4 = 1, so the second tip is shown. With no tips, dayOfYearIndex returns 0,
        // getOrNull(0) gives null, and todayTip is null.
        val tip = tips.getOrNull(dayOfYearIndex(tips.size))?.toColorTipSummary()
        // countConvertibleItems parses the item lists of up to 500 ideas, so building this
        // overview costs more as that JSON grows.
        return InspireHomeOverview(
            favoriteIdeaCount = dao.favoriteIdeaCount(),
            blessingCount = dao.blessingCount(),
            convertibleItemCount = countConvertibleItems(),
            recentIdeas = ideas,
            featuredBlessings = dao.featuredBlessings(6).map { it.toBlessingSummary() },
            todayTip = tip,
        )
    }

    /**
     * Hands all filtering to IdeasBlock, which is invoked like a function. The defaults ask for
     * every segment, no category and up to 200 rows.
     */
    suspend fun ideas(
        category: String? = null,
        segment: JchbIdeaSegment = JchbIdeaSegment.ALL,
        limit: Int = 200
    ): List<IdeaSummary> = withContext(Dispatchers.IO) {
        IdeasBlock(category, limit, segment)()
    }

    /**
     * Returns null when no idea has this id. toIdeaDetail parses the JSON columns into lists.
     */
    suspend fun ideaDetail(ideaId: String): IdeaDetail? = withContext(Dispatchers.IO) {
        db.dao().ideaById(ideaId)?.toIdeaDetail()
    }

    /**
     * Creates or updates an idea and returns the id written. When ideaId names an existing row,
     * that id carries over along with its isPreset, favorite and favoritedAtMs. When ideaId is
     * null or unknown, a fresh UUID is used instead, so an unknown id is never stored.
     */
    suspend fun saveIdea(
        ideaId: String?,
        title: String,
        category: String,
        summary: String,
        steps: List<String>,
        items: List<IdeaItem>,
        estimatedCost: Double,
        estimatedTime: String,
        tags: List<String>
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        // now becomes updatedAtMs for both new and existing ideas.
        val now = System.currentTimeMillis()
        val existing = ideaId?.let { dao.ideaById(it) }
        val id = existing?.ideaId ?: newId()
        // Steps and tags are stored as JSON string arrays and items through itemsToJson, the
        // formats that parseStringArray and parseIdeaItems read back.
        dao.insertIdea(
            IdeaEntity(
                ideaId = id,
                title = title,
                category = category,
                summary = summary,
                stepsJson = JSONArray(steps).toString(),
                itemsJson = itemsToJson(items),
                estimatedCost = estimatedCost,
                estimatedTime = estimatedTime,
                tagsJson = JSONArray(tags).toString(),
                isPreset = existing?.isPreset ?: false,
                favorite = existing?.favorite ?: false,
                favoritedAtMs = existing?.favoritedAtMs ?: 0L,
                updatedAtMs = now
            )
        )
        id
    }

    /**
     * Flips favorite and sets favoritedAtMs to now when turning it on, or to 0 when turning it
     * off. An unknown id does nothing.
     */
    suspend fun toggleIdeaFavorite(ideaId: String): Unit = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val idea = dao.ideaById(ideaId) ?: return@withContext
        val now = System.currentTimeMillis()
        val favorite = !idea.favorite
        // copy keeps every other column, so the whole row is written back under the same id.
        dao.insertIdea(idea.copy(favorite = favorite, favoritedAtMs = if (favorite) now else 0L, updatedAtMs = now))
    }

    /**
     * Maps up to limit blessings to summaries, whose content is cut to 48 characters.
     */
    suspend fun blessings(limit: Int = 200): List<BlessingSummary> = withContext(Dispatchers.IO) {
        db.dao().blessings(limit).map { it.toBlessingSummary() }
    }

    suspend fun blessingDetail(templateId: String): BlessingDetail? = withContext(Dispatchers.IO) {
        db.dao().blessingById(templateId)?.toBlessingDetail()
    }

    /**
     * Flips only favorite, through updateBlessing. Unlike toggleIdeaFavorite, it changes no
     * timestamp.
     */
    suspend fun toggleBlessingFavorite(templateId: String): Unit = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val blessing = dao.blessingById(templateId) ?: return@withContext
        dao.updateBlessing(blessing.copy(favorite = !blessing.favorite))
    }

    /**
     * Records one use of a template: usedCount goes up by one, for example from 4 to 5, and
     * lastUsedAtMs is set to now. Returns the updated detail, or null for an unknown id.
     */
    suspend fun copyBlessing(templateId: String): BlessingDetail? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val blessing = dao.blessingById(templateId) ?: return@withContext null
        val updated = blessing.copy(usedCount = blessing.usedCount + 1, lastUsedAtMs = System.currentTimeMillis())
        dao.insertBlessing(updated)
        updated.toBlessingDetail()
    }

    /**
     * Builds the outfit home screen. Like inspireHomeOverview, it has no
     * withContext(Dispatchers.IO) and runs on the caller's dispatcher.
     */
    suspend fun outfitHomeOverview(): OutfitHomeOverview {
        val dao = db.dao()
        val weekStart = weekStartMs()
        // Outfits from the start of the week up to the last millisecond of its seventh day
        val plannedOutfits = dao.outfitsBetween(weekStart, weekStart + 6 * 86_400_000L + 86_400_000L - 1)
        // Builds seven flags, Monday first: flag i is true when any outfit in range falls on the
        // day weekStart + i days. An outfit on Wednesday afternoon has dayStartMs equal to
        // weekStart + 2 days, so flag 2 becomes true.
        val weekFlags = (0 until 7).map { offset ->
            val day = weekStart + offset * 86_400_000L
            plannedOutfits.any { dayStartMs(it.dateMs) == day }
        }
        // Takes the first five outfits in the order dao.outfits returns them.
        val latest = dao.outfits(5).map { it.toOutfitSummary() }
        // buildColorStats runs its own outfit and tip queries.
        val colorStats = buildColorStats()
        return OutfitHomeOverview(
            weekFlags = weekFlags,
            recentOutfits = latest,
            colorStats = colorStats,
        )
    }

    suspend fun outfits(limit: Int = 200): List<OutfitSummary> = withContext(Dispatchers.IO) {
        db.dao().outfits(limit).map { it.toOutfitSummary() }
    }

    suspend fun outfitDetail(outfitId: String): OutfitDetail? = withContext(Dispatchers.IO) {
        db.dao().outfitById(outfitId)?.toOutfitDetail()
    }

    /**
     * Creates or updates an outfit and returns its id. Only reuseCount and createdAtMs come from
     * the existing row; every other column, including isFavorite, comes from the arguments. A call
     * that leaves isFavorite at its default therefore writes false, even for an outfit that was a
     * favorite.
     */
    suspend fun saveOutfit(
        outfitId: String?,
        dateMs: Long,
        occasion: String,
        mainColor: String,
        itemsNote: String,
        mood: String,
        remindAtMs: Long?,
        satisfaction: Int,
        isFavorite: Boolean = false
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val existing = outfitId?.let { dao.outfitById(it) }
        val id = existing?.outfitId ?: newId()
        // A null remindAtMs is stored as 0L, the value that matchesMinute and toOutfitDetail treat
        // as no reminder.
        dao.insertOutfit(
            OutfitEntity(
                outfitId = id,
                dateMs = dateMs,
                occasion = occasion,
                mainColor = mainColor,
                itemsNote = itemsNote,
                mood = mood,
                remindAtMs = remindAtMs ?: 0L,
                satisfaction = satisfaction,
                reuseCount = existing?.reuseCount ?: 0,
                isFavorite = isFavorite,
                createdAtMs = existing?.createdAtMs ?: System.currentTimeMillis()
            )
        )
        id
    }

    /**
     * Duplicates an outfit for today and returns the new outfit's detail, or null for an unknown
     * source. The source gets reuseCount + 1, for example 2 to 3. The new row gets a fresh id,
     * today's day start as its date, no reminder, reuseCount 0, not favorite, and createdAtMs now.
     */
    suspend fun copyOutfit(outfitId: String): OutfitDetail? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val source = dao.outfitById(outfitId) ?: return@withContext null
        val now = System.currentTimeMillis()
        // Only the counter changes on the source row; the copy below sets its own reuseCount of 0.
        dao.insertOutfit(source.copy(reuseCount = source.reuseCount + 1))
        val copy = source.copy(
            outfitId = newId(),
            dateMs = dayStartMs(now),
            remindAtMs = 0L,
            reuseCount = 0,
            isFavorite = false,
            createdAtMs = now
        )
        dao.insertOutfit(copy)
        copy.toOutfitDetail()
    }

    /**
     * Returns up to 50 tips by default.
     */
    suspend fun colorTips(limit: Int = 50): List<ColorTipSummary> = withContext(Dispatchers.IO) {
        db.dao().colorTips(limit).map { it.toColorTipSummary() }
    }

    /**
     * Returns the same statistics the outfit home screen uses, computed on Dispatchers.IO.
     */
    suspend fun colorStats(): List<ColorStat> = withContext(Dispatchers.IO) {
        buildColorStats()
    }

    /**
     * ShoppingHomeOverviewBlock does all the work; this only runs it on Dispatchers.IO.
     */
    suspend fun shoppingHomeOverview(): ShoppingHomeOverview = withContext(Dispatchers.IO) {
        ShoppingHomeOverviewBlock().run()
    }

    /**
     * toShoppingListSummary queries the items of each list, so this costs one extra query per
     * returned list.
     */
    suspend fun shoppingLists(limit: Int = 100): List<ShoppingListSummary> = withContext(Dispatchers.IO) {
        db.dao().shoppingLists(limit).map { it.toShoppingListSummary() }
    }

    /**
     * Returns null for an unknown list. Items whose status is neither JCHB_PURCHASE_STATUSES[0]
     * nor [1] are counted in neither total.
     */
    suspend fun shoppingListDetail(listId: String): ShoppingListDetail? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val list = dao.shoppingListById(listId) ?: return@withContext null
        val items = dao.shoppingItemsByList(listId).map { it.toShoppingItemSummary() }
        // Each total adds priceEstimate per item without multiplying by quantity, which is a
        // free-form string.
        val purchasedTotal = items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }.sumOf { it.priceEstimate }
        val pendingTotal = items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }.sumOf { it.priceEstimate }
        // The remaining budget subtracts both the bought and the pending totals, e.g. 100 - 30 - 20 = 50.
        ShoppingListDetail(
            summary = list.toShoppingListSummary(),
            items = items,
            purchasedTotal = purchasedTotal,
            pendingTotal = pendingTotal,
            budgetRemaining = list.budget - purchasedTotal - pendingTotal,
            categorySpends = buildCategorySpends(items),
            prepSteps = buildPrepSteps(items)
        )
    }

    /**
     * In each summary, itemCount is the raw array length of itemsJson.
     */
    suspend fun shoppingTemplates(limit: Int = 50): List<ShoppingTemplateSummary> = withContext(Dispatchers.IO) {
        db.dao().shoppingTemplates(limit).map { it.toShoppingTemplateSummary() }
    }

    /**
     * Creates or updates a list and returns the id written. createdAtMs is kept from the existing
     * row and updatedAtMs is set to now. An unknown listId gets a fresh id.
     */
    suspend fun saveList(
        listId: String?,
        festivalName: String,
        budget: Double,
        deadlineMs: Long
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val now = System.currentTimeMillis()
        val existing = listId?.let { dao.shoppingListById(it) }
        val id = existing?.listId ?: newId()
        dao.insertShoppingList(
            ShoppingListEntity(
                listId = id,
                festivalName = festivalName,
                budget = budget,
                deadlineMs = deadlineMs,
                createdAtMs = existing?.createdAtMs ?: now,
                updatedAtMs = now
            )
        )
        id
    }

    /**
     * Creates or updates a shopping item and returns its id. listId is stored as given, so an
     * existing item can be moved to another list. Only createdAtMs is taken from the existing row.
     */
    suspend fun saveItem(
        itemId: String?,
        listId: String,
        itemName: String,
        category: String,
        quantity: String,
        priceEstimate: Double,
        purchaseStatus: String = JCHB_PURCHASE_STATUSES[0],
        remindAtMs: Long = 0L,
        priority: Int = 0
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val existing = itemId?.let { dao.shoppingItemById(it) }
        val id = existing?.itemId ?: newId()
        dao.insertShoppingItem(
            ShoppingItemEntity(
                itemId = id,
                listId = listId,
                itemName = itemName,
                category = category,
                quantity = quantity,
                priceEstimate = priceEstimate,
                purchaseStatus = purchaseStatus,
                remindAtMs = remindAtMs,
                priority = priority,
                createdAtMs = existing?.createdAtMs ?: System.currentTimeMillis()
            )
        )
        id
    }

    /**
     * Switches between the two statuses. An item at JCHB_PURCHASE_STATUSES[1] goes back to [0],
     * and any other status, including one not in the list, goes to [1]. An unknown id does
     * nothing.
     */
    suspend fun toggleItemPurchased(itemId: String): Unit = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val item = dao.shoppingItemById(itemId) ?: return@withContext
        val next = if (item.purchaseStatus == JCHB_PURCHASE_STATUSES[1]) {
            JCHB_PURCHASE_STATUSES[0]
        } else {
            JCHB_PURCHASE_STATUSES[1]
        }
        dao.insertShoppingItem(item.copy(purchaseStatus = next))
    }

    /**
     * Deletes by id; nothing here checks whether the id existed.
     */
    suspend fun deleteItem(itemId: String) {
        withContext(Dispatchers.IO) { db.dao().deleteShoppingItem(itemId) }
    }

    suspend fun memories(limit: Int = 100): List<MemorySummary> = withContext(Dispatchers.IO) {
        db.dao().memories(limit).map { it.toMemorySummary() }
    }

    suspend fun memoryDetail(memoryId: String): MemoryDetail? = withContext(Dispatchers.IO) {
        db.dao().memoryById(memoryId)?.toMemoryDetail()
    }

    /**
     * Creates or updates a memory and returns its id. The list ids and highlights are stored as
     * JSON string arrays, and only createdAtMs is kept from the existing row. highlightFavorite
     * comes from the argument, so leaving it at its default writes false.
     */
    suspend fun saveMemory(
        memoryId: String?,
        title: String,
        eventType: String,
        dateMs: Long,
        participants: String,
        locationNote: String,
        linkedListIds: List<String>,
        highlights: List<String>,
        highlightFavorite: Boolean = false
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val now = System.currentTimeMillis()
        val existing = memoryId?.let { dao.memoryById(it) }
        val id = existing?.memoryId ?: newId()
        dao.insertMemory(
            MemoryEntity(
                memoryId = id,
                title = title,
                eventType = eventType,
                dateMs = dateMs,
                participants = participants,
                locationNote = locationNote,
                linkedListIdsJson = JSONArray(linkedListIds).toString(),
                highlightsJson = JSONArray(highlights).toString(),
                highlightFavorite = highlightFavorite,
                createdAtMs = existing?.createdAtMs ?: now,
                updatedAtMs = now
            )
        )
        id
    }

    /**
     * Flips highlightFavorite and sets updatedAtMs to now. An unknown id does nothing.
     */
    suspend fun toggleHighlightFavorite(memoryId: String): Unit = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val memory = dao.memoryById(memoryId) ?: return@withContext
        dao.insertMemory(
            memory.copy(highlightFavorite = !memory.highlightFavorite, updatedAtMs = System.currentTimeMillis())
        )
    }

    /**
     * Returns the active wishes, each with a flag for a check-in today, plus the total wish count
     * and the three latest memories.
     */
    suspend fun wishHomeOverview(): WishHomeOverview = withContext(Dispatchers.IO) {
        val dao = db.dao()
        // Each active wish costs one more query below, to look up its check-in for today.
        val wishes = dao.activeWishes()
        // Today's local midnight, the day value that checkinByWishAndDay is queried with.
        val todayStart = dayStartMs()
        // A card counts as checked in today only when a check-in exists for this wish at today's day start.
        WishHomeOverview(
            activeWishes = wishes.map { wish ->
                ActiveWishCard(wish.toWishSummary(), dao.checkinByWishAndDay(wish.wishId, todayStart) != null)
            },
            totalWishes = dao.wishCount(),
            recentMemories = dao.memories(3).map { it.toMemorySummary() }
        )
    }

    suspend fun wishes(limit: Int = 100): List<WishSummary> = withContext(Dispatchers.IO) {
        db.dao().wishes(limit).map { it.toWishSummary() }
    }

    /**
     * Returns null for an unknown wish. Otherwise it returns up to 400 check-ins and one stage
     * entry for each entry of JCHB_WISH_STAGES.
     */
    suspend fun wishDetail(wishId: String): WishDetail? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val wish = dao.wishById(wishId) ?: return@withContext null
        val summary = wish.toWishSummary()
        WishDetail(
            summary = summary,
            checkins = dao.checkinsByWish(wishId, 400).map { it.toWishCheckinSummary() },
            stages = buildWishStages(wish),
        )
    }

    /**
     * Creates or updates a wish and returns its id. streakDays and createdAtMs are kept from the
     * existing row, but stage and progress come from the arguments, so leaving them out resets an
     * existing wish to stage 1 and progress 0.
     */
    suspend fun saveWish(
        wishId: String?,
        name: String,
        targetDateMs: Long,
        stage: Int = 1,
        progress: Int = 0
    ): String = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val now = System.currentTimeMillis()
        val existing = wishId?.let { dao.wishById(it) }
        val id = existing?.wishId ?: newId()
        dao.insertWish(
            WishEntity(
                wishId = id,
                name = name,
                targetDateMs = targetDateMs,
                stage = stage,
                progress = progress,
                streakDays = existing?.streakDays ?: 0,
                createdAtMs = existing?.createdAtMs ?: now,
                updatedAtMs = now
            )
        )
        id
    }

    /**
     * SaveCheckinAction does the saving; this only runs it on Dispatchers.IO and returns the
     * string it produces.
     */
    suspend fun saveCheckin(
        wishId: String,
        dateMs: Long,
        note: String,
        status: String
    ): String = withContext(Dispatchers.IO) {
        SaveCheckinAction(wishId, dateMs, note, status).execute()
    }

    /**
     * Adds up six counts. Check-ins and shopping items are not included, and ideas and blessings
     * use the userIdeaCount and userBlessingCount queries.
     */
    suspend fun totalRecordCount(): Int = withContext(Dispatchers.IO) {
        val dao = db.dao()
        dao.userIdeaCount() + dao.userBlessingCount() + dao.outfitCount() + dao.shoppingListCount() +
            dao.wishCount() + dao.memoryCount()
    }

    /**
     * 扫描并投递提醒（幂等去重）。
     * This only fires for reminders whose local date is today and whose hour and minute equal the
     * current ones. If no poll runs during that minute, the reminder is not shown later. Repeated
     * polls in the same minute are suppressed by the wasNotified/markNotified key.
     */
    suspend fun pollReminders(context: Context) {
        withContext(Dispatchers.IO) {
            // Without notification permission the whole scan is skipped and nothing is marked, so
            // no keys are used up while permission is off.
            if (!JchbNotificationHelper.hasPermission(context)) return@withContext
            val dao = db.dao()
            // One Calendar snapshot supplies the hour, the minute and the keys for outfits, items
            // and check-ins, so every check in one poll uses the same minute.
            val now = Calendar.getInstance()
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val minute = now.get(Calendar.MINUTE)
            val todayStart = dayStartMs()
            // Outfit reminders scan at most the 200 rows dao.outfits returns; outfits outside
            // those rows are not checked.
            if (settings.reminderOutfit) {
                dao.outfits(200)
                    .filter { dayStartMs(it.remindAtMs) == todayStart && matchesMinute(it.remindAtMs, hour, minute) }
                    .forEach { outfit ->
                        val key = notifyKey("outfit", outfit.outfitId, now)
                        // The key is checked before showReminder and marked after it. If
                        // showReminder throws, the key stays unmarked and a later poll in the same
                        // minute can try again.
                        if (!settings.wasNotified(key)) {
                            JchbNotificationHelper.showReminder(
                                context, "穿搭提醒", "${outfit.occasion} · ${outfit.mainColor}"
                            )
                            settings.markNotified(key)
                        }
                    }
            }
            // Only items at JCHB_PURCHASE_STATUSES[0] get reminders, so an item switched to the
            // other status before its time is skipped.
            if (settings.reminderShopping) {
                dao.allShoppingItems(5000)
                    .filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }
                    .filter { dayStartMs(it.remindAtMs) == todayStart && matchesMinute(it.remindAtMs, hour, minute) }
                    .forEach { item ->
                        val key = notifyKey("item", item.itemId, now)
                        if (!settings.wasNotified(key)) {
                            JchbNotificationHelper.showReminder(
                                context, "采购提醒", "${item.itemName} 待购买"
                            )
                            settings.markNotified(key)
                        }
                    }
            }
            if (settings.reminderCheckin) {
                // The check-in reminder has no time of its own per wish. It fires at the
                // configured hour and minute, and only for dao.latestWish().
                if (hour == settings.checkinRemindHour && minute == settings.checkinRemindMinute) {
                    dao.latestWish()?.let { wish ->
                        val todayCheckin = dao.checkinByWishAndDay(wish.wishId, todayStart)
                        // A check-in already recorded for today's day start suppresses the
                        // reminder.
                        if (todayCheckin == null) {
                            // The key holds the wish and the minute, so each wish is reminded at
                            // most once per configured minute on a given day.
                            val key = notifyKey("checkin", wish.wishId, now)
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
                // Only the 100 lists returned here are checked, matched by the calendar day of their
                // deadline. The key holds the day only, so each list is reminded once on that day.
                for (list in dao.shoppingLists(100)) {
                    if (dayStartMs(list.deadlineMs) == todayStart) {
                        // The key is built from a Calendar set to todayStart, so its hour and
                        // minute are both 0 and the key changes only with the day.
                        val key = notifyKey("festival", list.listId, Calendar.getInstance().apply { timeInMillis = todayStart })
                        if (settings.wasNotified(key)) continue
                        JchbNotificationHelper.showReminder(
                            context, "节日筹备提醒",
                            "「${list.festivalName}」清单今日截止，记得复核"
                        )
                        settings.markNotified(key)
                    }
                }
            }
        }
    }

    /**
     * Starts a new list from a template and returns the new list id, or null when the template is
     * missing. It creates the list, copies each parsed template item into it as a pending item
     * with no reminder and priority 0, and then raises the template's reuseCount.
     */
    suspend fun reuseTemplate(
        templateId: String,
        newName: String,
        budget: Double,
        deadlineMs: Long
    ): String? = withContext(Dispatchers.IO) {
        val dao = db.dao()
        val template = dao.shoppingTemplateById(templateId) ?: return@withContext null
        val now = System.currentTimeMillis()
        val listId = newId()
        dao.insertShoppingList(
            ShoppingListEntity(
                listId = listId,
                festivalName = newName,
                budget = budget,
                deadlineMs = deadlineMs,
                createdAtMs = now,
                updatedAtMs = now
            )
        )
        // If itemsJson does not parse, parseTemplateItems returns an empty list. The new list is
        // then created with no items, and the reuse is still counted.
        parseTemplateItems(template.itemsJson).forEach { item ->
            dao.insertShoppingItem(
                ShoppingItemEntity(
                    itemId = newId(),
                    listId = listId,
                    itemName = item.name,
                    category = item.category,
                    quantity = item.qty,
                    priceEstimate = item.price,
                    purchaseStatus = JCHB_PURCHASE_STATUSES[0],
                    remindAtMs = 0L,
                    priority = 0,
                    createdAtMs = now
                )
            )
        }
        // reuseCount goes up by one per reuse, for example from 0 to 1.
        dao.updateShoppingTemplate(
            template.copy(reuseCount = template.reuseCount + 1)
        )
        listId
    }

    /**
     * Groups items by category, totals priceEstimate and counts items per group, largest total
     * first. Items food 10, food 5 and gift 20 give gift 20 with 1 item, then food 15 with 2
     * items.
     */
    internal fun buildCategorySpends(items: List<ShoppingItemSummary>): List<CategorySpend> =
        items.groupBy { it.category }
            .map { (category, group) -> CategorySpend(category, group.sumOf { it.priceEstimate }, group.size) }
            .sortedByDescending { it.amount }

    // Counts how often each color appears in recent outfits and in the color tips.
    internal suspend fun buildColorStats(): List<ColorStat> {
        val dao = db.dao()
        // LinkedHashMap keeps first-seen order, and sortedByDescending is stable. Colors with
        // equal counts therefore keep the order in which they were first met, with outfit colors
        // before colors that appear only in tips.
        val counts = LinkedHashMap<String, Int>()
        // Up to 200 outfits count here. A color seen in 3 outfits and 1 tip ends with a count of
        // 4.
        dao.outfits(200).forEach { outfit ->
            counts[outfit.mainColor] = counts.getOrDefault(outfit.mainColor, 0) + 1
        }
        dao.colorTips().forEach { tip ->
            counts[tip.colorTheme] = counts.getOrDefault(tip.colorTheme, 0) + 1
        }
        // Each stat gets the same fixed label string.
        return counts.map { (color, count) -> ColorStat(color, count, "\u7a7f\u642d/\u914d\u8272") }
            .sortedByDescending { it.count }
    }

    /**
     * Builds three fixed steps from purchase progress. The first is done once any item is bought,
     * the second only when every item is bought and the list is not empty, and the third is never
     * done here. With 3 of 5 bought, the first is done and the second is not; with no items,
     * neither is done.
     */
    internal fun buildPrepSteps(items: List<ShoppingItemSummary>): List<PrepStep> {
        val purchased = items.count { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }
        val total = items.size
        val started = purchased > 0
        val allDone = total > 0 && purchased == total
        return listOf(
            PrepStep(
                JCHB_PREP_STEP_NAMES[0],
                started,
                if (started) "\u5df2\u91c7\u8d2d $purchased \u9879" else "\u5f85\u5f00\u59cb\u91c7\u8d2d"
            ),
            PrepStep(
                JCHB_PREP_STEP_NAMES[1],
                allDone,
                if (allDone) "\u6e05\u5355\u7269\u54c1\u5df2\u5907\u9f50" else "\u6309\u6e05\u5355\u786e\u8ba4\u6570\u91cf"
            ),
            PrepStep(JCHB_PREP_STEP_NAMES[2], false, "\u5b8c\u6210\u540e\u6574\u7406\u5f52\u6863")
        )
    }

    /**
     * Turns the wish's current stage into one status per entry of JCHB_WISH_STAGES, numbered from
     * 1. With stage 2 of 4, stage 1 gets the first status string, stage 2 the second, and stages 3
     * and 4 the third.
     */
    internal fun buildWishStages(wish: WishEntity): List<WishStageInfo> =
        JCHB_WISH_STAGES.mapIndexed { index, name ->
            val stageNo = index + 1
            val status = when {
                stageNo < wish.stage -> "\u5df2\u5b8c\u6210"
                stageNo == wish.stage -> "\u8fdb\u884c\u4e2d"
                else -> "\u672a\u5f00\u59cb"
            }
            WishStageInfo(stageNo, name, status)
        }

    // Number of consecutive days with a non-skipped check-in, counting back from the given day.
    internal suspend fun computeStreakDays(wishId: String, todayStartMs: Long): Int {
        // Only the 400 check-ins returned here count. They are reduced to a set of day starts, so
        // several check-ins on one day count once.
        val days = db.dao().checkinsByWish(wishId, 400)
            .filter { it.status != JCHB_CHECKIN_STATUSES[2] }
            .map { dayStartMs(it.dateMs) }
            .toSet()
        // A streak needs a check-in today; a check-in yesterday alone gives 0.
        if (!days.contains(todayStartMs)) return 0
        var cursor = todayStartMs
        var streak = 0
        // Walks back one day at a time while the days match. Check-ins today, yesterday and three
        // days ago give 2, because the missing day two days ago stops the loop.
        while (days.contains(cursor)) {
            streak++
            cursor -= 86_400_000L
        }
        return streak
    }

    /**
     * Adds up the parsed items over up to 500 ideas. An idea whose itemsJson does not parse adds
     * 0.
     */
    private suspend fun countConvertibleItems(): Int =
        db.dao().allIdeas(500).sumOf { parseIdeaItems(it.itemsJson).size }

    /**
     * size must be the length of the list being indexed. DAY_OF_YEAR starts at 1, so on day 1 with
     * 3 tips the index is 1, not 0.
     */
    private fun dayOfYearIndex(size: Int): Int {
        if (size <= 0) return 0
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % size
    }

    /**
     * Returns local midnight, in the default time zone, of the day containing timeMs. This value
     * serves as the day key throughout, for reminder matching, week flags and streaks.
     */
    internal fun dayStartMs(timeMs: Long = System.currentTimeMillis()): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMs
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Writes each item under the keys name, category, qty and price, the same keys that
     * parseIdeaItems and parseTemplateItems read.
     */
    internal fun itemsToJson(items: List<IdeaItem>): String {
        val array = JSONArray()
        items.forEach { item ->
            array.put(JSONObject()
                .put("name", item.name)
                .put("category", item.category)
                .put("qty", item.qty)
                .put("price", item.price))
        }
        return array.toString()
    }

    private fun matchesMinute(timeMs: Long, hour: Int, minute: Int): Boolean {
        // A value of 0 or less means no reminder is set.
        if (timeMs <= 0L) return false
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMs
        // Only hour and minute are compared; the callers check the day separately.
        return calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) == minute
    }

    /**
     * Random UUID string used for every new row this object creates.
     */
    internal fun newId(): String = UUID.randomUUID().toString()

    /**
     * Builds keys shaped kind_id_<year><day of year>_<hour>_<minute>, with year and day written
     * together. Kind outfit, day 45 and 9:05 give outfit_<id>_<year>45_9_5, so each minute gets
     * its own key.
     */
    private fun notifyKey(kind: String, id: String, calendar: Calendar): String =
        kind + "_" + id + "_" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR) + "_" +
            calendar.get(Calendar.HOUR_OF_DAY) + "_" + calendar.get(Calendar.MINUTE)

    /**
     * One bad entry, such as a missing name or non-object element, or invalid JSON, yields an
     * empty list instead of partial items. A missing price comes back as 0.0, and a
     * missing category as an empty string.
     */
    private fun parseIdeaItems(json: String): List<IdeaItem> = try {
        val array = JSONArray(json)
        (0 until array.length()).map { index ->
            val itemJson = array.getJSONObject(index)
            // A missing qty becomes the string 1.
            IdeaItem(
                itemJson.getString("name"),
                itemJson.optString("category"),
                itemJson.optString("qty", "1"),
                itemJson.optDouble("price", 0.0)
            )
        }
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Reads a JSON array as strings; text that does not parse gives an empty list.
     */
    private fun parseStringArray(json: String): List<String> = try {
        val array = JSONArray(json)
        (0 until array.length()).map { index -> array.getString(index) }
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * This parses the same shape as parseIdeaItems, with the same rules. Any malformed entry
     * empties the whole result, and a missing price is 0.0.
     */
    private fun parseTemplateItems(json: String): List<TemplateItem> = try {
        val array = JSONArray(json)
        (0 until array.length()).map { index ->
            val itemJson = array.getJSONObject(index)
            TemplateItem(
                itemJson.getString("name"),
                itemJson.optString("category"),
                itemJson.optString("qty", "1"),
                itemJson.optDouble("price", 0.0)
            )
        }
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * The detail mapper parses the replaceable words from JSON and copies everything else.
     */
    internal fun BlessingEntity.toBlessingDetail(): BlessingDetail = BlessingDetail(
        templateId, title, scene, targetUser, tone, content, parseStringArray(replaceableWordsJson),
        usageBoundary, favorite, usedCount, lastUsedAtMs, isPreset, updatedAtMs
    )

    /**
     * content is cut to its first 48 characters, so a 60-character text shows 48; the detail keeps
     * the full text.
     */
    internal fun BlessingEntity.toBlessingSummary(): BlessingSummary = BlessingSummary(
        templateId, title, scene, targetUser, tone, content.take(48), favorite, usedCount, isPreset, updatedAtMs
    )

    internal fun ColorTipEntity.toColorTipSummary(): ColorTipSummary =
        ColorTipSummary(tipId, colorTheme, scenes, tips, avoid)

    /**
     * Steps, items and tags are parsed, and a malformed column becomes an empty list.
     */
    internal fun IdeaEntity.toIdeaDetail(): IdeaDetail = IdeaDetail(
        ideaId, title, category, summary, parseStringArray(stepsJson), parseIdeaItems(itemsJson),
        estimatedCost, estimatedTime, parseStringArray(tagsJson), favorite, isPreset, updatedAtMs
    )

    /**
     * The summary leaves out steps and items and parses only tags.
     */
    private fun IdeaEntity.toIdeaSummary(): IdeaSummary = IdeaSummary(
        ideaId, title, category, summary, estimatedCost, estimatedTime, parseStringArray(tagsJson),
        favorite, isPreset, updatedAtMs
    )

    private fun MemoryEntity.toMemoryDetail(): MemoryDetail = MemoryDetail(
        memoryId, title, eventType, dateMs, participants, locationNote, parseStringArray(linkedListIdsJson),
        parseStringArray(highlightsJson), highlightFavorite, createdAtMs, updatedAtMs
    )

    /**
     * The summary leaves out location, linked lists and highlights.
     */
    private fun MemoryEntity.toMemorySummary(): MemorySummary =
        MemorySummary(memoryId, title, eventType, dateMs, participants, highlightFavorite, updatedAtMs)

    /**
     * A remindAtMs of 0 or less becomes null, the same value saveOutfit turns back into 0L.
     */
    internal fun OutfitEntity.toOutfitDetail(): OutfitDetail = OutfitDetail(
        outfitId, dateMs, occasion, mainColor, itemsNote, mood, remindAtMs.takeIf { it > 0L },
        satisfaction, reuseCount, isFavorite, createdAtMs
    )

    /**
     * The summary reduces the reminder to a flag that is true only for a positive remindAtMs.
     */
    private fun OutfitEntity.toOutfitSummary(): OutfitSummary = OutfitSummary(
        outfitId, dateMs, occasion, mainColor, mood, satisfaction, isFavorite, remindAtMs > 0L
    )

    internal fun ShoppingItemEntity.toShoppingItemSummary(): ShoppingItemSummary = ShoppingItemSummary(
        itemId, listId, itemName, category, quantity, priceEstimate, purchaseStatus, remindAtMs, priority
    )

    /**
     * Suspends because it reads the list's items to count them: all items, those at status [1],
     * and those at status [0]. Items at any other status count only in the total.
     */
    internal suspend fun ShoppingListEntity.toShoppingListSummary(): ShoppingListSummary {
        val items = db.dao().shoppingItemsByList(listId)
        return ShoppingListSummary(
            listId,
            festivalName,
            budget,
            deadlineMs,
            items.size,
            items.count { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] },
            items.count { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] },
            updatedAtMs
        )
    }

    internal fun ShoppingTemplateEntity.toShoppingTemplateSummary(): ShoppingTemplateSummary {
        // Counts raw array entries, so an entry that parseTemplateItems would reject still counts
        // here. Malformed JSON gives 0.
        val itemCount = try {
            JSONArray(itemsJson).length()
        } catch (e: Exception) {
            0
        }
        return ShoppingTemplateSummary(
            templateId, templateName, scene, budgetRange, itemCount, reminderRule, reuseCount, isPreset
        )
    }

    private fun WishCheckinEntity.toWishCheckinSummary(): WishCheckinSummary =
        WishCheckinSummary(checkinId, wishId, dateMs, note, status, createdAtMs)

    private fun WishEntity.toWishSummary(): WishSummary {
        // An out-of-range stage, such as 0 or one past the last, falls back to the first stage's
        // name, while stage itself is kept as stored.
        val stageName = JCHB_WISH_STAGES.getOrElse(stage - 1) { JCHB_WISH_STAGES[0] }
        return WishSummary(wishId, name, targetDateMs, stage, stageName, progress, streakDays, updatedAtMs)
    }

    // Function forms of the mappers, for callers that use JchbRepository.toX(entity) or JchbRepository::toX.
    @JvmName("ideaSummaryOf") internal fun toIdeaSummary(idea: IdeaEntity): IdeaSummary = idea.toIdeaSummary()
    /**
     * Each forwarder needs a JvmName different from its extension's, because a member toX(entity)
     * and an extension entity.toX() compile to the same JVM signature and would clash.
     */
    @JvmName("memorySummaryOf") internal fun toMemorySummary(memory: MemoryEntity): MemorySummary = memory.toMemorySummary()
    @JvmName("listSummaryOf") internal suspend fun toShoppingListSummary(list: ShoppingListEntity): ShoppingListSummary = list.toShoppingListSummary()
    @JvmName("checkinSummaryOf") internal fun toWishCheckinSummary(checkin: WishCheckinEntity): WishCheckinSummary = checkin.toWishCheckinSummary()
    @JvmName("wishSummaryOf") internal fun toWishSummary(wish: WishEntity): WishSummary = wish.toWishSummary()

    // Start of the current week, with Monday as the first day.
    private fun weekStartMs(): Long {
        val calendar = Calendar.getInstance()
        // firstDayOfWeek is set before DAY_OF_WEEK so that moving to Monday stays inside a
        // Monday-to-Sunday week. On a Sunday this goes back six days rather than forward one.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // Clearing the time fields gives Monday's local midnight, the same form that dayStartMs
        // produces.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * price is 0.0 when the template entry has no price.
     */
    data class TemplateItem(val name: String, val category: String, val qty: String, val price: Double)
}
