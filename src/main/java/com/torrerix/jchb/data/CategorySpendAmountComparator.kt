package com.torrerix.jchb.data

// Orders category spends by amount, largest first.
class CategorySpendAmountComparator : Comparator<CategorySpend> {
    /**
     * Arguments are swapped to sort descending, and equal amounts compare as 0.
     */
    override fun compare(a: CategorySpend, b: CategorySpend): Int = compareValues(b.amount, a.amount)
}
