/*
 * Runs the home screen: a bottom navigation bar, a side drawer menu and a content frame that holds
 * the current tab's fragment. On first creation it fetches characters and the newsstand. After
 * recreation it restores them from the saved Bundle instead. In both cases it fetches the drawer
 * menu and starts watching the app-rating prompt counter. The newsstand response is split into up
 * to five carousel header entries, a raccolte list and the remaining items. These go into
 * companion-object fields that other screens share. Drawer clicks are routed by action string to
 * screens, mail, web pages, logout or a purchase restore that reports each found purchase to the
 * backend.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.webkit.WebStorage
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.db.ConfigurationDB
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.cache.AppSettings
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.edicola.Character
import it.libero.rest.model.edicola.CharactersResponse
import it.libero.rest.model.edicola.HeaderNewsItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.News
import it.libero.rest.model.edicola.Newsstand
import it.libero.rest.model.edicola.NewsstandItem
import it.libero.rest.model.menu.Menu
import it.libero.rest.model.menu.MenuResponse
import it.libero.rest.response.ApiResponse
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityHomeBinding
import it.sbe.bonelliclassic.and.edicola.BillingManager
import it.sbe.bonelliclassic.and.edicola.PaymentsHandlerListener
import it.sbe.bonelliclassic.and.edicola.adapters.MenuItemAdapter
import it.sbe.bonelliclassic.and.edicola.listeners.OnMenuLeftItemClick
import it.sbe.bonelliclassic.and.edicola.models.MenuLeftItem
import it.sbe.bonelliclassic.and.edicola.views.AbbonamentoActivity
import it.sbe.bonelliclassic.and.edicola.views.AsoDialogFragment
import it.sbe.bonelliclassic.and.edicola.views.CollezioneFragment
import it.sbe.bonelliclassic.and.edicola.views.ContattiActivity
import it.sbe.bonelliclassic.and.edicola.views.DettaglioRaccoltaActivity
import it.sbe.bonelliclassic.and.edicola.views.DeviceActivity
import it.sbe.bonelliclassic.and.edicola.views.NewsActivity
import it.sbe.bonelliclassic.and.edicola.views.RaccolteFragment
import it.sbe.bonelliclassic.and.edicola.views.RicercaFragment
import it.sbe.bonelliclassic.and.edicola.views.WebFragment
import it.sbe.bonelliclassic.and.edicola.views.login.LandingActivity
import it.sbe.bonelliclassic.and.edicola.views.login.LoginFragment
import it.sbe.bonelliclassic.and.utils.FirebaseAnalyticsManager
import it.sbe.bonelliclassic.and.viewModels.AsoViewModel
import it.sbe.bonelliclassic.and.viewModels.AsoViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import org.json.JSONException

class HomeActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    lateinit var binding: ActivityHomeBinding

    /**
     * Created by the viewModels delegate on first access and scoped to this activity, so it
     * survives configuration changes.
     */
    private val asoViewModel: AsoViewModel by viewModels {
        AsoViewModelFactory(application)
    }
    val analyticsManager: FirebaseAnalyticsManager by lazy {
        FirebaseAnalyticsManager(this)
    }

    /**
     * Set in onCreate; onBackPressed reads and changes its selected item to move between tabs.
     */
    var navigation: BottomNavigationView? = null
    /**
     * Zero means no recent back press on the home tab; any value above zero means one press
     * happened less than 2000 ms ago.
     */
    var backpressedCount = 0
    /**
     * Cached after the first menu response that carries a menu; onResume rebuilds the drawer from
     * it without a new request.
     */
    var _menu: List<Menu>? = null
    /**
     * Replaced wholesale by loadCharacters and by state restore; becomes null if the response data
     * is not an ArrayList, because of the safe cast.
     */
    var characters: ArrayList<Character>? = ArrayList()
    lateinit var configurationDB: ConfigurationDB
    var headerNews: News? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only phones are locked to portrait; tablets keep free rotation.
        if (!Params.getInstance().isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configurationDB = ConfigurationDB(this)

        navigation = findViewById<View>(R.id.bottom_navigation) as BottomNavigationView
        navigation?.setOnNavigationItemSelectedListener(this)

        binding.btnMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        // Runs before the rating observer is set up, so the data requests start as early as
        // possible.
        loadData(savedInstanceState)

        asoViewModelSetup()

    }

    private fun asoViewModelSetup(){
        asoViewModel.versionDataStore
        // The prompt appears at count 3 and then every fifth count after it (8, 13, 18…). From 8
        // on it appears only while the stored version differs from the running appVersion. For
        // example, count 13 gives (13-3)%5 = 0, so it shows unless openAppStore already saved this
        // version. Count 2 gives -1 and never matches.
        asoViewModel.countLiveData.observe(this) { count ->

         if (count == 3) {
             showAsoDialog(this)
         } else if ((count!! - 3) % 5 == 0 &&
             asoViewModel.versionDataStore != Params.getInstance()!!.appVersion
         ) {
             showAsoDialog(this)
         }

        }
    }

    private fun showAsoDialog(activity: FragmentActivity) {
        val ft = activity.supportFragmentManager.beginTransaction()

        // openAppStore and sendFeedback are passed as function references, so the dialog calls
        // back into this activity for its two action buttons.
        AsoDialogFragment.newInstance(
            ::openAppStore,
            ::sendFeedback,
            "",
            getString(R.string.aso_message),
            "Sì, la consiglio",
            "No, vorrei lasciare un feedback",
            "Non so"
        ).show(ft, "asoDialog")

    }


    @Suppress("DEPRECATION")
    internal fun openAppStore() {
        lifecycleScope.launch {
            asoViewModel.saveVersion()
        }
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=${this.packageName}".toUri()
                )
            )
        } catch (e: ActivityNotFoundException) {
            // This second startActivity is not guarded, so it throws if nothing can open the web
            // link either.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=${this.packageName}".toUri()
                )
            )
        }
    }

    internal fun sendFeedback() {
        val feedback = resources.getString(R.string.aso_email_feedback)
        val subject = "Suggerimenti app Bonelli Digital Classic"
        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
            // The resource string is used as the URI scheme and address part, and the encoded
            // subject is appended as a query parameter.
            data = "$feedback?subject=".plus(Uri.encode(subject)).toUri()
        }
        startActivity(Intent.createChooser(sendIntent, "Invia email"))


    }

    /**
     * With a saved Bundle, the three fields are restored and the network fetches for characters
     * and the newsstand are skipped. The raccolte list is not restored. The menu is requested in
     * both cases.
     */
    fun loadData(savedInstanceState: Bundle? = null) {

        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("headerNews") != null) {
                headerNews = savedInstanceState.getSerializable("headerNews") as News
            }
            if (savedInstanceState.getSerializable("newstand") != null) {
                newstand = savedInstanceState.getSerializable("newstand") as Newsstand
            }
            if (savedInstanceState.getSerializable("characters") != null) {
                characters = savedInstanceState.getSerializable("characters") as ArrayList<Character>
            }


        } else {
            //Carica personaggi
            loadCharacters()
            loadNewsstand()
        }

        // Both callbacks make the drawer visible. Only failure hides the progress bar here,
        // because on success the newsstand callback does that. A response without a menu leaves
        // the drawer empty.
        CallAPI.getInstance().getMenu(applicationContext, object : ResponseInterface<MenuResponse> {

            override fun onResponseLoaded(menuResponse: MenuResponse?) {

                binding.drawerLayout.visibility = View.VISIBLE

                if (menuResponse != null && menuResponse.menu != null) {
                    _menu = menuResponse.menu!!

                    loadMenu()
                }
            }

            override fun onResponseFailed(message: String) {
                binding.drawerLayout.visibility = View.VISIBLE
                binding.mainProgress.visibility = View.GONE
            }

        })

    }


    /**
     * Groups whose name is "social" in any letter case fill the horizontal social strip. All other
     * groups add to one vertical list, in order. Without a stored token, items whose
     * visibilityName is "LOGGED" are dropped. The token is read again on every call, so rebuilding
     * after login or logout changes the list.
     */
    private fun loadMenu() {
        val leftItems = ArrayList<MenuLeftItem>()
        val socialItems = ArrayList<MenuLeftItem>()
        for (menu in _menu!!) {

            if (menu.name?.lowercase(Locale.ROOT) != "social") {
                for (item in menu.items!!) {
                    val leftItem =
                        MenuLeftItem(item.name!!, item.icon!!, item.action!!, "leftMenu", item.visibilityName)

                    if (AppSettings.getToken(applicationContext) != null) {
                        leftItems.add(leftItem)
                    } else {
                        if (leftItem.visibilityName != "LOGGED") {
                            leftItems.add(leftItem)
                        }
                    }
                }
                // An "Accedi" entry is put at index 0 once, with the first non-social menu group,
                // and only while no token is stored. Its action "open.accedi" is handled in
                // menuItemClickListener.
                if (AppSettings.getToken(applicationContext) == null && leftItems.none { it.action == "open.accedi" }) {
                    val leftItem = MenuLeftItem(
                        "Accedi",
                        "ic_accedi",
                        "open.accedi",
                        "leftMenu",
                        "NO_LOGGED"
                    )
                    leftItems.add(0, leftItem)
                }
                if (AppSettings.getToken(applicationContext) != null) {
                }
            } else {
                for (item in menu.items!!) {
                    socialItems.add(
                        MenuLeftItem(
                            item.name!!, item.icon!!, item.action!!, "social"
                        )
                    )
                }
            }
        }

        // Layout managers and adapters are recreated on every call, which lets onResume replace
        // the old lists completely.
        binding.menuItems.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.menuItems.adapter = MenuItemAdapter(leftItems, menuItemClickListener)
        binding.menuSocial.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.menuSocial.adapter = MenuItemAdapter(socialItems, menuItemClickListener)

        binding.txtVersione.text = "Versione: 1.3.15 [build:1071]"
    }

    /**
     * intent stays null for actions handled inline (restore, open.fascia collections, mail
     * addresses), so only actions that assigned one reach startActivity at the end.
     */
    private val menuItemClickListener: OnMenuLeftItemClick = object : OnMenuLeftItemClick {

        override fun onClick(item: MenuLeftItem) {
            var intent: Intent?
            intent = null

            when (item.action) {
                "open.dispositivi" -> {
                    intent = Intent(applicationContext, DeviceActivity::class.java)
                }
                "open.account" -> {
                    // Both account actions target the same class; only the login entry adds the
                    // extra "action" = "login".
                    intent = Intent(
                        applicationContext,
                        LoginFragment::class.java
                    )
                }
                "open.accedi" -> {
                    intent = Intent(
                        applicationContext,
                        LoginFragment::class.java
                    )
                    intent.putExtra("action", "login")
                }
                "open.abbonamento" -> {
                    intent = Intent(
                        applicationContext,
                        AbbonamentoActivity::class.java
                    )
                }
                "open.restore" -> {

                    // Restore needs no new screen; the drawer is closed and results arrive later
                    // as toasts from the billing callbacks.
                    restorePurchases()

                    binding.drawerLayout.closeDrawer(Gravity.LEFT)

                }
                "open.contatti" -> {
                    intent = Intent(
                        applicationContext, ContattiActivity::class.java
                    )
                }
                "open.esci" -> {
                    // unBindDevice is asynchronous: the tokens are cleared only when its call ends,
                    // while the local tables are deleted right away. finish() does not
                    // stop the startActivity call that follows in this same method.
                    unBindDevice()
                    configurationDB.deleteAllTable()
                    intent = Intent(
                        applicationContext, LandingActivity::class.java
                    )
                    finish()

                }
                "open.news" -> {
                    intent = Intent(applicationContext, NewsActivity::class.java)
                }
                else -> {

                    // The collection code is the last dot-separated segment, so "open.fascia.abc"
                    // sends "abc". The screen is started at once, outside the shared intent
                    // variable. The checks below still run on the same action afterwards.
                    if (item.action.startsWith("open.fascia")) {
                        val raccoltaIntent = Intent(binding.root.context, DettaglioRaccoltaActivity::class.java)
                        raccoltaIntent.putExtra("collection_code", item.action.split(".").lastOrNull())
                        binding.root.context.startActivity(raccoltaIntent)
                        binding.drawerLayout.closeDrawer(Gravity.LEFT)
                    }

                    // An action that contains "@" is treated as mail recipients. Otherwise any
                    // action starting with "http", including "https", opens the web screen with
                    // the action as its url extra.
                    if (item.action.contains("@"))
                        apriSegnalazione(item.action)
                    else if (item.action.startsWith("http")) {
                        intent = Intent(applicationContext, WebFragment::class.java)
                        intent.putExtra("url", item.action)
                    }
                }

            }
            if (intent != null) {
                startActivity(intent)
            }

        }
    }

    /**
     * On success, newstand is replaced and fresh raccolte and headerNews objects are built. Every
     * CAROUSEL_ISSUE item is removed from the newsstand, but only the first five become header
     * entries. For example, seven carousel items give five header entries, and all seven leave
     * newstand.data. Any item with inRaccolta true is also copied into raccolte, whatever its
     * type. A null response only hides the progress bar and leaves the content frame unchanged.
     */
    private fun loadNewsstand() {

        CallAPI.getInstance().getNewsstand(this, object : ResponseInterface<Newsstand> {

            override fun onResponseLoaded(edicolaResponse: Newsstand?) {
                binding.mainProgress.visibility = View.GONE

                edicolaResponse?.let { res ->
                    newstand = res

                    raccolte = Newsstand()
                    raccolte!!.data = ArrayList()

                    headerNews = News()
                    headerNews?.data = ArrayList()
                    val list = ArrayList<NewsstandItem>()
                    newstand?.let { nstand ->
                        nstand.data?.let { datas ->
                            for (data in datas) {

                                if (data.typeName == "CAROUSEL_ISSUE") {
                                    if (headerNews!!.data!!.size < 5) {
                                        val news = HeaderNewsItem()
                                        news.title = data.name
                                        news.subtitle = data.description
                                        // imageLow feeds the portrait image and imageHigh the
                                        // landscape one.
                                        news.image = data.imageLow
                                        news.imageLand = data.imageHigh
                                        news.codName = data.codeName
                                        headerNews?.data!!.add(news)

                                    }
                                    list.add(data)
                                }

                                if (data.inRaccolta == true) {
                                    (raccolte?.data as? ArrayList<NewsstandItem>)?.add(data)

                                }

                            }

                            // Rimuove dall'edicola gli elementi del carosello
                            (datas as? ArrayList<NewsstandItem>)?.removeAll(list)
                        }
                    }

                    // commitAllowingStateLoss lets this callback replace the fragment even if it
                    // arrives after the activity state was saved.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content, MainFragment()).commitAllowingStateLoss()

                }
            }

            // When no newsstand data is held, the downloaded issues from the database become the
            // offline content. For example, if the DB holds two issues, newstand gets one
            // CONTINUA_A_LEGGERE item. The no-connection view is shown and MainFragment is still
            // placed. If the DB holds none, newstand stays empty and only the error text is shown.
            override fun onResponseFailed(message: String) {
                binding.mainProgress.visibility = View.GONE

                if (newstand?.data == null || newstand?.data?.isEmpty() == true) {
                    loadContinuaALeggere()
                    binding.cntNoConnection?.visibility = View.VISIBLE
                }

                if (newstand?.data != null && newstand?.data?.isNotEmpty() == true) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content, MainFragment()).commitAllowingStateLoss()
                } else {
                    binding.cntNoConnection?.visibility = View.VISIBLE
                    binding.txtError?.text = "Connessione non disponibile"
                }


            }
        })


    }

    /**
     * newstand is replaced only when the database returns at least one issue, so an empty database
     * leaves any existing newsstand untouched. Every paid issue is appended to the shared
     * premiumIssues list, which is not cleared first.
     */
    fun loadContinuaALeggere() {
        // Legge dal database gli albi scaricati dell'utente
        val continuaALeggereIssues = loadIssuesFromDb()
        if (continuaALeggereIssues.size > 0) {
            // Crea l'elemento "Continua a leggere" e lo aggiunge all'edicola
            val edicola = Newsstand()
            newstand = edicola
            edicola.data = ArrayList()
            val continuaALeggere = NewsstandItem()
            continuaALeggere.typeName = "CONTINUA_A_LEGGERE"
            continuaALeggere.name = "Collezione"
            continuaALeggere.issues = continuaALeggereIssues
            (newstand?.data!! as ArrayList<NewsstandItem>).add(0, continuaALeggere)

        }

        for (issue in continuaALeggereIssues) {
            if (issue.payed) {
                premiumIssues!!.add(issue)
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Fragments are tagged with the menu item title. A new fragment replaces the content only
        // when none with that tag exists or it is not visible, so reselecting the current tab does
        // nothing. Returning true always marks the tapped item as selected.
        if (supportFragmentManager.findFragmentByTag(item.title.toString()) == null || supportFragmentManager.findFragmentByTag(item.title.toString())!!.isVisible != true) {
            when (item.itemId) {
                R.id.home -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content, MainFragment(), item.title.toString()).commitAllowingStateLoss()
                R.id.cerca -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content, RicercaFragment(), item.title.toString()).commitAllowingStateLoss()
                R.id.collezione -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content, CollezioneFragment(0), item.title.toString()).commitAllowingStateLoss()
                R.id.raccolte -> supportFragmentManager.beginTransaction()
                    .replace(R.id.content, RaccolteFragment(), item.title.toString()).commitAllowingStateLoss()
            }
        }
        return true
    }

    override fun onResume() {
        // This rebuilds the drawer when the activity comes back, for example after login, so
        // logged-only items and the Accedi entry match the current token.
        if (_menu != null)
            loadMenu()

        super.onResume()
    }



    /**
     * Flattens archived records, then their editions, then each edition's issues into one list,
     * keeping database order. An empty list comes back when there are no records or none of them
     * has issues.
     */
    fun loadIssuesFromDb(): ArrayList<Issue> {
            val issues = configurationDB.getArchivedIssues()
            val vetIssues = ArrayList<Issue>()
            if (issues != null && issues.isNotEmpty()) {
                for (issue in issues) {
                    val ediszioni = issue?.editions
                    for (edizione in ediszioni!!) {
                        val listIssue = edizione.issues
                        if (listIssue != null && listIssue.isNotEmpty()) {
                            vetIssues.addAll(listIssue)
                        }

                    }
                }
            }
        return vetIssues

    }

    /**
     * The keys match the ones read in loadData. raccolte and premiumIssues live in the companion
     * object and are not written to the Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("headerNews", headerNews)
        outState.putSerializable("newstand", newstand)
        outState.putSerializable("characters", characters)
    }

// fa l'override del metodo onBackpressed() di {@link Activity}
    // quando viene premuto il tasto indietro

    override fun onBackPressed() {
        // se la voce del menu in basso attualmente
        // selezionato non è la voce "home" si
        // seleziona quella e lascia l'utente sull'app

        if (navigation == null || navigation!!.selectedItemId != R.id.home) {
            // Setting the selected item fires onNavigationItemSelected, which puts MainFragment
            // back.
            navigation?.selectedItemId = R.id.home
        }

        // conta il numero di tasti premuti
        else {

            if (backpressedCount > 0) { // 2000 num millisecondi in 2 secondi (tempo impostato per premere il tasto indietro)
                finish()// se l'utente ha premuto il tasto indietro 2 volte in 2 secondi chiude l'app
            } else {

                // se l'utente ha premuto il tato indietro 1 sola volta mostra il toastmex e azzera il tempo
                Toast.makeText(
                    applicationContext,
                    "Premere ancora per uscire dall'applicazione",
                    Toast.LENGTH_SHORT
                ).show()

                // Handler() binds to the calling thread's looper, the main thread here. Each first
                // press schedules its own reset 2000 ms later.
                Handler().postDelayed({ backpressedCount = 0 }, 2000)// resetta la variabile count dopo 2000ms se l'utente non ha più premuto il tasto indietro
                backpressedCount++
            }
        }
    }

    private fun loadCharacters() {
        // Failure only prints the message, so characters keeps its previous value.
        CallAPI.getInstance().getCharacters(this@HomeActivity, object : ResponseInterface<CharactersResponse> {
            override fun onResponseLoaded(response: CharactersResponse?) {
                characters = response?.data as? ArrayList<Character>
            }

            override fun onResponseFailed(message: String) {
                print(message)
            }

        })
    }


    /**
     * The whole action string goes after "mailto:". If no app can handle it, the click does
     * nothing.
     */
    private fun apriSegnalazione(addresses: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = ("mailto:" + addresses).toUri()
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Reassigned on each restorePurchases call; reading it before the first restore throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inAppBillingManager : BillingManager

    /**
     * On success, the stored token, refresh token and username are cleared, WebView storage is
     * wiped and an analytics logout is logged.
     */
    fun unBindDevice() {
        CallAPI.getInstance().getDeviceUnbind(
            this@HomeActivity,
            object : ResponseInterface<ApiResponse<Any>> {
                override fun onResponseLoaded(response: ApiResponse<Any>?) {
                    AppSettings.setToken(this@HomeActivity, null)
                    AppSettings.setRefreshToken(this@HomeActivity, null)
                    AppSettings.setUsername(this@HomeActivity, null)
                    WebStorage.getInstance().deleteAllData()
                    analyticsManager.logout()
                }

                override fun onResponseFailed(message: String) {
                    Log.e(message, message)
                    // The user asked to sign out: the session ends here too
                    onResponseLoaded(null)
                }
            })
    }



    /**
     * A new BillingManager is created per restore. Once setup reports OK, subscriptions and then
     * one-time products are checked. Each purchased item arrives in onPurchasePurchased and is
     * sent to confirmDeviceBuy, and an empty result per product type shows its own toast. Setup
     * failure shows a single toast; the other callbacks do nothing.
     */
    fun restorePurchases() {

        inAppBillingManager = BillingManager(this@HomeActivity)

        inAppBillingManager.initialize(object : PaymentsHandlerListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    inAppBillingManager.checkPurchases(BillingClient.ProductType.SUBS)
                    inAppBillingManager.checkPurchases(BillingClient.ProductType.INAPP)
                } else {
                    Toast.makeText(this@HomeActivity, "Impossibile effettuare il ripristino", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onBillingServiceDisconnected() {

            }

            override fun onSkuDetailsError(errorMessage: String) {

            }

            override fun onSkuDetailsEmpty(skuType: String?) {
                // These toasts are posted to the UI thread, since the billing callback may run on
                // another thread.
                runOnUiThread {
                    if (skuType == BillingClient.ProductType.SUBS)
                        Toast.makeText(
                            this@HomeActivity,
                            "Nessun abbonamento da rispristinare",
                            Toast.LENGTH_LONG
                        ).show()
                    else if (skuType == BillingClient.ProductType.INAPP)
                        Toast.makeText(
                            this@HomeActivity,
                            "Nessun albo da rispristinare",
                            Toast.LENGTH_LONG
                        ).show()
                }
            }

            override fun onBillingServiceNotConnected() {

            }

            override fun onPurchasePurchased(purchase: Purchase) {
                // Only the first product id of the purchase is used, both as the marketplace code
                // and for looking up its details.
                confirmDeviceBuy(purchase, purchase.skus[0], inAppBillingManager.getSkuDetails(purchase.skus[0]))
            }

            override fun onPurchaseError(billingResult: BillingResult) {

            }

            override fun onLaunchPurchaseFlowError(billingResult: BillingResult) {

            }



        })
    }


    /**
     * Builds the map that reports one restored purchase to the backend. The control code is a
     * 14-digit local timestamp, a dash and a random number from 1000 to 9999. The hash is computed
     * from the device id, product id, that control code and the store key. The same request
     * carries the purchase signature and the original purchase JSON, so each call gets a fresh
     * control code.
     */
    fun confirmDeviceBuy(
        purchase: Purchase,
        packageId: String,
        skuDetails: ProductDetails?,

        ) {

        // call the api and confirm the purchase
        val cntrlCd: String = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "-" + (1000..9999).random()

        val deviceId = UUIDHandler.getDeviceId(this@HomeActivity)
        val env = "1"
        // Screens reported as normal size count as MOBILE; all others are sent as TABLET.
        val dType = if (Utility.isNormalScreen(this@HomeActivity)) "MOBILE" else "TABLET"
        val dName = Params.getInstance()!!.deviceName
        val hash = UUIDHandler.getHash(deviceId, packageId, cntrlCd, Params.getInstance()!!.storeKey)

        val obj: MutableMap<String, String> = HashMap()
        try {
            obj["appid"] = "it.sbe.bonelliclassic.and"
            obj["appversion"] = Params.getInstance()!!.appVersion
            obj["deviceid"] = deviceId
            obj["devicemodel"] = dName
            obj["deviceplatform"] = "android"
            obj["devicetype"] = dType
            obj["environment"] = env
            obj["hash"] = hash
            obj["cntrlcd"] = cntrlCd
            obj["marketplace"] = "Google"
            obj["marketplace_code"] = packageId
            obj["signature"] = purchase.signature
            obj["signed_data"] = purchase.originalJson
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestContent: MutableMap<String, String> = obj
        CallAPI.getInstance().deviceBuy(
            requestContent,
            this@HomeActivity,
            object : ResponseInterface<ApiResponse<Any>> {

                override fun onResponseLoaded(obj: ApiResponse<Any>?) {
                    // The result is shown only as a toast using the product title from the billing
                    // details; no local state changes here.
                    Toast.makeText(this@HomeActivity, skuDetails?.title + " ripristinato", Toast.LENGTH_SHORT).show()
                }

                override fun onResponseFailed(message: String) {
                    Toast.makeText(this@HomeActivity, "${skuDetails?.title} $message", Toast.LENGTH_SHORT).show()
                }
            })

    }

    /**
     * These fields are static, so they are shared with other screens and outlive any single
     * HomeActivity instance until the process ends. Only newstand is also saved in the instance
     * state Bundle.
     */
    companion object {
        var newstand: Newsstand? = null

        var raccolte: Newsstand? = null

        var premiumIssues: ArrayList<Issue>? = ArrayList()
    }
}
