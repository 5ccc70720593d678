/*
 * Second registration step, whose btnRegistrati moves the hosting RegistratiActivity's pager to
 * the last page.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.registrati

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRegistrazioneStepDueBinding

class RegistrazionetStepDueFragment : Fragment() {

    lateinit var binding: FragmentRegistrazioneStepDueBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentRegistrazioneStepDueBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnRegistrati.setOnClickListener {
            // Casting requireActivity ties this fragment to RegistratiActivity; requireActivity
            // also throws if the fragment is detached.
            val activity: RegistratiActivity = requireActivity() as RegistratiActivity
            // Selecting page 2 makes the activity show PASSAGGIO 3 DI 3 and reveal txtAnnulla.
            activity.binding.vpRegistrati.currentItem = 2
        }

        return binding.root

    }
}
