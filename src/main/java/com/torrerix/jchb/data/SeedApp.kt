/*
 * Exposes a suspend entry point that delegates seeding to JchbRepository.seedIfNeeded.
 */
package com.torrerix.jchb.data

import android.content.Context

suspend fun seedApp(app: Context) {
    JchbRepository.seedIfNeeded(app)
}
