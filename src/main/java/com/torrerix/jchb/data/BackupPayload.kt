/*
 * Gathers every backed-up record into one snapshot, with one flat list per record kind plus a
 * format version and an export time in milliseconds.
 */
package com.torrerix.jchb.data

/**
 * Every field has a default, so a payload built with no arguments is version 1 with all lists
 * empty.
 */
data class BackupPayload(
    val version: Int = 1,
    val exportedAtMs: Long = 0L,
    val ideas: List<BackupIdea> = emptyList(),
    val blessings: List<BackupBlessing> = emptyList(),
    val outfits: List<BackupOutfit> = emptyList(),
    val shoppingLists: List<BackupShoppingList> = emptyList(),
    val shoppingItems: List<BackupShoppingItem> = emptyList(),
    val wishes: List<BackupWish> = emptyList(),
    val wishCheckins: List<BackupWishCheckin> = emptyList(),
    val memories: List<BackupMemory> = emptyList(),
)
