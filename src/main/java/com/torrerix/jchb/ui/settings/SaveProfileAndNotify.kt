/*
 * Saves the edited profile, then bumps the session, shows a toast and runs the caller's callback.
 */
package com.torrerix.jchb.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbProfileSettings
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal suspend fun saveProfileAndNotify(
  context: Context,
  onSaved: () -> Unit,
  nickname: MutableState<String>,
  avatar: MutableState<String>,
) {
  // Only the nickname is trimmed; the avatar value is stored exactly as entered.
  JchbRepository.saveProfile(JchbProfileSettings(nickname.value.trim(), avatar.value))
  JchbSession.bump()
  showJchbSaveToast(context, R.string.jchb_profile_saved)
  // Runs last, so it is reached only if saving, bumping and the toast all return without throwing.
  onSaved()
}
