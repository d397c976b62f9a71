/*
 * Shows a dialog with two tappable rows and hands the user's choice back through the Fragment
 * Result API under REQUEST, then closes itself. A tap stores the matching Selection, while
 * cancelling stores null. Callers open it with show and decode the result bundle with
 * getSelection.
 */
package jp.melrovio.hibiki.feature.sns.select

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import jp.melrovio.hibiki.databinding.DialogSnsSelectBinding

/**
 * SNS選択ダイアログ
 */
class SnsSelectDialogFragment : DialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and cleared there so the destroyed view
     * tree is not kept alive.
     */
    private var _binding: DialogSnsSelectBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogSnsSelectBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            _binding = it
        }

        binding.twitterLayout.setOnClickListener {
            onResult(Selection.TWITTER)
        }
        binding.shareLayout.setOnClickListener {
            onResult(Selection.SHARE)
        }

        return binding.root
    }

    /**
     * Back press or an outside touch reports null, so the listener can tell "no choice" from a
     * choice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onResult(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * The result is set before dismiss so that it is posted while the fragment is still attached.
     */
    private fun onResult(selection: Selection?) {
        setFragmentResult(REQUEST, bundleOf(RESULT_SELECTION to selection))
        dismiss()
    }

    enum class Selection {
        TWITTER, SHARE
    }

    companion object {
        const val REQUEST = "_sns_selection"
        const val RESULT_SELECTION = "_selection"

        fun show(fm: FragmentManager) {
            SnsSelectDialogFragment().show(fm, null)
        }

        fun getSelection(result: Bundle): Selection? {
            // The as? cast turns a stored null, a missing key or any non-Selection value into
            // null.
            return result.getSerializable(RESULT_SELECTION) as? Selection
        }
    }
}
