/*
 * Lists the collections held in the static HomeActivity.raccolte as a single-column grid.
 * createRaccoltaListFromNewstand builds a filtered copy of the same data into a new Newsstand.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import it.libero.rest.model.edicola.Newsstand
import it.libero.rest.model.edicola.NewsstandItem
import it.sbe.bonelliclassic.and.databinding.FragmentRaccolteBinding
import it.sbe.bonelliclassic.and.edicola.adapters.CollectionAdapter
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity

class RaccolteFragment() : Fragment() {


    lateinit var binding: FragmentRaccolteBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRaccolteBinding.inflate(inflater, container, false)

        // One span makes the grid behave as a plain vertical list.
        binding.rvRaccolte.layoutManager = GridLayoutManager(binding.root.context, 1)

        // With null or empty data, no adapter is set and the list stays blank.
        if(HomeActivity.raccolte!=null)
            if(!HomeActivity.raccolte!!.data.isNullOrEmpty()) {
                binding.rvRaccolte.adapter =
                    CollectionAdapter(HomeActivity.raccolte?.data as ArrayList<NewsstandItem>)
            }

        return binding.root
    }

    //Tolgo da raccolte le feature CONTINUA_A_LEGGERE e sbe_top_10
    fun createRaccoltaListFromNewstand(): Newsstand {
        var r = Newsstand()
        r.data = ArrayList<NewsstandItem>()
        // Unlike onCreateView, this requires raccolte and its data to be non-null, or the !!
        // asserts throw.
        HomeActivity.raccolte!!.data!!.forEach() {
            // Kept items stay in their original order, and items with a null typeName or codeName
            // are kept.
            if (!it.typeName.equals("CONTINUA_A_LEGGERE") && !it.codeName.equals("sbe_top_10")) {
                (r.data as ArrayList<NewsstandItem>).add(it)
            }
        }
        return r
    }
}
