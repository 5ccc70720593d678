/*
 * First recovery step, whose button moves the hosting RecoverActivity's pager from page 0 to page
 * 1.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.recover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRecoverPasswordStepUnoBinding

class RecoverStepUnoFragment : Fragment() {

    lateinit var binding: FragmentRecoverPasswordStepUnoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentRecoverPasswordStepUnoBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnAccettaContinua.setOnClickListener {
            // Works only inside RecoverActivity; in any other host the cast throws
            // ClassCastException.
            val activity: RecoverActivity = requireActivity() as RecoverActivity
            // Changing currentItem fires the activity's page listener, which sets the title to
            // PASSAGGIO 2 DI 3.
            activity.binding.vpRecover.currentItem = 1
        }

        return binding.root

    }
}
