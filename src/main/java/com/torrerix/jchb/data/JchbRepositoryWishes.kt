package com.torrerix.jchb.data

/** Repository operation for wishes. */
suspend fun wishes(limit: Int): List<WishSummary> =
    JchbRepository.db.dao().wishes(limit).map(JchbRepository::toWishSummary)
