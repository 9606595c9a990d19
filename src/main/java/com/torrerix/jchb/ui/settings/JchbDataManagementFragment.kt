/*
 * Hosts a Compose data management screen and turns its three callbacks into Android document
 * actions: export writes a JSON string to a file the user picks, import reads a picked JSON file
 * into JchbRepository, and clear asks for confirmation before wiping user data. Export takes two
 * steps, because the JSON waits in pendingExportJson while the system picker is open and is
 * written only when the picker returns. A successful import or clear is followed by
 * JchbSession.bump(). The lifecycle overrides call super first, then pass the same event to
 * FragmentTrackHelper.
 */
package com.torrerix.jchb.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.theme.JchbTheme
import com.torrerix.jchb.ui.common.showJchbSaveToast
import com.torrerix.jchb.ui.common.showJchbToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

class JchbDataManagementFragment : Fragment() {
    // Export JSON kept until the user has picked the target document.
    private var pendingExportJson: String? = null
    /**
     * Both launchers are registered as field initializers, since the Activity Result API needs
     * registration before the fragment is started.
     */
    private val createDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json"),
    ) { uri ->
        val json = pendingExportJson ?: return@registerForActivityResult
        // Cleared before the uri check, so a cancelled picker (null uri) also discards the JSON
        // and the next export starts fresh.
        pendingExportJson = null

        uri ?: return@registerForActivityResult
        runCatching {
            // use closes the stream even when write throws, and any exception falls through to
            // onFailure.
            requireContext().contentResolver.openOutputStream(uri)?.use {
                it.write(json.toByteArray(Charsets.UTF_8))
            }
            requireContext().showJchbSaveToast(R.string.jchb_export_success)
        }.onFailure {
            requireContext().showJchbToast(getString(R.string.jchb_action_unavailable))
        }
    }
    private val openDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        uri ?: return@registerForActivityResult
        // The view lifecycle scope cancels the import if the view is destroyed while it runs.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                // A null stream becomes an exception through error, so it gets the same failure
                // toast as a read or parse failure.
                val text = requireContext().contentResolver.openInputStream(uri)
                    ?.use { it.bufferedReader(Charsets.UTF_8).readText() }
                    ?: error("empty")
                // If importBackup throws, bump and the success toast are skipped.
                JchbRepository.importBackup(text)
                JchbSession.bump()
                requireContext().showJchbSaveToast(R.string.jchb_import_success)
            }.onFailure {
                requireContext().showJchbToast(getString(R.string.jchb_action_unavailable))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                JchbTheme {
                    // onExport must store the JSON before launching the picker, because the picker
                    // callback reads it from pendingExportJson. The suggested file name carries
                    // the current millisecond time.
                    DataManagementRoute(
                        onExport = { json ->
                            pendingExportJson = json
                            createDocumentLauncher.launch("jchb_backup_${System.currentTimeMillis()}.json")
                        },
                        onImport = {
                            openDocumentLauncher.launch(arrayOf("application/json"))
                        },
                        onClear = {
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.jchb_clear_confirm_title)
                                .setMessage(R.string.jchb_clear_confirm_body)
                                .setNegativeButton(R.string.jchb_cancel, null)
                                .setPositiveButton(R.string.jchb_clear_data) { _, _ ->
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        // The negative button has a null listener, so it only
                                        // dismisses the dialog. Clearing runs only from the
                                        // positive button, inside the view lifecycle scope.
                                        JchbRepository.clearUserData()
                                        JchbSession.bump()
                                        requireContext().showJchbSaveToast(R.string.jchb_cleared)
                                    }
                                }
                                .show()
                        },
                    )
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // As in the other overrides, super runs before the event reaches FragmentTrackHelper.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
