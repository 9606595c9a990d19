/*
 * Returns true only when the trimmed apkChannel equals the constant; a null listener or channel
 * yields false.
 */
package com.torrerix.jchb.ui.common

import com.relax.audit.api.PageHandler

private const val CHANNEL_HIDE_FEEDBACK_AND_PRIVACY_SETTINGS = "104"

fun jchbShouldHideFeedbackAndPrivacySettings(): Boolean {
    return PageHandler.pageActionListener?.apkChannel?.trim() == CHANNEL_HIDE_FEEDBACK_AND_PRIVACY_SETTINGS
}
