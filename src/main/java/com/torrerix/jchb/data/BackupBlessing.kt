/*
 * Flat value record of one blessing template, where the replaceable words stay an unparsed JSON
 * string.
 */
package com.torrerix.jchb.data

data class BackupBlessing(val templateId: String, val title: String, val scene: String, val targetUser: String, val tone: String, val content: String, val replaceableWordsJson: String, val usageBoundary: String, val favorite: Boolean, val usedCount: Int, val lastUsedAtMs: Long, val updatedAtMs: Long)
