/*
 * Holds one Compose int state; bump adds one, so composables that read it recompose.
 */
package com.torrerix.jchb.data

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

object JchbSession {
    val refreshKey: MutableIntState = mutableIntStateOf(0)

    fun bump() {
        refreshKey.intValue = refreshKey.intValue + 1
    }
}
