/*
 * Runs a three-step password recovery flow as ViewPager pages, each page a fragment built by the
 * inner adapter. The step fragments move the pager forward through the public binding. The back
 * button and system back move one page back, and close the activity only from the first page. A
 * page listener keeps the title on the current step.
 */
package it.sbe.bonelliclassic.and.edicola.views.login.recover

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import it.sbe.bonelliclassic.and.databinding.ActivityRecoverPasswordBinding

class RecoverActivity : FragmentActivity() {

    /**
     * Public so the step fragments can move vpRecover; it is assigned in onCreate, and any access
     * before that throws.
     */
    lateinit var binding: ActivityRecoverPasswordBinding

    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = 3

        override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> RecoverStepUnoFragment()
                1 -> RecoverStepDueFragment()
                2 -> RecoverStepTreFragment()
                else -> RecoverStepUnoFragment()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecoverPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        binding.vpRecover.adapter = pagerAdapter
        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.vpRecover.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Position is zero-based, so page 0 shows PASSAGGIO 1 DI 3 and page 2 shows
                // PASSAGGIO 3 DI 3.
                binding.txtTitle.text = "PASSAGGIO ${position + 1} DI 3"
            }
        })
    }

    override fun onBackPressed() {
        if (binding.vpRecover.currentItem == 0) {
            super.onBackPressed()
        } else {
            // From page 2 this goes to page 1 rather than leaving the flow.
            binding.vpRecover.currentItem = binding.vpRecover.currentItem - 1
        }
    }
}
