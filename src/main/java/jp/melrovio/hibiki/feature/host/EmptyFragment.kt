/*
 * Fragment that only inflates the empty layout and returns its root view.
 */
package jp.melrovio.hibiki.feature.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import jp.melrovio.hibiki.databinding.FragmentEmptyBinding

class EmptyFragment : Fragment() {

    private var _binding: FragmentEmptyBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentEmptyBinding.inflate(inflater, container, false)
        // Tied to the view lifecycle, so bound observers stop when the view is destroyed rather
        // than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
