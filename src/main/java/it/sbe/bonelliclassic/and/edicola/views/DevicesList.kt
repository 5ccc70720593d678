/*
 * Fragment that inflates its devices-list layout through view binding and returns its root; the
 * binding is assigned in onCreateView and must not be read before that call.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentDevicesListBinding

class DevicesList : Fragment() {

    lateinit var binding: FragmentDevicesListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentDevicesListBinding.inflate(inflater, container, false)
        return binding.root
    }
}
