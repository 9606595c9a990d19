/*
 * Hosts the app in one activity whose only content is the entry fragment placed in
 * android.R.id.content. A self-rescheduling Runnable on the decor view runs the reminder check,
 * started in onResume and stopped in onPause, so checks happen only while the activity is in the
 * foreground.
 */
package com.torrerix.jchb

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.ui.common.JchbEntryFragment
import kotlinx.coroutines.launch

/**
 * 启动 Activity：先初始化数据仓库（数据库、设置、预置数据），再挂上 JC-HB 入口；
 * 首次启动须同意隐私政策。前台运行时每分钟检查一次到点的提醒。
 */
class MainActivity : AppCompatActivity() {

    /** pollReminders 只认当前这一分钟，所以每次都排到下一分钟开头。 */
    private val reminderTick = object : Runnable {
        override fun run() {
            lifecycleScope.launch { JchbRepository.pollReminders(applicationContext) }
            // The delay is the time left to the next whole minute: at 45,300 ms past a minute,
            // 60,000 - 45,300 = 14,700 ms, so ticks stay on minute boundaries however long a check
            // takes.
            window.decorView.postDelayed(this, 60_000L - System.currentTimeMillis() % 60_000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JchbRepository.init(this)
        if (savedInstanceState == null) {
            val entry = JchbEntryFragment()
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, entry, TAG_ENTRY)
                .setPrimaryNavigationFragment(entry)
                .commit()
        }
        val settings = JchbRepository.settingsStore()
        if (!settings.privacyAccepted) {
            AlertDialog.Builder(this)
                .setTitle(R.string.jchb_privacy_dialog_title)
                .setMessage(R.string.jchb_privacy_dialog_body)
                .setCancelable(false)
                .setPositiveButton(R.string.jchb_agree) { _, _ -> settings.privacyAccepted = true }
                .setNegativeButton(R.string.jchb_decline) { _, _ -> finish() }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post(reminderTick)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending tick ends the chain; without it the ticks would keep running in the
        // background, and the next onResume would start a second chain beside the first.
        window.decorView.removeCallbacks(reminderTick)
    }

    companion object {
        const val TAG_ENTRY = "jchb_entry"
    }
}
