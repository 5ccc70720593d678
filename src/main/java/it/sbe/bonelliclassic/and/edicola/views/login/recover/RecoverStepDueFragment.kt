/*
 * Second recovery step, whose OK button sends the hosting RecoverActivity's pager to the third
 * page.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.recover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRecoverPasswordStepDueBinding

class RecoverStepDueFragment : Fragment() {

    lateinit var binding: FragmentRecoverPasswordStepDueBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentRecoverPasswordStepDueBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnOk.setOnClickListener {
            // The cast throws ClassCastException unless the fragment is hosted by RecoverActivity,
            // whose public binding holds the pager.
            val activity: RecoverActivity = requireActivity() as RecoverActivity
            // Index 2 is the last of the three pages the adapter reports.
            activity.binding.vpRecover.currentItem = 2
        }

        return binding.root
    }
}
