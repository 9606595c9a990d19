/*
 * Builds a backup of the user's data as a JSON string. It reads each table through the DAO with
 * fixed row caps and copies each row read into a matching Backup record. It then bundles the
 * records in a version-1 BackupPayload and serializes it. The export time is written to settings
 * before any table is read.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.backupData(): String {
    val dao = db.dao()
    // One timestamp feeds both the settings stamp and exportedAtMs, so the two always match.
    val now = System.currentTimeMillis()
    settings.lastBackupTimeMs = now
    // Caps are 500 rows for ideas, blessings, outfits, items per list and check-ins per wish, and
    // 200 for lists, wishes and memories.
    val payload = BackupPayload(
        version = 1,
        exportedAtMs = now,
        ideas = dao.userIdeas(500).map {
            // Arguments are positional, so their order must follow BackupIdea's parameters;
            // swapping two fields of the same type would still compile but scramble the backup.
            BackupIdea(
                it.ideaId,
                it.title,
                it.category,
                it.summary,
                it.stepsJson,
                it.itemsJson,
                it.estimatedCost,
                it.estimatedTime,
                it.tagsJson,
                it.favorite,
                it.favoritedAtMs,
                it.updatedAtMs,
            )
        },
        // Preset blessings ship with the app, so only user ones are backed up.
        blessings = dao.blessings(500).filter { !it.isPreset }.map {
            // Preset rows count toward the 500 read, so they reduce how many user blessings can be
            // kept.
            BackupBlessing(
                it.templateId,
                it.title,
                it.scene,
                it.targetUser,
                it.tone,
                it.content,
                it.replaceableWordsJson,
                it.usageBoundary,
                it.favorite,
                it.usedCount,
                it.lastUsedAtMs,
                it.updatedAtMs,
            )
        },
        outfits = dao.outfits(500).map {
            BackupOutfit(
                it.outfitId,
                it.dateMs,
                it.occasion,
                it.mainColor,
                it.itemsNote,
                it.mood,
                it.remindAtMs,
                it.satisfaction,
                it.reuseCount,
                it.isFavorite,
                it.createdAtMs,
            )
        },
        shoppingLists = dao.shoppingLists(200).map {
            BackupShoppingList(
                it.listId,
                it.festivalName,
                it.budget,
                it.deadlineMs,
                it.createdAtMs,
                it.updatedAtMs,
            )
        },
        shoppingItems = dao.shoppingLists(200).flatMap { list ->
            dao.shoppingItemsByList(list.listId, 500)
        }.map {
            // Items come list by list from a second read of up to 200 lists, so at most 200 × 500
            // = 100,000 items, each keeping its listId.
            BackupShoppingItem(
                it.itemId,
                it.listId,
                it.itemName,
                it.category,
                it.quantity,
                it.priceEstimate,
                it.purchaseStatus,
                it.remindAtMs,
                it.priority,
                it.createdAtMs,
            )
        },
        wishes = dao.wishes(200).map {
            BackupWish(
                it.wishId,
                it.name,
                it.targetDateMs,
                it.stage,
                it.progress,
                it.streakDays,
                it.createdAtMs,
                it.updatedAtMs,
            )
        },
        wishCheckins = dao.wishes(200).flatMap { wish ->
            dao.checkinsByWish(wish.wishId, 500)
        }.map {
            // Check-ins are gathered the same way per wish, giving at most 200 × 500 = 100,000
            // rows.
            BackupWishCheckin(
                it.checkinId,
                it.wishId,
                it.dateMs,
                it.note,
                it.status,
                it.createdAtMs,
            )
        },
        memories = dao.memories(200).map {
            BackupMemory(
                it.memoryId,
                it.title,
                it.eventType,
                it.dateMs,
                it.participants,
                it.locationNote,
                it.linkedListIdsJson,
                it.highlightsJson,
                it.highlightFavorite,
                it.createdAtMs,
                it.updatedAtMs,
            )
        },
    )
    // backupPayloadToJson builds the JSON form, and its toString() is the returned text.
    return backupPayloadToJson(payload).toString()
}
