/*
 * Hands the profile straight to the repository's settings store.
 */
package com.torrerix.jchb.data

suspend fun saveProfile(profile: JchbProfileSettings) {
    JchbRepository.settings.saveProfile(profile)
}
