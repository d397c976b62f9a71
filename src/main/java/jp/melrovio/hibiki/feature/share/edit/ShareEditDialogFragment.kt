/*
 * Shows a dialog in which the user edits a message, then reports the outcome through the fragment
 * result API under REQUEST. Callers open it with show, which passes the starting text as an
 * argument. They listen for REQUEST and read the outcome with getMessage: the edited text on
 * submit, or null on cancel.
 */
package jp.melrovio.hibiki.feature.share.edit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.melrovio.hibiki.databinding.DialogShareEditBinding

class ShareEditDialogFragment : DialogFragment() {
    /**
     * Set in onCreateDialog and cleared in onDestroyView, so onSubmit must check it for null.
     */
    private var _binding: DialogShareEditBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = DialogShareEditBinding.inflate(
            LayoutInflater.from(context),
            null,
            false,
        ).also { _binding = it }

        // A missing argument leaves the field empty.
        val message = arguments?.getString(REQUEST_MESSAGE).orEmpty()
        binding.editUpdate.setText(message)
        binding.submitButton.setOnClickListener {
            onSubmit()
        }

        isCancelable = true

        return MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Cancelling sends a null message, so a listener can tell a cancel apart from an empty
     * submission, which sends "".
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(
            REQUEST,
            bundleOf(
                RESULT_MESSAGE to null,
            )
        )
        dismiss()
    }

    private fun onSubmit() {
        // If the view is already destroyed, no result is sent.
        val binding = this._binding ?: return

        setFragmentResult(
            REQUEST,
            bundleOf(
                RESULT_MESSAGE to binding.editUpdate.text.toString(),
            )
        )

        dismiss()
    }

    companion object {
        const val REQUEST = "_share_edit"

        fun show(message: String, fm: FragmentManager) {
            val bundle = Bundle().apply { putString(REQUEST_MESSAGE, message) }

            ShareEditDialogFragment()
                .apply { arguments = bundle }
                .show(fm, null)
        }

        /**
         * Returns null for a cancel or for a null bundle.
         */
        fun getMessage(result: Bundle?) =
            result?.getString(RESULT_MESSAGE)

        /**
         * Both keys are "_message", but one lives in the arguments and the other in the result
         * bundle, so they never meet.
         */
        const val REQUEST_MESSAGE = "_message"
        const val RESULT_MESSAGE = "_message"
    }
}
