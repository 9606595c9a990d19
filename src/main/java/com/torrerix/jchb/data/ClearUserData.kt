package com.torrerix.jchb.data

/**
 * Shopping items are cleared before their lists and check-ins before their wishes.
 */
internal suspend fun JchbRepository.clearUserData() {
    val dao = db.dao()
    dao.clearUserIdeas()
    dao.clearUserBlessings()
    dao.clearOutfits()
    dao.clearShoppingItems()
    dao.clearShoppingLists()
    dao.clearWishCheckins()
    dao.clearWishes()
    dao.clearMemories()
    settings.clearNotifiedKeys()
}
