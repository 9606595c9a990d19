/*
 * Reads the bundled seed JSON from assets and, unless the stored seed version is already current
 * and preset ideas exist, writes its ideas, blessings, shopping templates and color tips into the
 * database through the repository's shared DAO. Each JSON array is mapped item by item into an
 * entity and inserted as one batch, with all four tables written before the seed version is saved
 * to settings. If any read, parse or insert throws, the version is never saved, so the next call
 * tries the whole seed again.
 */
package com.torrerix.jchb.data

import android.content.Context
import com.torrerix.jchb.data.db.BlessingEntity
import com.torrerix.jchb.data.db.ColorTipEntity
import com.torrerix.jchb.data.db.IdeaEntity
import com.torrerix.jchb.data.db.ShoppingTemplateEntity
import org.json.JSONObject

internal class SeedIfNeededBlock(private val context: Context) {
    suspend fun run() {
        // The whole asset is read into memory, and `use` closes the reader; a missing asset throws
        // and stops the run.
        val seedRaw = context.assets.open("jchb_seed.json").bufferedReader().use { it.readText() }
        val seed = JSONObject(seedRaw)
        // `getInt` throws if "version" is absent, so a seed file without a version never seeds.
        val version = seed.getInt("version")
        // Skip seeding when the stored seed is current and preset ideas already exist
        if (JchbRepository.settings.loadSeedVersion() >= version && JchbRepository.db.dao().presetIdeaCount() > 0) return

        // One timestamp is shared by every idea and blessing row written in this run.
        val updatedAt = System.currentTimeMillis()
        val dao = JchbRepository.db.dao()
        // Any missing key makes `getString` or `getJSONArray` throw, which aborts the run before
        // later tables and the version are written.
        dao.insertIdeas(
            seed.getJSONArray("ideas").let { array ->
                (0 until array.length()).map { index ->
                    val item = array.getJSONObject(index)
                    // Nested arrays are stored as their JSON text via `toString()`, and user state
                    // (favorite, favorited time) starts cleared.
                    IdeaEntity(
                        ideaId = item.getString("id"),
                        title = item.getString("title"),
                        category = item.getString("category"),
                        summary = item.getString("summary"),
                        stepsJson = item.getJSONArray("steps").toString(),
                        itemsJson = item.getJSONArray("items").toString(),
                        estimatedCost = item.getDouble("estimated_cost"),
                        estimatedTime = item.getString("estimated_time"),
                        tagsJson = item.getJSONArray("tags").toString(),
                        favorite = false,
                        favoritedAtMs = 0L,
                        updatedAtMs = updatedAt,
                        isPreset = true,
                    )
                }
            },
        )
        dao.insertBlessings(
            seed.getJSONArray("blessings").let { array ->
                (0 until array.length()).map { index ->
                    val item = array.getJSONObject(index)
                    // Usage counters start at zero and the row is marked as preset.
                    BlessingEntity(
                        templateId = item.getString("id"),
                        title = item.getString("title"),
                        scene = item.getString("scene"),
                        targetUser = item.getString("target_user"),
                        tone = item.getString("tone"),
                        content = item.getString("content"),
                        replaceableWordsJson = item.getJSONArray("replaceable_words").toString(),
                        usageBoundary = item.getString("usage_boundary"),
                        favorite = false,
                        usedCount = 0,
                        lastUsedAtMs = 0L,
                        updatedAtMs = updatedAt,
                        isPreset = true,
                    )
                }
            },
        )
        dao.insertShoppingTemplates(
            seed.getJSONArray("shopping_templates").let { array ->
                (0 until array.length()).map { index ->
                    val item = array.getJSONObject(index)
                    // Shopping templates carry no timestamp; reuse starts at zero.
                    ShoppingTemplateEntity(
                        templateId = item.getString("id"),
                        templateName = item.getString("template_name"),
                        scene = item.getString("scene"),
                        budgetRange = item.getString("budget_range"),
                        itemsJson = item.getJSONArray("items").toString(),
                        reminderRule = item.getString("reminder_rule"),
                        reuseCount = 0,
                        isPreset = true,
                    )
                }
            },
        )
        dao.insertColorTips(
            seed.getJSONArray("color_tips").let { array ->
                (0 until array.length()).map { index ->
                    val item = array.getJSONObject(index)
                    // Color tips keep every field as a plain string and have no preset or favorite
                    // flag.
                    ColorTipEntity(
                        tipId = item.getString("id"),
                        colorTheme = item.getString("color_theme"),
                        scenes = item.getString("scenes"),
                        tips = item.getString("tips"),
                        avoid = item.getString("avoid"),
                    )
                }
            },
        )
        // Saved only after all four inserts succeed, so the skip check above can trust it.
        JchbRepository.settings.saveSeedVersion(version)
    }
}
