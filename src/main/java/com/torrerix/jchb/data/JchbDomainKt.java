package com.torrerix.jchb.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Fixed option lists for pickers and filters, built once when the class loads; each getter returns
 * that same instance on every call.
 */
public final class JchbDomainKt {
    @NotNull
    private static final List<String> JCHB_IDEA_CATEGORIES;
    @NotNull
    private static final List<String> JCHB_OUTFIT_OCCASIONS;
    @NotNull
    private static final List<String> JCHB_OUTFIT_COLORS;
    @NotNull
    private static final List<String> JCHB_WISH_STAGES;
    @NotNull
    private static final List<String> JCHB_CHECKIN_STATUSES;
    @NotNull
    private static final List<String> JCHB_SHOPPING_CATEGORIES;
    @NotNull
    private static final List<String> JCHB_PURCHASE_STATUSES;
    @NotNull
    private static final List<String> JCHB_EVENT_TYPES;
    @NotNull
    private static final List<String> JCHB_PREP_STEP_NAMES;

    static {
        // listOf over an array gives a fixed-size list, where add or remove throws
        // UnsupportedOperationException, so new options have to be added here in the order they
        // should appear.
        JCHB_IDEA_CATEGORIES = CollectionsKt.listOf(new String[]{"开运布置", "节日仪式", "心愿激励",
                "喜事筹备"});
        JCHB_OUTFIT_OCCASIONS = CollectionsKt.listOf(new String[]{"春节", "生日", "乔迁", "家庭聚会", "通勤",
                "出行", "开业", "婚礼", "朋友聚会"});
        JCHB_OUTFIT_COLORS = CollectionsKt.listOf(new String[]{"红", "红黑", "金", "青绿", "蓝", "米白", "黑金",
                "粉", "绿", "红牛仔"});
        JCHB_WISH_STAGES = CollectionsKt.listOf(new String[]{"立意", "筹备", "推进", "收成"});
        JCHB_CHECKIN_STATUSES = CollectionsKt.listOf(new String[]{"已完成", "部分完成", "跳过"});
        JCHB_SHOPPING_CATEGORIES = CollectionsKt.listOf(new String[]{"红包物品", "礼品", "装饰用品", "年货"});
        JCHB_PURCHASE_STATUSES = CollectionsKt.listOf(new String[]{"待买", "已购"});
        // "生日", "乔迁" and "开业" also appear in JCHB_OUTFIT_OCCASIONS; the two lists are separate, so
        // editing one leaves the other unchanged.
        JCHB_EVENT_TYPES = CollectionsKt.listOf(new String[]{"家庭团聚", "生日", "乔迁", "开业", "升学"});
        JCHB_PREP_STEP_NAMES = CollectionsKt.listOf(new String[]{"提前准备", "当天使用", "收尾整理"});
    }

    @NotNull
    public static final List<String> getJCHB_CHECKIN_STATUSES() {
        return JCHB_CHECKIN_STATUSES;
    }

    @NotNull
    public static final List<String> getJCHB_EVENT_TYPES() {
        return JCHB_EVENT_TYPES;
    }

    @NotNull
    public static final List<String> getJCHB_IDEA_CATEGORIES() {
        return JCHB_IDEA_CATEGORIES;
    }

    @NotNull
    public static final List<String> getJCHB_OUTFIT_COLORS() {
        return JCHB_OUTFIT_COLORS;
    }

    @NotNull
    public static final List<String> getJCHB_OUTFIT_OCCASIONS() {
        return JCHB_OUTFIT_OCCASIONS;
    }

    @NotNull
    public static final List<String> getJCHB_PREP_STEP_NAMES() {
        return JCHB_PREP_STEP_NAMES;
    }

    @NotNull
    public static final List<String> getJCHB_PURCHASE_STATUSES() {
        return JCHB_PURCHASE_STATUSES;
    }

    @NotNull
    public static final List<String> getJCHB_SHOPPING_CATEGORIES() {
        return JCHB_SHOPPING_CATEGORIES;
    }

    @NotNull
    public static final List<String> getJCHB_WISH_STAGES() {
        return JCHB_WISH_STAGES;
    }
}
