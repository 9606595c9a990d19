/*
 * Holds the button label lambdas for the inspire screens; each one emits a single Text in a
 * RowScope, and both favorite labels read the same jchb_favorite string.
 */
package com.torrerix.jchb.ui.inspire

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torrerix.jchb.R

internal val blessingFavoriteText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.jchb_favorite))
}

internal val addToCartText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.jchb_add_to_cart))
}

internal val ideaFavoriteText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.jchb_favorite))
}
