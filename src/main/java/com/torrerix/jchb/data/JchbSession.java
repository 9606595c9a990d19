package com.torrerix.jchb.data;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class JchbSession {
    public static final int $stable = 0;
    @NotNull
    public static final JchbSession INSTANCE = new JchbSession();
    @NotNull
    private static final MutableIntState refreshKey = SnapshotIntStateKt.mutableIntStateOf(0);

    private JchbSession() {}

    /**
     * Each call yields a new value, so composables that read refreshKey recompose; the count
     * starts at 0.
     */
    public final void bump() {
        refreshKey.setIntValue(refreshKey.getIntValue() + 1);
    }

    @NotNull
    public final MutableIntState getRefreshKey() {
        return refreshKey;
    }
}
