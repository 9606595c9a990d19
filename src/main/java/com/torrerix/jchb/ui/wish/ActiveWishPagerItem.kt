/*
 * Renders one page of a horizontally paged list of active wishes. Each page is a fixed-width box
 * holding a card, and the card's taps send the wish's id to either the detail callback or the
 * check-in callback.
 */
package com.torrerix.jchb.ui.wish

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.torrerix.jchb.data.ActiveWishCard

internal class ActiveWishPagerItem(
    private val wishes: List<ActiveWishCard>,
    private val pageWidth: Dp,
    private val onWishDetail: (String) -> Unit,
    private val onCheckin: (String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within wishes, so the caller's item count has to equal wishes.size or
        // this lookup throws.
        val wish = wishes[index]
        Box(
            modifier = Modifier.width(pageWidth),
            contentAlignment = Alignment.TopStart
        ) {
            ActiveWishCardContent(
                wish = wish.summary,
                todayCheckedIn = wish.todayCheckedIn,
                onClick = { onWishDetail(wish.summary.wishId) },
                onCheckin = { onCheckin(wish.summary.wishId) }
            )
        }
    }
}
