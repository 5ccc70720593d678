/*
 * Shows the account screen and fills only the shared navigation bar: a back button that calls
 * onBackPressed and the title Account.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import it.sbe.bonelliclassic.and.databinding.ActivityAccountBinding

class AccountActivity : AppCompatActivity() {

    lateinit var binding: ActivityAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigation.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.navigation.txtTitle.text = "Account"

    }
}
