/*
 * Profile values whose defaults are used when a field is omitted at construction.
 */
package com.torrerix.jchb.data

data class JchbProfileSettings(
    val nickname: String = "本地喜气账户",
    val avatarEmoji: String = "喜"
)
