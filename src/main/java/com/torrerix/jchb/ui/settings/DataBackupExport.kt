/*
 * Hands the repository's backup string to the caller-supplied export callback.
 */
package com.torrerix.jchb.ui.settings

import com.torrerix.jchb.data.JchbRepository

internal suspend fun exportDataBackup(onExport: (String) -> Unit) {
  onExport(JchbRepository.backupData())
}
