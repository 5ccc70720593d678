/*
 * Third and last registration step, whose button finishes the hosting RegistratiActivity instead
 * of advancing the pager. This closes registration from the page where txtAnnulla is shown.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.registrati

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRegistrazioneStepTreBinding

class RegistrazioneStepTreFragment : Fragment() {

    lateinit var binding: FragmentRegistrazioneStepTreBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager attaches the returned root.
        binding = FragmentRegistrazioneStepTreBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnAccettaContinua.setOnClickListener {
            // Requires RegistratiActivity as host; otherwise the cast throws ClassCastException.
            val activity: RegistratiActivity = requireActivity() as RegistratiActivity
            // The last step ends the flow.
            activity.finish()
        }

        return binding.root


    }
}
