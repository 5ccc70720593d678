/*
 * Shows two grids of issues: locally stored issues whose payed flag is false (the collection) and
 * purchased issues held in the shared HomeActivity.premiumIssues list. On view creation it asks
 * the server for the purchased issues, and either callback ends in buildView. buildView reads the
 * local database, wires both command bars, sets the grid column counts and shows or hides each
 * section. Each command bar fades in an edit mode with select-all, cancel and delete; delete
 * removes database rows and issue folders under filesDir/issues. onResume refreshes the purchase
 * adapter and rebuilds the collection adapter from the current issues list.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import it.db.ConfigurationDB
import it.taldalor.utility.FileUtility
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.arretrati.ArretratiPremiumResponse
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.databinding.FragmentCollezioneBinding
import it.sbe.bonelliclassic.and.edicola.adapters.IssueAdapter
import it.sbe.bonelliclassic.and.edicola.listeners.IssueListener
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import java.io.File

class CollezioneFragment : Fragment, IssueListener {

    /**
     * Set only by the constructors; the no-argument constructor gives 0.
     */
    var type: Int

    lateinit var binding: FragmentCollezioneBinding

    lateinit var configurationDB: ConfigurationDB

    constructor() {
        this.type = 0
    }

    constructor(type: Int){
        this.type = type
    }

    /**
     * Issues from the issues list whose payed flag is false; the same list object backs the
     * collection adapter, so it is cleared and refilled in place.
     */
    var filterdIssues = ArrayList<Issue>()

    /**
     * Every issue read from the local database; it stays null until buildView runs, so earlier
     * filtering yields an empty collection.
     */
    var issues: ArrayList<Issue>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentCollezioneBinding.inflate(inflater, container, false)
        configurationDB = ConfigurationDB(requireContext())

        binding.cmdPremium.title.text = "I miei acquisti"

        // The request answers asynchronously, so the view is returned first and buildView fills it
        // in later.
        loadArretratiPremium()

        return binding.root
    }

    private fun buildView(){
        // An answer that comes after the user left the tab finds the fragment detached.
        if (!isAdded) return

        binding.progress.visibility = View.GONE

        issues = loadIssuesFromDb()
        initCollezioneCommands()
        initPremiumCommands()


        // Column counts: 5 on a portrait tablet, 7 on a landscape tablet and 3 on any phone, the
        // same for both grids.
        if(Params.instance!!.isTablet()) {
            val orientation = this.resources.configuration.orientation
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                binding.rvCollezione.layoutManager = GridLayoutManager(requireContext(), 5)
                binding.rvAcquisti.layoutManager = GridLayoutManager(requireContext(), 5)
            }else {
                binding.rvCollezione.layoutManager = GridLayoutManager(requireContext(), 7)
                binding.rvAcquisti.layoutManager = GridLayoutManager(requireContext(), 7)
            }
        }else{
            binding.rvCollezione.layoutManager = GridLayoutManager(requireContext(), 3)
            binding.rvAcquisti.layoutManager = GridLayoutManager(requireContext(), 3)
        }

        // This also attaches the collection adapter, which the command bar handlers cast and use;
        // showView then decides which sections are visible.
        filterDownloadedissues()

        showView()
    }

    private fun initCollezioneCommands(){
        binding.cmdCollezione.btnShowActions.setOnClickListener {
            val fade = Fade()
            fade.duration = 600
            fade.addTarget(binding.cmdCollezione.llComandi)
            fade.addTarget(binding.cmdCollezione.btnAnnullaActions)
            TransitionManager.beginDelayedTransition(binding.root, fade)
            binding.cmdCollezione.llComandi.visibility = View.VISIBLE
            binding.cmdCollezione.btnAnnullaActions.visibility = View.VISIBLE
            binding.cmdCollezione.btnShowActions.visibility = View.GONE

            (binding.rvCollezione.adapter as IssueAdapter).setToEditMode(true)
        }

        binding.cmdCollezione.btnAnnullaActions.setOnClickListener {
            annulla()
        }
        binding.cmdCollezione.rbSelezionaTutto.setOnClickListener {
            // The button's selected state acts as the toggle, and every filtered issue copies it,
            // so a second tap clears all selections.
            binding.cmdCollezione.rbSelezionaTutto.isSelected = !binding.cmdCollezione.rbSelezionaTutto.isSelected
            filterdIssues.forEach {
                it.selected = binding.cmdCollezione.rbSelezionaTutto.isSelected
            }
            (binding.rvCollezione.adapter as IssueAdapter).notifyDataSetChanged()
        }
        binding.cmdCollezione.llElimina.setOnClickListener {

            // Walks the full issues list rather than the filtered one, removing each selected
            // issue's database row and its whole folder filesDir/issues/<newspaper
            // code>/<issue>/<edition code>/.
            for(issue in issues!!) {
                if(issue.selected){

                    configurationDB.deleteDownloadedIssue(issue)
                    FileUtility.deleteFileOrFolder(
                            File(
                                    requireContext().filesDir
                                            .toString() + "/issues/" + issue.newspaper?.code + "/" + issue.issue + "/" + issue.edition?.code + "/"
                            )
                    )
                }
            }


            // The shared newstand's collection entry is reloaded through the activity after the
            // rows are deleted. issues is then refilled in place from the same list.
            val fromDb = (requireActivity() as HomeActivity).loadIssuesFromDb()
            // If the newstand has a CONTINUA_A_LEGGERE entry, it gets the reloaded list; when
            // there is no such entry the safe calls skip the assignment.
            HomeActivity.newstand?.data?.firstOrNull { it.typeName == "CONTINUA_A_LEGGERE" }?.issues = fromDb
            issues?.clear()
            issues?.addAll(fromDb)
            // The collection is filtered again and its adapter rebuilt, so deleted issues
            // disappear from the grid.
            filterDownloadedissues()
            showView()
            // Select-all is reset, but the grid stays in edit mode after a delete.
            binding.cmdCollezione.rbSelezionaTutto.isSelected = false
            (binding.rvCollezione.adapter as IssueAdapter).setToEditMode(true)
        }

    }

    /**
     * Leaves purchase edit mode: the fade targets only the show-actions button, so it fades back
     * in while the command row hides, and every purchased issue is deselected.
     */
    private fun annullaPremium(){
        val fade = Fade()
        fade.duration = 600
        fade.addTarget(binding.cmdPremium.btnShowActions)
        TransitionManager.beginDelayedTransition(binding.root, fade)
        binding.cmdPremium.llComandi.visibility = View.GONE
        binding.cmdPremium.btnAnnullaActions.visibility = View.GONE
        binding.cmdPremium.btnShowActions.visibility = View.VISIBLE
        binding.cmdPremium.rbSelezionaTutto.isSelected = false
        HomeActivity.premiumIssues?.forEach {
            it.selected = false
        }
        (binding.rvAcquisti.adapter as IssueAdapter).setToEditMode(false)
    }

    /**
     * Leaves collection edit mode. Select-all is set to false first, so the loop clears the
     * selection on every issue in issues.
     */
    private fun annulla(){

        val fade = Fade()
        fade.duration = 600
        fade.addTarget(binding.cmdCollezione.btnShowActions)
        TransitionManager.beginDelayedTransition(binding.root, fade)
        binding.cmdCollezione.llComandi.visibility = View.GONE
        binding.cmdCollezione.btnAnnullaActions.visibility = View.GONE
        binding.cmdCollezione.btnShowActions.visibility = View.VISIBLE
        binding.cmdCollezione.rbSelezionaTutto.isSelected = false
        issues?.forEach {
            it.selected = binding.cmdCollezione.rbSelezionaTutto.isSelected
        }
        (binding.rvCollezione.adapter as IssueAdapter).setToEditMode(false)
    }

    private fun initPremiumCommands(){
        binding.cmdPremium.btnShowActions.setOnClickListener {
            val fade = Fade()
            fade.duration = 600
            fade.addTarget(binding.cmdPremium.llComandi)
            fade.addTarget(binding.cmdPremium.btnAnnullaActions)
            TransitionManager.beginDelayedTransition(binding.root, fade)
            binding.cmdPremium.llComandi.visibility = View.VISIBLE
            binding.cmdPremium.btnAnnullaActions.visibility = View.VISIBLE
            binding.cmdPremium.btnShowActions.visibility = View.GONE

            (binding.rvAcquisti.adapter as IssueAdapter).setToEditMode(true)
        }

        binding.cmdPremium.btnAnnullaActions.setOnClickListener {
            annullaPremium()
        }

        binding.cmdPremium.rbSelezionaTutto.setOnClickListener {
            binding.cmdPremium.rbSelezionaTutto.isSelected = !binding.cmdPremium.rbSelezionaTutto.isSelected
            // Only downloaded purchases can be selected, since only they have local files to
            // delete; each changed row is refreshed by its index in the shared list.
            HomeActivity.premiumIssues?.forEachIndexed { index, it ->
                if(it.downloaded){
                    it.selected = binding.cmdPremium.rbSelezionaTutto.isSelected
                    (binding.rvAcquisti.adapter as IssueAdapter).notifyItemChanged(index)
                }
            }

        }

        // Deleting a purchase frees its local files but keeps it in the list as payed and not
        // downloaded, so it can be downloaded again.
        binding.cmdPremium.llElimina.setOnClickListener {
            HomeActivity.premiumIssues?.forEachIndexed { index, issue ->
                if (issue.selected) {
                    // The row is looked up by newspaper code, issue and edition code; with no
                    // matching row only the files are removed.
                    val downloadedIssue = configurationDB.getDownloadedIssue(
                            issue.newspaper!!.code,
                            issue.issue,
                            issue.edition!!.code
                    )
                    if (downloadedIssue != null)
                        configurationDB.deleteDownloadedIssue(downloadedIssue)

                    // The cover is kept so the grid can still show the issue after its content is
                    // gone.
                    FileUtility.deleteFileOrFolderExludeCover(
                            File(
                                    requireContext().filesDir
                                            .toString() + "/issues/" + issue.newspaper?.code + "/" + issue.issue + "/" + issue.edition?.code + "/"
                            )
                    )
                    // The other edition's folder is cleared as well: edition BN also clears COL,
                    // and any other edition also clears BN. For example, edition COL of issue 12
                    // clears .../12/COL/ and .../12/BN/.
                    if(issue.edition?.code == "BN"){
                        FileUtility.deleteFileOrFolderExludeCover(
                                File(
                                        requireContext().filesDir
                                                .toString() + "/issues/" + issue.newspaper?.code + "/" + issue.issue + "/COL/"
                                )
                        )
                    }else{
                        FileUtility.deleteFileOrFolderExludeCover(
                                File(
                                        requireContext().filesDir
                                                .toString() + "/issues/" + issue.newspaper?.code + "/" + issue.issue + "/BN/"
                                )
                        )
                    }
                    issue.downloaded = false
                    issue.selected = false
                    issue.payed = true
                    (binding.rvAcquisti.adapter as IssueAdapter).notifyItemChanged(index)

                }
            }
            // The purchase list keeps the same entries after a delete, so its section stays
            // visible.
            showView()
            binding.cmdPremium.rbSelezionaTutto.isSelected = false
            (binding.rvAcquisti.adapter as IssueAdapter).setToEditMode(true)
        }

    }

    /**
     * When both lists are empty the empty-state view is shown; each section's grid and command bar
     * follows its own list independently.
     */
    private fun showView(){
        if(filterdIssues.isEmpty() && HomeActivity.premiumIssues.isNullOrEmpty()){
            binding.noIssues.visibility = View.VISIBLE
        }

        if(filterdIssues.isNotEmpty()){
            binding.rvCollezione.visibility = View.VISIBLE
            binding.cmdCollezione.root.visibility = View.VISIBLE
        }else{
            binding.rvCollezione.visibility = View.GONE
            binding.cmdCollezione.root.visibility = View.GONE
        }

        if(HomeActivity.premiumIssues.isNullOrEmpty().not()){
            binding.rvAcquisti.visibility = View.VISIBLE
            binding.cmdPremium.root.visibility = View.VISIBLE
        }else{
            binding.rvAcquisti.visibility = View.GONE
            binding.cmdPremium.root.visibility = View.GONE
        }

    }

    /**
     * A long press on a collection issue opens edit mode the same way the show-actions button
     * does, and pre-selects the pressed issue; a full refresh redraws every row in edit state.
     */
    override fun onIssueLongPress(issue: Issue) {
        val fade = Fade()
        fade.duration = 600
        fade.addTarget(binding.cmdCollezione.llComandi)
        fade.addTarget(binding.cmdCollezione.btnAnnullaActions)
        TransitionManager.beginDelayedTransition(binding.root, fade)

        binding.cmdCollezione.llComandi.visibility = View.VISIBLE
        binding.cmdCollezione.btnAnnullaActions.visibility = View.VISIBLE
        binding.cmdCollezione.btnShowActions.visibility = View.GONE
        issue.selected = true
        (binding.rvCollezione.adapter as IssueAdapter).setToEditMode(true)
        (binding.rvCollezione.adapter as IssueAdapter).notifyDataSetChanged()
    }

    /**
     * As with select-all on purchases, the pressed issue is selected only when it is downloaded,
     * but edit mode opens either way.
     */
    override fun onIssuePremiumLongPress(issue: Issue) {
        val fade = Fade()
        fade.duration = 600
        fade.addTarget(binding.cmdPremium.llComandi)
        fade.addTarget(binding.cmdPremium.btnAnnullaActions)
        TransitionManager.beginDelayedTransition(binding.root, fade)
        binding.cmdPremium.llComandi.visibility = View.VISIBLE
        binding.cmdPremium.btnAnnullaActions.visibility = View.VISIBLE
        binding.cmdPremium.btnShowActions.visibility = View.GONE
        if(issue.downloaded)
            issue.selected = true
        (binding.rvAcquisti.adapter as IssueAdapter).setToEditMode(true)
        (binding.rvAcquisti.adapter as IssueAdapter).notifyDataSetChanged()
    }

    /**
     * For example, issues [A with payed false, B with payed true] gives [A]; B is expected in the
     * purchase grid instead.
     */
    fun filterDownloadedissues(){
        filterdIssues.clear()
        issues?.forEach {
            if(it.payed.not())
                filterdIssues.add(it)
        }
        binding.rvCollezione.adapter = IssueAdapter(filterdIssues, "CONTINUA_A_LEGGERE", this)
    }

    /**
     * This can run before the server answers, when issues is still null and premiumIssues may not
     * yet be refilled.
     */
    override fun onResume() {
        super.onResume()
        refreshArretratiPremium()
        filterDownloadedissues()
    }

    private fun refreshArretratiPremium(){
        // The first call binds the adapter to the shared purchase list; later calls only update
        // download flags on that list.
        if(binding.rvAcquisti.adapter == null){
            binding.rvAcquisti.adapter = IssueAdapter(HomeActivity.premiumIssues!!, "PREMIUM", this)
        }else {
            // marks as downloaded the purchased issue that uniquely matches a stored one
            loadIssuesFromDb().forEachIndexed { index, value ->
                HomeActivity.premiumIssues?.singleOrNull {
                    // The key concatenates newspaper code, edition code and issue, e.g.
                    // "X"+"BN"+"12". singleOrNull returns null when no purchase matches or more
                    // than one does, and then nothing is marked.
                    value.newspaper!!.code + value.edition!!.code + value.issue ==
                            it.newspaper!!.code + it.edition!!.code + it.issue
                }?.let { issue ->

                    issue.downloaded = true
                    // The row is found by its position in premiumIssues, not by the index of the
                    // database loop.
                    binding.rvAcquisti.adapter?.notifyItemChanged(HomeActivity.premiumIssues!!.indexOf(issue))
                }
            }
        }
    }

    /**
     * Flattens the archive, newspaper by newspaper and edition by edition, into one new list; it
     * is empty when nothing is stored, and each stored newspaper must have non-null editions.
     */
    fun loadIssuesFromDb(): ArrayList<Issue> {
        val newstandsDB = configurationDB.archivedIssues
        val issueList: ArrayList<Issue> = arrayListOf()
        if(newstandsDB != null && newstandsDB.isNotEmpty()) {
            for (newspaper in newstandsDB){
                for (edition in newspaper?.editions!!){
                    if(edition.issues != null && edition.issues!!.isNotEmpty()){
                        issueList.addAll(edition.issues!!)
                    }
                }
            }
        }
        return issueList
    }

    /**
     * Both callbacks end in buildView, so the screen is built even when the request fails; on
     * failure premiumIssues keeps whatever it held before.
     */
    private fun loadArretratiPremium(){
        CallAPI.instance!!
                .getArretratiPremium(
                        requireContext(),
                        object : ResponseInterface<ArretratiPremiumResponse>{
                            override fun onResponseFailed(message: String) {
                                buildView()
                            }

                            override fun onResponseLoaded(arretratiResponse: ArretratiPremiumResponse?) {
                                val newstandsDB = mutableListOf<Newspaper>()
                                arretratiResponse?.let { rs ->
                                    HomeActivity.premiumIssues!!.clear()
                                    configurationDB.clearPayedSingleIssue()

                                    // The response data is cast to ArrayList<Issue>, so its
                                    // elements are expected to be Issue objects.
                                    val data = rs.data as ArrayList<Issue>
                                    data.forEach { issue ->
                                        if(configurationDB.isPayededIssue(issue.newspaper!!.code, issue.issue).not())
                                            configurationDB.insertPayedSingleIssue(issue)
                                    }


                                    // The database is read after the inserts; stored issues
                                    // flagged payed go into the shared list first.
                                    val dbIssues = loadIssuesFromDb()
                                    dbIssues.forEachIndexed { _, issue ->
                                        if (issue.payed) {
                                            HomeActivity.premiumIssues!!.add(issue)
                                        }
                                    }


                                    // purchased issues not stored locally are listed as not downloaded
                                    data.forEachIndexed { _, singleIssue ->
                                        if (dbIssues.firstOrNull {
                                                    // Matching uses newspaper code and issue only,
                                                    // ignoring edition: a server issue in edition COL
                                                    // matches a stored BN copy with the same code and
                                                    // number, so it is not added again.
                                                    it.newspaper?.code == singleIssue.newspaper?.code && it.issue == singleIssue.issue
                                                } == null) {
                                            // Purchases with no local copy are listed as payed and
                                            // not downloaded, after the stored ones.
                                            singleIssue.payed = true
                                            singleIssue.downloaded = false
                                            HomeActivity.premiumIssues!!.add(singleIssue)
                                        }
                                    }
                                }
                                buildView()
                            }
                        }
                )
    }
}
