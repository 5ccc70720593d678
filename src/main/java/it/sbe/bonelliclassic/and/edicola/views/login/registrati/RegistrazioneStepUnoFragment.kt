/*
 * First registration step, whose button advances the hosting RegistratiActivity's pager from page
 * 0 to page 1.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.registrati

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRegistrazioneStepUnoBinding

class RegistrazioneStepUnoFragment : Fragment() {

    lateinit var binding: FragmentRegistrazioneStepUnoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentRegistrazioneStepUnoBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnAccettaContinua.setOnClickListener {
            // Only RegistratiActivity exposes the vpRegistrati binding, so any other host makes
            // this cast throw.
            val activity: RegistratiActivity = requireActivity() as RegistratiActivity
            // This fires the activity's page listener, so the title becomes PASSAGGIO 2 DI 3 and
            // txtAnnulla stays GONE.
            activity.binding.vpRegistrati.currentItem = 1
        }

        return binding.root

    }

}
