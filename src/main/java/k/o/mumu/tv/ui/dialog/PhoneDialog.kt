/*
 * A dialog fragment that only inflates its bound layout and shows it without a title bar.
 */
package k.o.mumu.tv.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import k.o.mumu.tv.databinding.DialogPhoneBinding

class PhoneDialog : DialogFragment() {

    private lateinit var binding: DialogPhoneBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPhoneBinding.inflate(inflater)
        // If dialog is null, nothing is requested and the title bar keeps its default.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }
}
