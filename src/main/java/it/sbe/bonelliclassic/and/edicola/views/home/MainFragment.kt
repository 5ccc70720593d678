/*
 * Builds the home screen: an auto-advancing horizontal header carousel from HomeActivity's
 * headerNews and a list of collections from the shared newstand data. The carousel snaps one page
 * at a time, shows a LinePagerIndicator and is advanced by a Handler runnable every 4.5 seconds.
 * That runnable is re-posted whenever scrolling goes idle, and onDestroyView drops any pending
 * post. On each onResume, a "CONTINUA_A_LEGGERE" entry at index 0 of newstand.data is replaced,
 * added or removed in place to match the issues loaded from the database, and the collection
 * adapter is then notified.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import it.libero.rest.model.edicola.NewsstandItem
import it.sbe.bonelliclassic.and.databinding.FragmentMainBinding
import it.sbe.bonelliclassic.and.edicola.adapters.CollectionAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.HeaderNewsAdapter
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity.Companion.newstand

class MainFragment : Fragment() {

    lateinit var binding: FragmentMainBinding
    /**
     * The no-argument constructor binds to the looper of the thread that creates the fragment; the
     * auto-scroll runnable is posted here.
     */
    private val handler = Handler()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentMainBinding.inflate(inflater, container, false)

        // Pull-to-refresh stays off unless the collection list has fewer than two entries, as set
        // further down.
        binding.pullToRefresh?.isEnabled = false
        val layoutManager = object: LinearLayoutManager (context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return true
            } }

        (requireActivity() as HomeActivity).headerNews?.let {
            binding.rvHeader.layoutManager = layoutManager
            // The !! throws if headerNews exists but its data is null.
            binding.rvHeader.adapter = HeaderNewsAdapter((requireActivity() as HomeActivity).headerNews?.data!!)
            PagerSnapHelper().attachToRecyclerView(binding.rvHeader)
            binding.rvHeader.addItemDecoration(LinePagerIndicator())

            val runnable: Runnable = object : Runnable {
                override fun run() {
                    // After the last page the carousel wraps back to the first; otherwise it moves
                    // one page forward.
                    if (layoutManager.findFirstVisibleItemPosition() == binding.rvHeader.adapter!!.itemCount-1){
                        binding.rvHeader.smoothScrollToPosition(0)
                    } else {
                        binding.rvHeader.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition()+1)

                    }
                }
            }

            // Riavvia lo scorrimento automatico quando lo scroll si ferma
            binding.rvHeader.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Removing the pending post first keeps at most one advance queued.
                        // Because each automatic smooth scroll also ends in the idle state, this
                        // listener is what keeps the carousel cycling.
                        handler.removeCallbacks(runnable)
                        handler.postDelayed(runnable, 4500)
                    }
                }
            })

            // The first advance is scheduled here; later ones come from the idle listener.
            handler.postDelayed(runnable, 4500)
        }


        // A grid with a span count of 1 lays the collections out in a single column.
        binding.rvCollection.layoutManager = GridLayoutManager(binding.root.context, 1)

        binding.rvCollection.isNestedScrollingEnabled = false

        if (newstand?.data?.isNotEmpty() == true) {
            // The cast throws if newstand's list is not an ArrayList; onResume relies on the same
            // cast to insert and remove entries.
            binding.rvCollection.adapter = CollectionAdapter(newstand!!.data!! as ArrayList<NewsstandItem>)
            // *** ATTIVA PULLTOREFRESH SE CI SONO MENO DI 2 ELEMENTI
            if (newstand?.data!!.size < 2){
                binding.pullToRefresh?.isEnabled = true
                binding.pullToRefresh?.setOnRefreshListener {
                    // The spinner is cleared at once, without waiting for loadData to finish.
                    binding.pullToRefresh?.isRefreshing = false
                    (requireActivity() as HomeActivity).loadData()
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Auto-scroll advances act on this view only
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // A null or empty result means there are no issues to continue reading, so the else branch
        // below removes any stale entry.
        val collection = (requireActivity() as HomeActivity).loadIssuesFromDb()
        if (!collection.isNullOrEmpty()){
            // CONTINUA A LEGGGERE
            newstand?.data?.let {
                // An empty newstand list is left alone, so the continue-reading row is never the
                // only entry.
                if (newstand?.data?.isNotEmpty() == true) {
                    // SE E' GIA' TROVATO ELIMINO
                    if (newstand!!.data!![0].typeName == "CONTINUA_A_LEGGERE"){
                        (newstand?.data!! as ArrayList<NewsstandItem>).removeAt(0)
                    }
                    // CONTINUA A LEGGERE DA DB E AGGIUNTO
                    val item = NewsstandItem()
                    item.typeName = "CONTINUA_A_LEGGERE"
                    item.name = "Collezione"
                    item.issues = collection
                    (newstand?.data!! as ArrayList<NewsstandItem>).add(0, item)
                    // The whole list is refreshed because the first row was replaced.
                    binding.rvCollection.adapter?.notifyDataSetChanged()
                }
            }
        } else {
            // SE C'ERA ELIMINO CONTINUA A LEGGERE
            newstand?.data?.let {
                if (newstand?.data?.isNotEmpty() == true) {
                    // SE E' GIA' TROVATO ELIMINO
                    if (newstand!!.data!![0].typeName == "CONTINUA_A_LEGGERE"){
                        (newstand?.data!! as ArrayList<NewsstandItem>).removeAt(0)
                        // Notified only when an entry was actually removed.
                        binding.rvCollection.adapter?.notifyDataSetChanged()
                    }
                }

            }
        }

    }

}
