/*
 * Stores profile fields, privacy consent, last backup time, four reminder toggles, the check-in
 * reminder time, a seed version and a set of notified keys, all in one private SharedPreferences
 * file. Each getter reads the stored value straight from the preferences, and defaults cover first
 * launch. Each setter writes through apply(), so the new value is visible to later reads at once
 * while the disk write happens in the background. wasNotified and markNotified together let
 * callers skip a key that has already been handled, until clearNotifiedKeys empties the set.
 */
package com.torrerix.jchb.data

import android.content.Context

class JchbSettingsStore(context: Context) {

    private val prefs = context.getSharedPreferences("jchb_settings", Context.MODE_PRIVATE)

    fun loadProfile(): JchbProfileSettings {
        // When a key is missing, the getter returns the default nickname or avatar, and the elvis
        // turns a null result into an empty string.
        return JchbProfileSettings(
            nickname = prefs.getString(KEY_NICK, "本地喜气账户") ?: "",
            avatarEmoji = prefs.getString(KEY_AVATAR, "喜") ?: "",
        )
    }

    /**
     * Both fields go through one editor, so they are applied together.
     */
    fun saveProfile(profile: JchbProfileSettings) {
        prefs.edit()
            .putString(KEY_NICK, profile.nickname)
            .putString(KEY_AVATAR, profile.avatarEmoji)
            .apply()
    }

    var privacyAccepted: Boolean
        get() = prefs.getBoolean(KEY_PRIVACY, false)
        set(value) = prefs.edit().putBoolean(KEY_PRIVACY, value).apply()

    var lastBackupTimeMs: Long
        get() = prefs.getLong(KEY_LAST_BACKUP, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_BACKUP, value).apply()

    var reminderFestival: Boolean
        get() = prefs.getBoolean(KEY_REMINDER_FESTIVAL, false)
        set(value) = prefs.edit().putBoolean(KEY_REMINDER_FESTIVAL, value).apply()

    var reminderOutfit: Boolean
        get() = prefs.getBoolean(KEY_REMINDER_OUTFIT, false)
        set(value) = prefs.edit().putBoolean(KEY_REMINDER_OUTFIT, value).apply()

    var reminderCheckin: Boolean
        get() = prefs.getBoolean(KEY_REMINDER_CHECKIN, false)
        set(value) = prefs.edit().putBoolean(KEY_REMINDER_CHECKIN, value).apply()

    var reminderShopping: Boolean
        get() = prefs.getBoolean(KEY_REMINDER_SHOPPING, false)
        set(value) = prefs.edit().putBoolean(KEY_REMINDER_SHOPPING, value).apply()

    /**
     * Together with the minute default below, the reminder time starts at 20:30 before anything is
     * saved.
     */
    var checkinRemindHour: Int
        get() = prefs.getInt(KEY_CHECKIN_HOUR, 20)
        set(value) = prefs.edit().putInt(KEY_CHECKIN_HOUR, value).apply()

    var checkinRemindMinute: Int
        get() = prefs.getInt(KEY_CHECKIN_MINUTE, 30)
        set(value) = prefs.edit().putInt(KEY_CHECKIN_MINUTE, value).apply()

    /**
     * Returns 0 until saveSeedVersion has stored a value.
     */
    fun loadSeedVersion(): Int = prefs.getInt(KEY_SEED_VERSION, 0)

    fun saveSeedVersion(version: Int) = prefs.edit().putInt(KEY_SEED_VERSION, version).apply()

    fun wasNotified(key: String): Boolean {
        // A missing set counts as empty, so every key reports false until markNotified adds it.
        return prefs.getStringSet(KEY_NOTIFIED, emptySet())?.contains(key) == true
    }

    fun markNotified(key: String) {
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be modified in place.
        val set = prefs.getStringSet(KEY_NOTIFIED, emptySet())?.toMutableSet() ?: mutableSetOf()
        set.add(key)
        // Cap the stored keys at 500 entries, dropping from the front of the set
        if (set.size > 500) {
            // For example, with 501 keys, drop(1) keeps the last 500 in iteration order.
            val recent = set.drop(set.size - 500).toMutableSet()
            prefs.edit().putStringSet(KEY_NOTIFIED, recent).apply()
        } else {
            prefs.edit().putStringSet(KEY_NOTIFIED, set).apply()
        }
    }

    fun clearNotifiedKeys() = prefs.edit().remove(KEY_NOTIFIED).apply()

    companion object {
        private const val KEY_NICK = "nickname"
        private const val KEY_AVATAR = "avatar"
        private const val KEY_PRIVACY = "privacy_accepted"
        private const val KEY_LAST_BACKUP = "last_backup_ms"
        private const val KEY_REMINDER_FESTIVAL = "reminder_festival"
        private const val KEY_REMINDER_OUTFIT = "reminder_outfit"
        private const val KEY_REMINDER_CHECKIN = "reminder_checkin"
        private const val KEY_REMINDER_SHOPPING = "reminder_shopping"
        private const val KEY_CHECKIN_HOUR = "checkin_remind_hour"
        private const val KEY_CHECKIN_MINUTE = "checkin_remind_minute"
        private const val KEY_SEED_VERSION = "seed_version"
        private const val KEY_NOTIFIED = "notified_keys"
    }
}
