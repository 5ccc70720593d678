/*
 * Third and last recovery step, whose button finishes the hosting RecoverActivity instead of
 * moving the pager, so the earlier steps are not revisited on the way out.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.recover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.sbe.bonelliclassic.and.databinding.FragmentRecoverPasswordStepTreBinding

class RecoverStepTreFragment : Fragment() {

    lateinit var binding: FragmentRecoverPasswordStepTreBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentRecoverPasswordStepTreBinding.inflate(
            inflater,
            container,
            false
        )

        binding.btnAccettaContinua.setOnClickListener {
            // Requires RecoverActivity as host; any other activity makes this cast throw.
            val activity: RecoverActivity = requireActivity() as RecoverActivity
            // The last step ends the flow.
            activity.finish()
        }

        return binding.root

    }
}
