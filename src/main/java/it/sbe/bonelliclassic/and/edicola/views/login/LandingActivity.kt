/*
 * Serves as the entry screen, where the user can sign up, sign in or skip straight to
 * HomeActivity. Sign-up and sign-in both start LoginFragment with an "action" extra of "signup" or
 * "login", which LoginFragment reads to choose the web page it loads. When a token is already
 * stored, sign-in opens HomeActivity directly instead. showAccediBottomSheet builds a full-height
 * sign-in sheet whose buttons lead to recovery, registration or home, and it stores the dialog in
 * accediBottomSheet so the sheet's own handlers can dismiss it.
 */
package it.sbe.bonelliclassic.and.edicola.views.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import it.libero.cache.AppSettings
import it.libero.rest.Params
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityLandingBinding
import it.sbe.bonelliclassic.and.databinding.FragmentAccediBinding
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.edicola.views.login.recover.RecoverActivity
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistratiActivity
import it.sbe.bonelliclassic.and.utils.FirebaseAnalyticsManager

class LandingActivity : AppCompatActivity() {

    lateinit var binding: ActivityLandingBinding
    /**
     * Assigned only inside showAccediBottomSheet. The sheet's click handlers read it, which works
     * because show() runs only after the assignment.
     */
    lateinit var accediBottomSheet: BottomSheetDialog
    val analyticsManager by lazy { FirebaseAnalyticsManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait before the layout is inflated, while tablets keep the
        // system's rotation behaviour.
        if (!Params.getInstance()?.isTablet!!) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnRegistrati.setOnClickListener {
            analyticsManager.registerStart()
            // This extra must match the comparison in LoginFragment.onCreate: "signup" loads the
            // register page, and any other value loads the login or profile page.
            Intent(applicationContext, LoginFragment::class.java).let {
                it.putExtra("action", "signup")
                startActivity(it)
            }
        }

        binding.txtSkip.setOnClickListener {
            startActivity(Intent(applicationContext, HomeActivity::class.java))
            // Finishing removes this screen from the back stack, so pressing back in HomeActivity
            // does not return here.
            finish()
        }

        binding.txtAccedi.setOnClickListener {
            // Any non-null token counts as signed in here, even an empty one. Unlike skip, this
            // branch leaves the landing screen on the back stack.
            if (AppSettings.getToken(this) != null) {
                startActivity(Intent(applicationContext, HomeActivity::class.java))
            } else {
                Intent(applicationContext, LoginFragment::class.java).let {
                    it.putExtra("action", "login")
                    startActivity(it)
                }
            }
        }

    }

    fun showAccediBottomSheet() {
        // The sheet is inflated fresh on every call, so each call builds a new dialog and
        // overwrites accediBottomSheet.
        val sheetBinding = FragmentAccediBinding.inflate(layoutInflater)

        sheetBinding.btnClose.setOnClickListener { accediBottomSheet.dismiss() }

        sheetBinding.txtForgetPassword.setOnClickListener {
            startActivity(Intent(applicationContext, RecoverActivity::class.java))
        }

        sheetBinding.txtAbbonati.setOnClickListener {
            startActivity(Intent(applicationContext, RegistratiActivity::class.java))
        }

        sheetBinding.btnAccedi.setOnClickListener {
            // The dialog is dismissed before finish() so it is not left attached to a finishing
            // activity's window.
            accediBottomSheet.dismiss()
            startActivity(Intent(applicationContext, HomeActivity::class.java))
            finish()
        }

        accediBottomSheet = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme).apply {
            setContentView(sheetBinding.root)

            // Reads the display height in pixels and stretches the sheet's container to match it,
            // so in STATE_EXPANDED the sheet covers the whole screen height.
            val metrics = DisplayMetrics()
            this@LandingActivity.window?.windowManager?.defaultDisplay?.getMetrics(metrics)
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                it.layoutParams?.height = metrics.heightPixels
            }

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        accediBottomSheet.show()
    }

    // Lays content out behind transparent system bars with light bar icons
    fun Activity.transparentStatusAndNavigation(systemUiScrim: Int = Color.parseColor("#40000000")) {
        window.apply {

            val params = attributes

            // The scrim colour stays on the navigation bar only below API 26, where dark
            // navigation icons are unavailable. The default "#40000000" is black at alpha 0x40,
            // about 25% opaque.
            @ColorInt var navigationWantTobeColored = systemUiScrim
            @Suppress("DEPRECATION")
            var tempVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tempVisibility = tempVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                navigationWantTobeColored = Color.TRANSPARENT
            }
            // The layout flags let the content draw under both the status bar and the navigation
            // bar.
            tempVisibility = tempVisibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = tempVisibility
            // The translucent flags are cleared because the window ignores statusBarColor while
            // FLAG_TRANSLUCENT_STATUS is set.
            params.flags = params.flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION).inv()

            statusBarColor = Color.TRANSPARENT
            navigationBarColor = navigationWantTobeColored

            // Assigning the attributes back applies the changed flags to the window.
            attributes = params
        }
    }

}
