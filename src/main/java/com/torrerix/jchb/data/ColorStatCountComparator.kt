package com.torrerix.jchb.data

// Orders color stats by count, highest first.
class ColorStatCountComparator : Comparator<ColorStat> {
    /**
     * Arguments are swapped to sort descending, and equal counts compare as 0.
     */
    override fun compare(a: ColorStat, b: ColorStat): Int = compareValues(b.count, a.count)
}
