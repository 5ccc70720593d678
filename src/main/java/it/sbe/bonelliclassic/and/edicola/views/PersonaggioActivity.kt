/*
 * Shows the detail screen for the Character passed in the intent under "selectedPersonaggio". All
 * setup happens in onCreate, once the binding is inflated. The header image is loaded through
 * Glide, and the name, subtitle and description texts are filled in. Each tag becomes a
 * Personaggio chip in a four-column grid. The character's series are shown as covers in a grid
 * whose column count depends on device type and orientation.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import it.libero.rest.Params
import it.libero.rest.model.edicola.Character
import it.libero.rest.model.edicola.Series
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityPersonaggioBinding
import it.sbe.bonelliclassic.and.edicola.adapters.CollanaCoverAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.PersonaggioChipAdapter
import it.sbe.bonelliclassic.and.edicola.models.Personaggio

class PersonaggioActivity :AppCompatActivity(){

    lateinit var binding: ActivityPersonaggioBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonaggioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }


        // The cast throws if the extra is missing or is not a Character, so the opening screen
        // must always put one under this key.
        var personaggio = intent.getSerializableExtra("selectedPersonaggio") as Character

        val glideUrl = GlideUrl(personaggio.coverImage.toString())
        Glide.with(binding.root.context)
            .load(glideUrl)
            .placeholder(R.drawable.header_ricerca)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.imgHeader)

        binding.txtDescrizionePersonaggio.text = personaggio.description
        binding.txtNomePersonaggio.text = personaggio.name
        binding.txtPersonaggioSottotitolo.text = personaggio.subtitle

        val personaggi = ArrayList<Personaggio>()

        // A null tag list leaves the chip grid empty, but a null element inside the list throws at
        // the !! below.
        personaggio.tags?.forEach {

            // This name shadows the outer character only inside the lambda.
            val personaggio= Personaggio(it!!)
            personaggi.add(personaggio)
        }
        binding.rvPersonaggiChip.layoutManager = GridLayoutManager(this, 4)
        binding.rvPersonaggiChip.adapter = PersonaggioChipAdapter(personaggi)

        // This throws if Params.instance is null. Tablets get 5 columns in portrait and 7 in
        // landscape, and phones always get 3.
        if(Params.instance?.isTablet!!) {
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.rvCollane.layoutManager = GridLayoutManager(this, 5)
            }
            else {
                binding.rvCollane.layoutManager = GridLayoutManager(this, 7)
            }
        }
        else {
            binding.rvCollane.layoutManager = GridLayoutManager(this, 3)
        }
        // The cast throws if series is null or is a List that is not an ArrayList.
        binding.rvCollane.adapter = CollanaCoverAdapter(personaggio.series as ArrayList<Series>)

    }
}
