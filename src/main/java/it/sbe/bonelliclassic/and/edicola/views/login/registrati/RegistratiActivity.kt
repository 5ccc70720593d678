/*
 * Runs a three-step registration flow as ViewPager pages, each page a fragment built by the inner
 * adapter. The step fragments advance the pager through the public binding. The back button and
 * system back step one page back, and close the activity only from the first page. A page listener
 * updates the step title and shows txtAnnulla only on the last page.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.registrati

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import it.sbe.bonelliclassic.and.databinding.ActivityRegistratiBinding

class RegistratiActivity : FragmentActivity() {

    /**
     * Public so the registration fragments can move vpRegistrati; it is assigned in onCreate.
     */
    lateinit var binding: ActivityRegistratiBinding

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = 3

        override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> RegistrazioneStepUnoFragment()
                1 -> RegistrazionetStepDueFragment()
                2 -> RegistrazioneStepTreFragment()
                else -> RegistrazioneStepUnoFragment()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegistratiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        binding.vpRegistrati.adapter = pagerAdapter
        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.vpRegistrati.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                binding.txtTitle.text = "PASSAGGIO ${position + 1} DI 3"
                // Position 2 is the third and last page. Pages 0 and 1 set txtAnnulla to GONE, so
                // it takes no layout space there.
                if (position == 2) {
                    binding.txtAnnulla.visibility = View.VISIBLE
                } else {
                    binding.txtAnnulla.visibility = View.GONE
                }
            }
        })

    }

    override fun onBackPressed() {
        if (binding.vpRegistrati.currentItem == 0) {
            super.onBackPressed()
        } else {
            // From page 1 this returns to page 0 rather than leaving registration.
            binding.vpRegistrati.currentItem = binding.vpRegistrati.currentItem - 1
        }
    }
}
