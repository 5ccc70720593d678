/*
 * Sets up the premium newsstand screen. It inflates the layout, wires the navigation back button
 * to the normal back behaviour and sets the title text. The characters list gets a horizontal
 * layout manager and the series list a vertical one.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.sbe.bonelliclassic.and.databinding.ActivityEdicolaPremiumBinding
import it.sbe.bonelliclassic.and.edicola.models.Collana
import it.sbe.bonelliclassic.and.edicola.models.Personaggio

class EdicolaPremiumActivity : AppCompatActivity() {

    lateinit var binding: ActivityEdicolaPremiumBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEdicolaPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var personaggi= ArrayList<Personaggio>()
        for(i in 0 until 10){
            personaggi.add(Personaggio("Tex"))
        }
        // Horizontal orientation makes the characters scroll sideways in a single row, unlike the
        // vertical series list set up below.
        binding.rvPersonaggi.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)


        var collane= ArrayList<Collana>()
        for(i in 0 until 15){
            collane.add(Collana("Dylan Dog"))
        }
        binding.navigation.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.navigation.txtTitle.text = "Edicola Premium"
        binding.rvCollane.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
    }
}
