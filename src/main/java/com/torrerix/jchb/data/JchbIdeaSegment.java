/*
 * Enumerates four segments and exposes them through a Kotlin EnumEntries list.
 */
package com.torrerix.jchb.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum JchbIdeaSegment {
    ALL,
    FAVORITE,
    PRESET,
    USER;

    /**
     * Created once when the class initializes, so every getEntries call returns this same list.
     */
    private static final EnumEntries<JchbIdeaSegment> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<JchbIdeaSegment> getEntries() {
        return ENTRIES;
    }
}
