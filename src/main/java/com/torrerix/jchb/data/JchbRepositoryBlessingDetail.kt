/*
 * Fetches one blessing by templateId as a BlessingDetail, or null if absent.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.blessingDetail(templateId: String): BlessingDetail? = db.dao().blessingById(templateId)?.toBlessingDetail()
