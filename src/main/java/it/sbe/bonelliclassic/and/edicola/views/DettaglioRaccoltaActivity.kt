/*
 * Shows one newsstand collection. onCreate reads the collection code from the launching intent and
 * asks CallAPI for its detail. Only when a non-null response arrives is it stored in
 * newsstandCollection, after which loadView fills the screen. loadView picks the background colour
 * from the collection's typeName, sets the title and lays the issues out as IssueAdapter cells in
 * a grid whose column count depends on device type and orientation. A progress indicator is
 * visible while the request runs and is hidden on either outcome.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.NewsstandCollection
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityDettaglioRaccoltaBinding
import it.sbe.bonelliclassic.and.edicola.adapters.IssueAdapter

class DettaglioRaccoltaActivity : AppCompatActivity() {

    lateinit var binding: ActivityDettaglioRaccoltaBinding
    /**
     * Assigned only in the success callback of loadCollection, so reading it before a response
     * arrives throws.
     */
    lateinit var newsstandCollection: NewsstandCollection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDettaglioRaccoltaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait, while tablets can still rotate, which loadView reflects
        // in its column count.
        if(!Params.getInstance()?.isTablet()!!) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The launching intent must carry a collection_code string extra; without it this throws
        // before any request is made.
        val collectionCode = intent.getStringExtra("collection_code")!!
        loadCollection(collectionCode)
    }

    private fun loadView(){

        val raccolta = newsstandCollection.collection!!
        binding.btnBack.setOnClickListener { onBackPressed() }

        // MAIN_ISSUE and RANK_ISSUE share the main background, BACKGROUND_ISSUE uses the primary
        // colour, and any other or null type falls back to the menu colour.
        binding.llContainer.background = when(raccolta.typeName){
            "MAIN_ISSUE" -> AppCompatResources.getDrawable(binding.root.context, R.color.main_background)
            "RANK_ISSUE" -> AppCompatResources.getDrawable(binding.root.context, R.color.main_background)
            "BACKGROUND_ISSUE" -> AppCompatResources.getDrawable(binding.root.context, R.color.primaryColor)
            else -> AppCompatResources.getDrawable(binding.root.context, R.color.menu_color)
        }
        binding.txtTitle.text = raccolta.name

        // Column count: tablet portrait 5, tablet landscape 7, phone 3, since phones were forced
        // to portrait in onCreate.
        if(Params.getInstance()?.isTablet()!!){
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                binding.rvRaccolta.layoutManager = GridLayoutManager(this, 5)
            } else{
                binding.rvRaccolta.layoutManager = GridLayoutManager(this, 7)
            }
        } else{
            binding.rvRaccolta.layoutManager = GridLayoutManager(this, 3)
        }
        // The collection must have non-null issues and typeName here, or the adapter is never
        // created and this throws.
        binding.rvRaccolta.adapter = IssueAdapter(raccolta.issues!! as ArrayList<Issue>, raccolta.typeName!!, null, 2)

        // Set custom space item decorator to the recyclerview.

        val smallPadding = resources.getDimensionPixelSize(R.dimen.standard_space)
        val spaceItemDecoration = SpacesItemDecoration(smallPadding)

        binding.rvRaccolta.addItemDecoration(spaceItemDecoration)
    }

    private fun loadCollection(collectionCode: String) {
        binding.progress.visibility = View.VISIBLE
        val callAPI = CallAPI.getInstance()!!
        // The callback updates views directly, so the work that fills the screen runs only after a
        // response comes back.
        callAPI.getNewsstandDetail(this, collectionCode, object: ResponseInterface<NewsstandCollection>{
            override fun onResponseLoaded(response: NewsstandCollection?) {
                binding.progress.visibility = View.GONE
                // A null response hides the progress but leaves the screen unfilled and
                // newsstandCollection unassigned.
                response?.let{
                    newsstandCollection = it
                    loadView()
                }
            }

            override fun onResponseFailed(message: String) {
                binding.progress.visibility = View.GONE
                // A failure is only written to standard output, so the user sees an empty screen
                // with no progress indicator.
                print(message)
            }

        })
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState)
    }
}
