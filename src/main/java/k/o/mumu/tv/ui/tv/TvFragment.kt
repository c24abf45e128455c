/*
 * Inflates FragmentTvBinding as its view and keeps the binding. The lateinit binding is set only
 * in onCreateView, so reading it earlier throws.
 */
package k.o.mumu.tv.ui.tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.tv.databinding.FragmentTvBinding

class TvFragment : BaseFragment() {

    private lateinit var binding: FragmentTvBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTvBinding.inflate(inflater, container, false)
        return binding.root
    }

}
