/*
 * Fixed, read-only lists of Chinese label strings, one per kind of value; listOf keeps the order
 * written here, and each is a top-level val shared without an enclosing object.
 */
package com.torrerix.jchb.data


val JCHB_IDEA_CATEGORIES: List<String> = listOf("开运布置", "节日仪式", "心愿激励",
        "喜事筹备")
val JCHB_OUTFIT_OCCASIONS: List<String> = listOf("春节", "生日", "乔迁", "家庭聚会", "通勤",
        "出行", "开业", "婚礼", "朋友聚会")
val JCHB_OUTFIT_COLORS: List<String> = listOf("红", "红黑", "金", "青绿", "蓝", "米白", "黑金",
        "粉", "绿", "红牛仔")
val JCHB_WISH_STAGES: List<String> = listOf("立意", "筹备", "推进", "收成")
val JCHB_CHECKIN_STATUSES: List<String> = listOf("已完成", "部分完成", "跳过")
val JCHB_SHOPPING_CATEGORIES: List<String> = listOf("红包物品", "礼品", "装饰用品", "年货")
val JCHB_PURCHASE_STATUSES: List<String> = listOf("待买", "已购")
val JCHB_EVENT_TYPES: List<String> = listOf("家庭团聚", "生日", "乔迁", "开业", "升学")
val JCHB_PREP_STEP_NAMES: List<String> = listOf("提前准备", "当天使用", "收尾整理")
