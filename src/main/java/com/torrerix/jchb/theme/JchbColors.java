package com.torrerix.jchb.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 暖窝配色 token 单一权威点。
 */
@StabilityInferred(parameters = 0)
public final class JchbColors {

    /**
     * Sole instance. Each colour is held as the raw long of a Compose Color. The lists below wrap
     * values with Color.box_impl where a Color object is required.
     */
    @NotNull
    public static final JchbColors INSTANCE = new JchbColors();

    /** 纸面页面底 #fcfaf4 */
    private static final long Paper = ColorKt.Color(0xFFFCFAF4L);

    /** 奶白拟物基底 #f2f1ec */
    private static final long Surface = ColorKt.Color(0xFFF2F1ECL);

    /** #b8323a */
    private static final long Primary = ColorKt.Color(0xFFB8323AL);

    /** #781d25 */
    private static final long PrimaryDark = ColorKt.Color(0xFF781D25L);

    /** #ffecef */
    private static final long PrimaryLight = ColorKt.Color(0xFFFFECEFL);

    /** #146c70 */
    private static final long Secondary = ColorKt.Color(0xFF146C70L);

    /** #e5f4f2 */
    private static final long SecondaryLight = ColorKt.Color(0xFFE5F4F2L);

    /** #dfa634 */
    private static final long Accent = ColorKt.Color(0xFFDFA634L);

    /** #fff5da */
    private static final long AccentLight = ColorKt.Color(0xFFFFF5DAL);

    /** #6652a6 */
    private static final long Violet = ColorKt.Color(0xFF6652A6L);

    /** #f0ecff */
    private static final long VioletLight = ColorKt.Color(0xFFF0ECFFL);

    /** #2f70b7 */
    private static final long Blue = ColorKt.Color(0xFF2F70B7L);

    /** #eaf3ff */
    private static final long BlueLight = ColorKt.Color(0xFFEAF3FFL);

    /** #2d9365 */
    private static final long Green = ColorKt.Color(0xFF2D9365L);

    /** #e7f5ee */
    private static final long GreenLight = ColorKt.Color(0xFFE7F5EEL);

    /** #e3e0d8 */
    private static final long Gray2 = ColorKt.Color(0xFFE3E0D8L);

    /** #b8b2a7 */
    private static final long Gray3 = ColorKt.Color(0xFFB8B2A7L);

    /** #6d665c */
    private static final long Gray4 = ColorKt.Color(0xFF6D665CL);

    /** #282420 */
    private static final long Gray5 = ColorKt.Color(0xFF282420L);

    /** #22201d 主文字 */
    private static final long Text = ColorKt.Color(0xFF22201DL);

    /** #ffffff 奶白 */
    private static final long Milk = ColorKt.Color(0xFFFFFFFFL);

    /** #8c620e 金字 */
    private static final long GoldText = ColorKt.Color(0xFF8C620EL);

    /** #b8323a 危险 */
    private static final long Danger = ColorKt.Color(0xFFB8323AL);

    /** 别名 [Text]。 */
    private static final long OnWarm = Text;
    /** 别名 [Gray4]。 */
    private static final long OnWarmMuted = Gray4;
    /** 大底暖点面（别名 [Paper]）。 */
    private static final long Cream = Paper;
    /** 卡面容暖点（别名 [Surface]）。 */
    private static final long WarmSurface = Surface;

    /**
     * This is private, so INSTANCE is the only instance. All values are static and fixed when the
     * class loads.
     */
    private JchbColors() { }

    public final long getPaper_0d7_KjU() { return Paper; }
    public final long getSurface_0d7_KjU() { return Surface; }

    public final long getPrimary_0d7_KjU() { return Primary; }
    public final long getPrimaryDark_0d7_KjU() { return PrimaryDark; }
    public final long getPrimaryLight_0d7_KjU() { return PrimaryLight; }
    public final long getSecondary_0d7_KjU() { return Secondary; }
    public final long getSecondaryLight_0d7_KjU() { return SecondaryLight; }
    public final long getAccent_0d7_KjU() { return Accent; }
    public final long getAccentLight_0d7_KjU() { return AccentLight; }

    public final long getViolet_0d7_KjU() { return Violet; }
    public final long getVioletLight_0d7_KjU() { return VioletLight; }
    public final long getBlue_0d7_KjU() { return Blue; }
    public final long getBlueLight_0d7_KjU() { return BlueLight; }
    public final long getGreen_0d7_KjU() { return Green; }
    public final long getGreenLight_0d7_KjU() { return GreenLight; }

    public final long getGray2_0d7_KjU() { return Gray2; }
    public final long getGray3_0d7_KjU() { return Gray3; }
    public final long getGray4_0d7_KjU() { return Gray4; }
    public final long getGray5_0d7_KjU() { return Gray5; }

    public final long getText_0d7_KjU() { return Text; }
    /**
     * Milk equals opaque white, but the gradient lists start from Color.White, not Milk. Changing
     * Milk does not alter them.
     */
    public final long getMilk_0d7_KjU() { return Milk; }
    public final long getGoldText_0d7_KjU() { return GoldText; }
    /**
     * Danger has the same value as Primary but is a separate constant, so retinting Primary leaves
     * Danger unchanged.
     */
    public final long getDanger_0d7_KjU() { return Danger; }

    // ——— 语义化别名 ———

    /** 与 [Text] 相同。 */
    public final long getOnWarm_0d7_KjU() { return OnWarm; }

    /** 与 [Gray4] 相同。 */
    public final long getOnWarmMuted_0d7_KjU() { return OnWarmMuted; }

    /** 与 [Paper] 相同。 */
    public final long getCream_0d7_KjU() { return Cream; }

    /** 与 [Surface] 相同。 */
    public final long getWarmSurface_0d7_KjU() { return WarmSurface; }

    // ——— Gradients（供 Compose Brush 使用的色值列表） ———

    @NotNull
    private static final List<Color> InspireGradient =
        CollectionsKt.listOf(
            Color.box_impl(Color.Companion.getWhite_0d7_KjU()),
            Color.box_impl(PrimaryLight),
            Color.box_impl(AccentLight));
    /**
     * This returns the same list instance on every call. Home shares it too.
     */
    @NotNull
    public final List<Color> getInspireGradient() { return InspireGradient; }

    /**
     * Two stops, from white to a light tint. A Compose Brush spreads the stops evenly across its
     * extent.
     */
    @NotNull
    private static final List<Color> OutfitGradient =
        CollectionsKt.listOf(
            Color.box_impl(Color.Companion.getWhite_0d7_KjU()),
            Color.box_impl(SecondaryLight));
    @NotNull
    public final List<Color> getOutfitGradient() { return OutfitGradient; }

    @NotNull
    private static final List<Color> ShoppingGradient =
        CollectionsKt.listOf(
            Color.box_impl(Color.Companion.getWhite_0d7_KjU()),
            Color.box_impl(AccentLight));
    @NotNull
    public final List<Color> getShoppingGradient() { return ShoppingGradient; }

    @NotNull
    private static final List<Color> WishGradient =
        CollectionsKt.listOf(
            Color.box_impl(Color.Companion.getWhite_0d7_KjU()),
            Color.box_impl(VioletLight));
    @NotNull
    public final List<Color> getWishGradient() { return WishGradient; }

    /**
     * Dark to muted, the reverse direction of the light, white-started lists. ProfileGradient is
     * this same list.
     */
    @NotNull
    private static final List<Color> SettingsGradient =
        CollectionsKt.listOf(Color.box_impl(Gray5), Color.box_impl(OnWarmMuted));
    @NotNull
    public final List<Color> getSettingsGradient() { return SettingsGradient; }

    /** 二色：Primary → Accent */
    @NotNull
    private static final List<Color> ProgressGradient =
        CollectionsKt.listOf(Color.box_impl(Primary), Color.box_impl(Accent));
    /**
     * This is the only list made of two saturated tones, with no white stop.
     */
    @NotNull
    public final List<Color> getProgressGradient() { return ProgressGradient; }

    /**
     * This refers to the InspireGradient list itself, not a copy, so editing InspireGradient
     * changes Home as well.
     */
    @NotNull
    private static final List<Color> HomeGradient = InspireGradient;
    @NotNull
    private static final List<Color> ProfileGradient = SettingsGradient;
    /** 同 [InspireGradient]。 */
    @NotNull
    public final List<Color> getHomeGradient() { return HomeGradient; }
    /** 同 [SettingsGradient]。 */
    @NotNull
    public final List<Color> getProfileGradient() { return ProfileGradient; }

    public static final int $stable = 8;
}
