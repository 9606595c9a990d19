package com.torrerix.jchb.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

/**
 * Room 数据库。暖窝功能的本地持久化根。
 */
@Database(
    entities = {
        IdeaEntity.class,
        BlessingEntity.class,
        OutfitEntity.class,
        ShoppingListEntity.class,
        ShoppingItemEntity.class,
        ShoppingTemplateEntity.class,
        WishEntity.class,
        WishCheckinEntity.class,
        MemoryEntity.class,
        ColorTipEntity.class,
    },
    version = 1,
    exportSchema = false
)
public abstract class JchbDatabase extends RoomDatabase {
    // Room builds the schema from the entity list above. With version 1 and no exported schema,
    // any entity change needs a version bump and a migration, or Room rejects the existing
    // database when it opens.
    /** 暖窝全部数据的单一访问入口。 */
    @NotNull
    public abstract JchbDao dao();
}
