/*
 * Shows the contacts screen, sets "Contatti" as the title of the shared navigation bar and makes
 * its back button act like the system back action.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import it.sbe.bonelliclassic.and.databinding.ActivityContattiBinding

class ContattiActivity : AppCompatActivity() {

    lateinit var binding: ActivityContattiBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContattiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigation.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.navigation.txtTitle.text = "Contatti"
    }
}
