/*
 * Shows one comic issue as a swipeable pager of pages, with two extra reading modes: vignetta (one
 * panel at a time) and fascia (one horizontal strip at a time in landscape). onCreate binds the
 * views and button listeners, then takes the issue model from the companion's downloaedtimone, or
 * launches Starter and waits for its result before calling initFlipper. initFlipper loads the
 * bookmark, starts the downloader, checks on a background thread whether the other colour edition
 * exists, works out the starting pager index and builds the FlipperAdapter. The mode flags and the
 * callback live in the companion, so they survive recreate(). Converting between printed page
 * numbers and pager indices depends on orientation, on tablet versus phone, and on the issue's
 * passing pages.
 */
package it.taldalor.flipper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRect

import it.db.ConfigurationDB
import it.db.models.Bookmark
import it.taldalor.flipper.download.Downloader
import it.taldalor.flipper.download.ProgressDownload
import it.taldalor.flipper.index.Index
import it.taldalor.flipper.pager.FlipperAdapter
import it.taldalor.flipper.pager.FlipperPager
import it.taldalor.flipper.pager.FlipperSurface
import it.taldalor.flipper.thumbnail.Thumbnails
import it.taldalor.sfogliatore.R
import it.taldalor.utility.DSLog
import it.taldalor.utility.Utility
import it.libero.cache.AppSettings
import it.libero.rest.CallAPI
import it.libero.rest.model.geometry.Geometry
import it.libero.rest.model.timone.Timone
import it.libero.rest.response.ApiResponse

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

import kotlin.jvm.JvmStatic

/**
 * Implements the pager's page-change callbacks plus VignettaListener and TapListener, and passes
 * itself three times to FlipperAdapter in initFlipper. Almost every handler reads
 * adapterFlipper.current_surface.
 */
class Flipper : AppCompatActivity(), ViewPager.OnPageChangeListener,
    VignettaListener, TapListener {

    /**
     * Full-window loading overlay. showProgressBar shows it and hideProgressBar hides it.
     */
    private lateinit var loadingView: View
    /**
     * Both stay null until initFlipper runs. onDestroy releases them only when the activity is
     * finishing, so a rotation keeps the download going.
     */
    private var progressDownload: ProgressDownload? = null
    private var downloader: Downloader? = null
    /**
     * Assigned only in initFlipper. The click listeners set up in onCreate and initMenu read it
     * when they run, so they rely on initFlipper having run first.
     */
    private lateinit var adapterFlipper: FlipperAdapter
    private lateinit var viewPagerFlipper: FlipperPager
    private lateinit var page_index: TextView
    private lateinit var text_flipper: TextView
    private lateinit var menu_flipper: LinearLayout
    private lateinit var btn_back: ImageView
    private lateinit var btnModalitaFasceOff: ImageView
    private lateinit var btnModalitaVignetta: ImageView
    private lateinit var btnModalitaFasce: ImageView
    private lateinit var btnNext: ImageView
    private lateinit var btnPrevious: ImageView
    private lateinit var btn_extra: LinearLayout
    private lateinit var header: LinearLayout
    private lateinit var btn_thumbnails: LinearLayout
    private lateinit var btn_bookmark: LinearLayout
    private lateinit var edizione_a_colori: ImageView
    private lateinit var configurationDB: ConfigurationDB
    private lateinit var pageProgress: ProgressBar
    private lateinit var containerToolbar : View
    private lateinit var toolbar : LinearLayout
    private lateinit var layoutFloor: RelativeLayout
    private lateinit var layoutBottombar: RelativeLayout
    /**
     * Issue model. It is null until it is restored from downloaedtimone or set after Starter
     * returns. The many timone!! reads rely on it being set by then.
     */
    private var timone: Timone? = null
    /**
     * A pager index, not a printed page number. In tablet landscape one index covers two pages,
     * and in portrait a spread counts as one index.
     */
    private var current_position: Int = 0
    private var bookmark: Bookmark? = null
    /**
     * Mirrors the SCROLLED_PAGES extra and is written to the saved state.
     */
    private var count_pages = 0
    /**
     * Orientation this instance was built for. It is saved so that after a restore initFlipper can
     * tell whether the saved pager index must be converted. onConfigurationChanged keeps it
     * current.
     */
    private var orientation: Int = 0
    /**
     * True while Starter has been launched and has not yet returned. It is saved and restored so
     * that a recreated activity does not launch Starter again.
     */
    private var loading = false
    private var current_surface: FlipperSurface? = null
    var gestureDetector: GestureDetector? = null
    /**
     * Strip step (1 to 3) used when a page has at most one distinct strip. The next and previous
     * handlers share it, and it is not reset when the page changes.
     */
    var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_flipper)

        loadingView = findViewById(R.id.loading_view)
        // Tints the indeterminate spinner of the loading overlay light grey.
        val drawable = findViewById<ProgressBar>(R.id.progressFlipper).indeterminateDrawable
        drawable.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN)

        text_flipper = findViewById(R.id.text_flipper)
        page_index = findViewById(R.id.txt_page_index)

        viewPagerFlipper = findViewById(R.id.pager_flipper)
        menu_flipper = findViewById(R.id.menu_flipper)
        header = findViewById(R.id.llHeader)
        btn_thumbnails = findViewById(R.id.btn_thumbnail)
        btn_bookmark = findViewById(R.id.btn_bookmark)

        btn_extra = findViewById(R.id.btn_extra)
        btn_back = findViewById(R.id.back_to_edicola)
        btnNext = findViewById(R.id.btnNext)
        btnPrevious = findViewById(R.id.btnPrevious)

        btnModalitaFasce = findViewById(R.id.btn_modalita_fasce)
        btnModalitaVignetta = findViewById(R.id.btn_modalita_vignetta)
        btnModalitaFasceOff = findViewById(R.id.btn_modalita_fasce_off)

        // Goes through onBackPressed, which hands off to Starter.apriEdicola instead of simply
        // finishing.
        btn_back.setOnClickListener {
            onBackPressed()
        }

        // Enters fascia mode and forces landscape. When the resulting change reaches
        // onConfigurationChanged, its landscape branch scales the surface and rewires
        // next/previous for strips.
        btnModalitaFasce.setOnClickListener {
            callback(issueDescription, "fasce")
            // The surface is reset before the mode flags change, so fascia mode starts from an
            // unzoomed page.
            if (adapterFlipper.current_surface != null) {
                adapterFlipper.current_surface.resetSurface()
            }
            isFasciaMode = true
            isVignettaMode = false
            showMenu(false)
            btnModalitaVignetta.setImageResource(R.drawable.ic_modalita_vignetta)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }

        // The mode flags are static, so an instance built by recreate() picks the matching icon
        // from them.
        if (isVignettaMode) {
            btnModalitaVignetta.setImageResource(R.drawable.ic_navigazione_pagina)
        } else {
            btnModalitaVignetta.setImageResource(R.drawable.ic_modalita_vignetta)
        }

        btnModalitaVignetta.setOnClickListener {

            // Only entering vignetta mode needs panel data. If geometries1 on the current surface
            // is null or empty, a toast is shown and the flags stay unchanged. Leaving the mode is
            // always allowed.
            if (!isVignettaMode) {
                if (adapterFlipper.current_surface.geometries1 == null) {
                    Toast.makeText(
                        this@Flipper,
                        "Navigazione per vignetta non disponibile",
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                } else if (adapterFlipper.current_surface.geometries1.size == 0) {
                    Toast.makeText(
                        this@Flipper,
                        "Navigazione per vignetta non disponibile",
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }

            // When this flips vignetta off, recreate() is only scheduled. The rest of this handler
            // still runs on this instance, including the "full" callback and the page label.
            isVignettaMode = !isVignettaMode
            isFasciaMode = false


            if (!isVignettaMode) {
                recreate()
            }

            // In landscape the page menu is hidden in either direction. Portrait leaving vignetta
            // mode shows it again further down.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showMenu(false)
            }

            if (isVignettaMode) {
                callback(issueDescription, "vignetta")
                btnModalitaFasce.setVisibility(View.INVISIBLE)
                btnModalitaFasceOff.setVisibility(View.INVISIBLE)
                btnModalitaVignetta.setImageResource(R.drawable.ic_navigazione_pagina)
            } else {
                callback(issueDescription, "full")
                showMenu(true)
                btnModalitaVignetta.setImageResource(R.drawable.ic_modalita_vignetta)
                setTextCurrentPage(adapterFlipper.current_surface.position)
            }

            // Both entering and leaving start from the first panel.
            adapterFlipper.current_surface.currentVignetta = 0

        }

        // Clears both modes, asks for portrait and recreates the activity so pages are laid out
        // again in page mode.
        btnModalitaFasceOff.setOnClickListener {
            callback(issueDescription, "full")
            isFasciaMode = false
            isVignettaMode = false
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            recreate()
        }

        btn_extra.setOnClickListener {
            val extraBottomSheetDialog = ExtraBottomSheet()
            extraBottomSheetDialog.setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.ExtraBottomSheetDialogTheme
            )
            extraBottomSheetDialog.show(
                this@Flipper.supportFragmentManager,
                extraBottomSheetDialog.tag
            )
        }

        edizione_a_colori = findViewById(R.id.edizione_a_colori)
        // Returns RESULT_OK with the opposite edition code ("COL" becomes "BN", anything else
        // becomes "COL") and a 1-based page. Example: a real position of 4 sends page 5. Control
        // then goes to Starter.apriEdicola.
        edizione_a_colori.setOnClickListener {
            val intent = Intent()
            if (timone!!.edition!!.code != "COL") {
                intent.putExtra("edition", "COL")
            } else {
                intent.putExtra("edition", "BN")
            }
            intent.putExtra("page", adapterFlipper.getRealPosition(viewPagerFlipper.currentItem) + 1)
            setResult(RESULT_OK, intent)
            Starter.apriEdicola(this)
        }

        containerToolbar = findViewById(R.id.containerToolbar)
        toolbar = findViewById(R.id.toolbar)
        layoutFloor = findViewById(R.id.advBanner)
        layoutBottombar = findViewById(R.id.advBottomBanner)

        pageProgress = findViewById(R.id.pageProgess)
        // Tints the page-progress bar with the light primary colour. onPageSelected moves it.
        pageProgress.progressDrawable
            .setColorFilter(getResources().getColor(R.color.primaryColoLight, getTheme()), PorterDuff.Mode.SRC_ATOP)
        // Captured before initFlipper, because the saved-state conversion and the adapter both
        // depend on it.
        orientation = resources.configuration.orientation
        configurationDB = ConfigurationDB(applicationContext)

        // timone comes from the static downloaedtimone, not the bundle; in a new process it is not
        // set yet and Starter loads the issue again. loading is restored so a recreated activity
        // does not launch Starter a second time.
        if (savedInstanceState != null) {
            timone = try { downloaedtimone } catch (e: UninitializedPropertyAccessException) { null }
            loading = savedInstanceState.getBoolean(ARG_LOADING)
        }
        // Without an issue model nothing can be shown yet. The Starter.REQUEST_CODE branch of
        // onActivityResult later sets timone and calls initFlipper.
        if (timone == null) {
            if (!loading) {
                loading = true
                Starter.startActivity(this, this.intent.extras)
            }
        } else {
            initFlipper(savedInstanceState)
        }

        // The menu lambdas read adapterFlipper and timone only when clicked, so binding them
        // before initFlipper has run is fine.
        initMenu()
    }

    /**
     * Runs once per install, keyed on AppSettings' first-time flag. Each balloon's dismiss
     * listener shows the next one, so the six tips appear in a fixed order. The flag is cleared
     * right after the first balloon is shown, so an interrupted tour is not replayed. On later
     * runs it only hides the menu and header.
     */
    private fun createTutorial() {
        if (AppSettings.getFirstTime(this)) {
            val balloon =
                createBalloon("Premi il centro dello schermo per attivare e disattivare la lettura full screen",
                    R.drawable.ic_fullscreen_flipper)
            val balloon1 = createBalloon(
                "Scorri lateralmente il dito\nper leggere questo fumetto",
                R.drawable.ic_swipe_flipper)
            val balloon2 = createBalloon(
                "Aggiungi il segnalibro per\nripartire dalla pagina selezionata",
                R.drawable.ic_tutorial_bookmark)
            val balloon3 = createBalloon(
                "Leggi questo albo in modalità\nvignetta per vignetta",
                R.drawable.ic_tutorial_vignetta)
            // On tablets the strip tip also says to rotate to landscape.
            val balloon4 = if (Utility.isTablet(this)) createBalloon(
                "Leggi questo albo in modalità striscia per striscia\nruotando il dispositivo in orizzontale",
                R.drawable.ic_tutorial_fascia
            ) else createBalloon(
                "Leggi questo albo in modalità\nstriscia per striscia",
                R.drawable.ic_tutorial_fascia
            )
            val balloon5 = createBalloon(
                "Passa alla versione a colori\ndi questo albo quando disponibile",
                R.drawable.ic_tutorial_color
            )

            balloon.setOnBalloonDismissListener {
                balloon1.showAtCenter(viewPagerFlipper)
            }
            balloon1.setOnBalloonDismissListener {
                balloon2.showAlignTop(btn_bookmark)
            }
            balloon2.setOnBalloonDismissListener {
                balloon3.showAlignBottom(btnModalitaVignetta)
            }
            balloon3.setOnBalloonDismissListener { balloon4.showAlignBottom(btnModalitaFasce) }
            balloon4.setOnBalloonDismissListener {
                // The colour-edition button is visible only after the background check in
                // initFlipper succeeded. Otherwise the last tip is centred on the pager.
                if(edizione_a_colori.visibility == View.VISIBLE) {
                    balloon5.showAlignBottom(edizione_a_colori)
                } else{
                    balloon5.showAtCenter(viewPagerFlipper)
                }
            }

            balloon.showAtCenter(viewPagerFlipper)
            AppSettings.setFirstTime(this, false)
        } else {
            if (menu_flipper != null) {
                menu_flipper!!.visibility = View.GONE
            }
            if (header != null) {
                header!!.visibility = View.GONE
            }
        }
    }

    /**
     * Shared style for the tutorial balloons: width is 0.74 of the screen width, the arrow aligns
     * with the anchor, and a rectangular overlay with padding highlights the anchor view.
     */
    private fun createBalloon( text: String, iconID: Int): Balloon {
        return com.skydoves.balloon.Balloon.Builder(this)
            .setArrowSize(12)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setWidthRatio(0.74f)
            .setHeight(80)
            .setTextSize(14f)
            .setCornerRadius(30f)
            .setElevation(10)
            .setAlpha(1f)
            .setText(text)
            .setTextColor(ContextCompat.getColor(this, R.color.black))
            .setTextGravity(Gravity.LEFT or Gravity.CENTER)
            .setTextTypeface(Typeface.BOLD)
            .setIconDrawable(ContextCompat.getDrawable(this, iconID))
            .setIconWidth(65)
            .setIconHeight(65)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            .setIsVisibleOverlay(true)
            .setOverlayPadding(6f)
            .setOverlayShape(BalloonOverlayRect)
            .setOverlayColorResource(R.color.overlay)
            .setOverlayPaddingColorResource(R.color.overlay)
            .setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .build()
    }

    /**
     * Wires the thumbnail and bookmark buttons. Both read timone and adapterFlipper at click time.
     */
    private fun initMenu() {
        btn_thumbnails.setOnClickListener {
            val thumbnailsIntent = Intent(this@Flipper, Thumbnails::class.java)
            // Thumbnails count printed pages: in portrait a spread is one item, so earlier spreads
            // are added back, as setTextCurrentPage does.
            val toPageIndex = { position: Int ->
                if (orientation == Configuration.ORIENTATION_PORTRAIT) position + timone!!.getNumberOfPassingPagesUntilPage(position) else position
            }
            // Example in portrait: real position 6, with getNumberOfPassingPagesUntilPage(6)
            // returning 1, sends current_page 7.
            thumbnailsIntent.putExtra(
                "current_page",
                toPageIndex(adapterFlipper.getRealPosition(viewPagerFlipper.currentItem)))
            // The bookmark page is stored 1-based, so it is shifted to 0-based before the same
            // mapping.
            bookmark?.let { thumbnailsIntent.putExtra("bookmark_page", toPageIndex(it.page.toInt() - 1)) }
            // The chosen page comes back through the Thumbnails.REQUEST_CODE branch of
            // onActivityResult.
            startActivityForResult(thumbnailsIntent, Thumbnails.REQUEST_CODE)
            overridePendingTransition(R.anim.move_in_left, R.anim.move_in_left)
        }

        btn_bookmark.setOnClickListener { view ->
            val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.abc_fade_in)
            view.startAnimation(animation)
            // The returned value, which may be null, replaces the field. It is then passed to the
            // adapter and to the pager so the visible pages pick up the change.
            bookmark = FlipperBookmark.toggleBookmark(configurationDB, timone, bookmark, adapterFlipper)
            adapterFlipper.setBookmark(bookmark)
            FlipperBookmark.notifyBookmarkChange(viewPagerFlipper, bookmark)
        }
    }

    /**
     * Requires timone to be set. It is called from onCreate with the saved state, or from
     * onActivityResult with null, which makes it behave as a fresh start.
     */
    private fun initFlipper(savedInstanceState: Bundle?) {
        // 1-based page requested by the caller. It defaults to 1.
        val intentPage: Int = intent.getIntExtra("pagina", 1)
        // Bookmarks are keyed by newspaper, issue and edition codes, so the colour and
        // black-and-white editions keep separate bookmarks.
        bookmark = configurationDB.loadBookmark(
            timone!!.newspaper!!.code,
            timone!!.issue!!.code,
            timone!!.edition!!.code
        )

        this.downloader = Downloader.getInstance(applicationContext, timone)
        this.progressDownload = ProgressDownload.start(this, this.downloader)

        // The maximum is the issue's page count. onPageSelected sets the progress to the pager
        // index.
        pageProgress.max =  timone!!.npagine
        // Network work runs off the main thread and every view change is posted with
        // runOnUiThread. If the API reports status "OK" for the other edition, the colour toggle
        // is made visible. Any exception is only printed, and the button keeps whatever visibility
        // it had.
        Thread(Runnable {
            try {
                val response: String
                if (timone!!.edition!!.code == "COL") {
                    //get bn edition
                    response = CallAPI.getInstance()
                        .getTimone(
                            this@Flipper,
                            timone!!.newspaper!!.code!!, "BN",
                            timone!!.issue!!.code!!
                        ).toString()
                    runOnUiThread { edizione_a_colori.setImageResource(R.drawable.ic_bn_edition) }

                } else {
                    //get color edition
                    response = CallAPI.getInstance()
                        .getTimone(
                            this@Flipper,
                            timone!!.newspaper!!.code!!, "COL",
                            timone!!.issue!!.code!!
                        ).toString()

                    runOnUiThread { edizione_a_colori.setImageResource(R.drawable.ic_color_edition) }

                }
                val apiResponse = Gson().fromJson(response, ApiResponse::class.java)
                if (apiResponse != null && (apiResponse.status == "OK")) {
                    runOnUiThread { edizione_a_colori.visibility = View.VISIBLE }
                }

                if (timone!!.edition!!.code == "COL") {
                    runOnUiThread { edizione_a_colori.setImageResource(R.drawable.ic_bn_edition) }
                } else {
                    runOnUiThread { edizione_a_colori.setImageResource(R.drawable.ic_color_edition) }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }).start()

        // On a fresh start a bookmark wins over the intent page. The intent page is used only when
        // it is not 1 and there is no bookmark. Otherwise the index stays 0.
        if (savedInstanceState == null) {
            if (intentPage != 1 && bookmark == null) {
                current_position = getPositionFromRealPage(this, intentPage)
            } else if (bookmark != null) {
                current_position = FlipperBookmark.loadBookmarkPosition(this.bookmark, orientation, this)
            }
        } else {
            // After a restore the saved pager index is reused. It is converted only when the saved
            // orientation differs from the current one.
            val previousOrientation = savedInstanceState.getInt("orientation")
            current_position = savedInstanceState.getInt("current_position", 0)
            if (previousOrientation != this.orientation) {
                DSLog.e(TAG, "ORIENTATION CHANGE - POSITION: $current_position")
                // Portrait merges each spread into one item: landscape indexes count its pages again.
                if (previousOrientation == Configuration.ORIENTATION_PORTRAIT) current_position += timone!!.getNumberOfPassingPagesUntilPage(current_position)
                // Tablet example, portrait to landscape: saved index 3 with one spread before it
                // becomes 4, and convertPosition(4, landscape) gives 2.
                current_position = convertPosition(current_position, this.orientation, this)
                // Back in portrait, spreads before the converted index are folded again.
                if (this.orientation == Configuration.ORIENTATION_PORTRAIT) current_position -= timone!!.getNumberOfPassingPagesUntilPage(current_position)
                DSLog.e(TAG, "ORIENTATION CHANGE - NEW POSITION: $current_position")
            }

            //DOWNLOAD RESTART FOR ORIENTATION CHANGE
            if (this.downloader != null && !this.downloader!!.isAlive && this.downloader!!.progress != this.downloader!!.maxProgress) {
                if (this.downloader!!.state == Thread.State.TERMINATED && !downloader!!.isStarted()) {
                    Downloader.destroyDownloader()
                    this.downloader = Downloader.getInstance(applicationContext, timone)
                }
                DSLog.d(TAG, "DONWLOADER THREAD RESTARTED FOR ORIENTATION CHANGE" + this.downloader)
                if (this.progressDownload != null) {
                    progressDownload!!.resume(this.downloader)
                }
            }
        }

        // Built after current_position is known, with the orientation captured in onCreate.
        adapterFlipper = FlipperAdapter(timone, orientation, this, this, this)

        adapterFlipper.setBookmark(bookmark)

        viewPagerFlipper.setAdapter(adapterFlipper)
        viewPagerFlipper.addOnPageChangeListener(this)
        // The starting position is given to the pager before the item is selected.
        viewPagerFlipper.setStartingPosition(current_position)
        viewPagerFlipper.setCurrentItem(current_position)

        DSLog.d(TAG, "OnCreate - Pagine: " + timone!!.pages!!.size)

        setTextCurrentPage(current_position)

        //CUSTOMIZZATA PER LE MODALITAVIGNETTA E STRISCE
        if (btnNext != null) {
            btnNext.setOnClickListener {
                if (isFasciaMode) {
                    var geometriesY =
                        this@Flipper.getYGeometries(adapterFlipper.current_surface.geometries1)
                    adapterFlipper.current_surface.geometriesY = LinkedList()
                    adapterFlipper.current_surface.geometriesY.addAll(geometriesY)
                    // With one strip or none, three fixed vertical offsets are cycled instead.
                    // Example, height 1000: count 1 gives 310, count 2 gives -5, count 3 gives
                    // -315, and a fourth press sets count to 1, goes to the next page and applies
                    // 310 again.
                    if (geometriesY.size <= 1) {
                        count++

                        when (count) {
                            1 -> {
                                run { adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f) }
                            }
                            2 -> {
                                adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-0.5f) / 100f)
                            }
                            3 -> {
                                adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31.5f) / 100f)
                            }
                            else -> {
                            count = 1
                            gotoRealPage(adapterFlipper.current_surface.position + 1)
                            adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f)
                            }
                        }
                    } else {
                        if (adapterFlipper.current_surface.currentVignetta < geometriesY.size - 1) {
                            adapterFlipper.current_surface.currentVignetta =
                                adapterFlipper.current_surface.currentVignetta + 1
                        } else {
                            // After the last strip the next pager index is selected and the new
                            // page starts from its first strip.
                            gotoRealPage(adapterFlipper.current_surface.position + 1)
                            adapterFlipper.current_surface.currentVignetta = 0
                        }
                    }
                } else {
                    if (adapterFlipper.current_surface.currentVignetta < adapterFlipper.current_surface.geometries1.size - 1) {
                        adapterFlipper.current_surface.currentVignetta =
                            adapterFlipper.current_surface.currentVignetta + 1
                    } else {
                        adapterFlipper.current_surface.vignettaListener.goToNextPage()
                    }
                }
            }


            // Mirror of the next handler: it walks strips or panels backwards and moves to the
            // previous pager index once it passes the first.
            btnPrevious.setOnClickListener {
                if (isFasciaMode) {
                    val geometriesY =
                        this@Flipper.getYGeometries(adapterFlipper.current_surface.geometries1)
                    adapterFlipper.current_surface.geometriesY = LinkedList()
                    adapterFlipper.current_surface.geometriesY.addAll(geometriesY)
                    if (geometriesY.size <= 1) {
                        // Example: count 1 becomes 0 and falls to the else branch, which sets
                        // count to 3, goes to the previous page and applies -31% of the height,
                        // the bottom strip.
                        count--
                        when (count) {
                            1 -> { adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f)
                            }
                            2 -> {
                                adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-0.5f) / 100f)
                            }
                            3 -> {
                                adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31.5f) / 100f)
                            }
                            else -> {
                                count = 3
                                gotoRealPage(adapterFlipper.current_surface.position - 1)
                                adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31f) / 100f)
                            }
                        }
                    } else {
                        if (adapterFlipper.current_surface.currentVignetta > 0) {
                            adapterFlipper.current_surface.currentVignetta =
                                adapterFlipper.current_surface.currentVignetta - 1
                        } else {
                            gotoRealPage(adapterFlipper.current_surface.position - 1)
                            // Going back lands on the last strip of that page.
                            adapterFlipper.current_surface.currentVignetta = maxOf(0, adapterFlipper.current_surface.geometriesY.size - 1)
                        }
                    }
                } else {
                    if (adapterFlipper.current_surface.currentVignetta > 0) {
                        adapterFlipper.current_surface.currentVignetta =
                            adapterFlipper.current_surface.currentVignetta - 1
                    } else {
                        adapterFlipper.current_surface.vignettaListener.goToPreviousPage()
                    }
                }
            }
        }

    }



    /**
     * In vignetta mode, portrait and phone landscape, pageNumber is 1-based (index = page - 1). In
     * tablet landscape it is mapped from page pairs to items. In fascia mode it is used as the
     * pager index as given, so fascia callers pass position ± 1.
     */
    fun gotoRealPage(pageNumber: Int) {
        DSLog.e(TAG, "gotoRealPage PAGE: $pageNumber")

        if (isVignettaMode) {
            this.viewPagerFlipper.setCurrentItem(pageNumber - 1, true)
            adapterFlipper.current_surface.currentVignetta = 0
        } else if (isFasciaMode) {
            val metrics = resources.displayMetrics
            val height = metrics.heightPixels
            val width = metrics.widthPixels
            // Example in landscape 2340×1080: ratio is about 0.46, so the scale is about 2.54 on a
            // tablet and 2.84 on a phone.
            val heightRatioSurface = (height / width.toFloat())
            this.viewPagerFlipper.setCurrentItem(pageNumber, true)
            if (Utility.isTablet(this@Flipper)) {
                adapterFlipper.current_surface.setScale(3 - heightRatioSurface)
            } else {
                adapterFlipper.current_surface.setScale(3.3f - heightRatioSurface)
            }

            // Strips are rebuilt from the geometries1 of current_surface, so the next/previous
            // handlers step over the strips of the page now shown.
            val geometriesY = this@Flipper.getYGeometries(adapterFlipper.current_surface.geometries1)
            adapterFlipper.current_surface.geometriesY = LinkedList()
            adapterFlipper.current_surface.geometriesY.addAll(geometriesY)

        } else {

            // In portrait the pager has one item per index, so the 1-based number just drops by
            // one.
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.viewPagerFlipper.setCurrentItem(pageNumber - 1, true)
            } else if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                //Get Screen width and height in pixels
                val metrics = resources.displayMetrics
                val height = metrics.heightPixels
                val width = metrics.widthPixels
                // Same scale rule as fascia mode, taken from the screen's height-to-width ratio.
                val ratioSurface = (height / width.toFloat())

                if (Utility.isTablet(this)) {
                    adapterFlipper.current_surface.setScale(3 - ratioSurface)
                } else {
                    adapterFlipper.current_surface.setScale(3.3f - ratioSurface)
                }


                // Tablet landscape shows two pages per item: an odd page drops to the even one
                // below, then halves. Example: 4 → 2, 5 → 2, 6 → 3. Phones list every page.
                val pageNumberInPortraitMode =
                    if (pageNumber % 2 == 1) pageNumber - 1 else pageNumber
                this.viewPagerFlipper.setCurrentItem(if (Utility.isTablet(this)) pageNumberInPortraitMode / 2 else pageNumber - 1, true)
            }

        }
    }



    /**
     * The downloader is interrupted and the progress tracker destroyed only when the activity is
     * really finishing. Rotation keeps them alive so initFlipper can resume them.
     */
    override fun onDestroy() {
        if (isFinishing) {
            if (downloader != null) downloader!!.interrupt()
            if (progressDownload != null) progressDownload!!.destroy()
        }

        super.onDestroy()
    }

    /**
     * super is not called. Back always hands control to Starter.apriEdicola.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("Starter.apriEdicola(this)"))
    override fun onBackPressed() {

        Starter.apriEdicola(this)
    }

    /**
     * Saves the pager index, the orientation it belongs to, and the loading flag. initFlipper and
     * onCreate read them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARG_LOADING, loading)
        outState.putInt("orientation", orientation);
        outState.putInt("current_position", viewPagerFlipper.getCurrentItem());
        outState.putInt("count_pages", count_pages);
    }


    /**
     * Only RESULT_OK results are handled, one branch per request code. Each branch converts its
     * page into the form gotoRealPage expects.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == Thumbnails.REQUEST_CODE) {
                // Example in portrait: selected_page 8, with one passing page before index 7,
                // gives 7, and gotoRealPage(7) selects index 6.
                val extraPage = data!!.getIntExtra("selected_page", -1)
                var pagineDaScorrere = extraPage
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    pagineDaScorrere =
                        extraPage - timone!!.getNumberOfPassingPagesUntilPage(extraPage - 1)
                }
                gotoRealPage(pagineDaScorrere)
            } else if (requestCode == 107) {
                val selectedPageNumber = data!!.getIntExtra("PAGE", -1)
                val contentID = data.getIntExtra("ARTICLE_ID", -1)
                gotoRealPage(selectedPageNumber)
            } else if (requestCode == 108) {
                val selectedPageNumber = data!!.getIntExtra("selected_page", -1)
                gotoRealPage(selectedPageNumber)
            }  else if (requestCode == Index.REQUEST_CODE) {
                // The index returns the page as a string. A non-numeric value makes toInt throw
                // NumberFormatException.
                val selectedPageNumber = data!!.getStringExtra("selected_page")
                var pagineDaScorrere = selectedPageNumber!!.toInt()
                // As for thumbnails: in portrait a spread is one item, so earlier spreads are subtracted.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    pagineDaScorrere -= timone!!.getNumberOfPassingPagesUntilPage(pagineDaScorrere - 1)
                }
                gotoRealPage(pagineDaScorrere)
            } else if (requestCode == Starter.REQUEST_CODE) {
                loading = false
                createTutorial()
                if (data!!.getBooleanExtra("close_flipper", false)) {
                    finish()
                } else {
                    timone = downloaedtimone
                    if (timone != null) {
                        initFlipper(null)
                    }
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Updates the label and progress for the new index. Zoom is reset unless vignetta mode is on,
     * so panel navigation keeps its framing across pages.
     */
    override fun onPageSelected(position: Int) {
        setTextCurrentPage(position)
        pageProgress.setProgress(position,true)

        if (adapterFlipper.current_surface != null && !isVignettaMode) {
            adapterFlipper.current_surface.resetSurface()
        }

    }

    /**
     * Turns a pager index into a printed page label. Example: position 3 with one passing page
     * before it shows 05. If page 5 (index 4) is itself a passing page, the label becomes 05-06,
     * followed by /total.
     */
    private fun setTextCurrentPage(position: Int) {
        val numeroDiPagineDiAdv: Int = timone!!.getNumberOfPassingPagesUntilPage(position)
        val pageNumberToShow = position + 1 + numeroDiPagineDiAdv
        var pageLabel = String.format("%02d", pageNumberToShow)
        val page = timone!!.getPage(pageNumberToShow - 1)
        if (page.isPassingPage) {
            pageLabel =
                String.format("%02d-%02d", pageNumberToShow, pageNumberToShow + 1)
        }
        page_index.text = "$pageLabel/${timone!!.npagine}"
        text_flipper.text = pageLabel
    }

    /**
     * Every return to idle adds one to SCROLLED_PAGES on the activity's own intent. It counts
     * settled scrolls, not distinct pages.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            val scrolledPages: Int = intent.getIntExtra("SCROLLED_PAGES", 0)
            intent.putExtra("SCROLLED_PAGES", scrolledPages + 1)
            count_pages = scrolledPages + 1
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until hideProgressBar clears it, so
     * the two calls must be paired.
     */
    fun showProgressBar() {
        Log.i(TAG, "action disabled")
        loadingView.visibility = View.VISIBLE

        // disable all clicks in window
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun hideProgressBar() {
        Log.i(TAG, "action enabled")
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        loadingView.visibility = View.GONE
    }


    /**
     * Landscape in either reading mode hides the menu and rewires next/previous. Fascia mode also
     * rescales the surface and rebuilds the strips. Any other case shows the menu, resets zoom in
     * page mode, and leaves fascia mode by recreating the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        orientation = newConfig.orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && (isFasciaMode || isVignettaMode)) {
            showMenu(false)

            if (isFasciaMode) {
                val metrics = resources.displayMetrics
                val height = metrics.heightPixels
                val width = metrics.widthPixels
                val ratioSurface = (height / width.toFloat())

                if (Utility.isTablet(this)) {
                    adapterFlipper.current_surface.setScale(3 - ratioSurface)
                } else {
                    adapterFlipper.current_surface.setScale(3.3f - ratioSurface)
                }

                val geometriesY = this@Flipper.getYGeometries(adapterFlipper.current_surface.geometries1)
                adapterFlipper.current_surface.geometriesY = LinkedList()
                adapterFlipper.current_surface.geometriesY.addAll(geometriesY)

                if (btnNext != null) {
                    btnNext.setOnClickListener {
                        // This lambda uses the strip list captured when the rotation happened. The
                        // previous handler below rebuilds it from the current surface on each
                        // press.
                        if (geometriesY.size <= 1) {
                            count++

                            when (count) {
                                1 -> {
                                    run { adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f) }
                                }
                                2 -> {
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-0.5f) / 100f)
                                }
                                3 -> {
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31.5f) / 100f)
                                }
                                else -> {
                                    count = 1
                                    gotoRealPage(adapterFlipper.current_surface.position + 1)
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f)
                                }
                            }
                        } else {
                            if (adapterFlipper.current_surface.currentVignetta < geometriesY.size - 1) {
                                adapterFlipper.current_surface.currentVignetta =
                                    adapterFlipper.current_surface.currentVignetta + 1
                            } else {
                                // Unlike the page-mode handler, this stops at the adapter's last
                                // item instead of moving past it.
                                if ((adapterFlipper.current_surface.position + 1) < adapterFlipper.size) {
                                    gotoRealPage(adapterFlipper.current_surface.position + 1)
                                    adapterFlipper.current_surface.currentVignetta = 0
                                }
                            }
                        }
                    }

                    btnPrevious.setOnClickListener {
                        val geometriesY =
                            this@Flipper.getYGeometries(adapterFlipper.current_surface.geometries1)
                        adapterFlipper.current_surface.geometriesY = LinkedList()
                        adapterFlipper.current_surface.geometriesY.addAll(geometriesY)
                        if (geometriesY.size <= 1) {
                            count--
                            when (count) {
                                1 -> { adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * 31 / 100f)
                                }
                                2 -> {
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-0.5f) / 100f)
                                }
                                3 -> {
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31.5f) / 100f)
                                }

                                else -> {
                                    count = 3
                                    gotoRealPage(adapterFlipper.current_surface.position - 1)
                                    adapterFlipper.current_surface.setOffSetY(adapterFlipper.current_surface.height * (-31f) / 100f)
                                }
                            }
                        } else {
                            if (adapterFlipper.current_surface.currentVignetta > 0) {
                                adapterFlipper.current_surface.currentVignetta =
                                    adapterFlipper.current_surface.currentVignetta - 1
                            } else {
                                // It stops at item 0. Otherwise it lands on the last strip of the
                                // previous page.
                                if (adapterFlipper.current_surface.position > 0) {
                                    gotoRealPage(adapterFlipper.current_surface.position - 1)
                                    adapterFlipper.current_surface.currentVignetta = maxOf(0, adapterFlipper.current_surface.geometriesY.size - 1)
                                }
                            }
                        }
                    }
                }
            } else {
                // Vignetta landscape: steps through the panels in geometries1, then hands off to
                // goToNextPage and goToPreviousPage, which bound the pager index.
                btnNext.setOnClickListener {
                    if (adapterFlipper.current_surface.currentVignetta < adapterFlipper.current_surface.geometries1.size - 1) {
                        adapterFlipper.current_surface.currentVignetta =
                            adapterFlipper.current_surface.currentVignetta + 1
                    } else {
                        adapterFlipper.current_surface.vignettaListener.goToNextPage()
                    }
                }


                btnPrevious.setOnClickListener {
                    if (adapterFlipper.current_surface.currentVignetta > 0) {
                        adapterFlipper.current_surface.currentVignetta =
                            adapterFlipper.current_surface.currentVignetta - 1
                    } else {
                        adapterFlipper.current_surface.vignettaListener.goToPreviousPage()
                    }
                }
            }
        } else {
            showMenu(true)
            if (adapterFlipper.current_surface != null && !isVignettaMode && !isFasciaMode) {
                adapterFlipper.current_surface.resetSurface()
            }

            // Rotating back to portrait ends fascia mode. recreate() rebuilds the layout with the
            // static flags already cleared.
            if (isFasciaMode) {
                isFasciaMode = false
                recreate()
            }
        }

    }

    /**
     * true shows the page-mode chrome (menu and header) and hides the mode controls. false does
     * the reverse and shows the fascia-off, next and previous buttons.
     */
    private fun showMenu(showMenu: Boolean) {
        if (showMenu) {
            btnModalitaFasceOff.visibility = View.GONE
            btnNext.visibility = View.GONE
            btnPrevious.visibility = View.GONE
            menu_flipper.visibility = View.VISIBLE
            header.visibility = View.VISIBLE
        } else {
            btnModalitaFasceOff.visibility = View.VISIBLE
            btnNext.visibility = View.VISIBLE
            btnPrevious.visibility = View.VISIBLE
            menu_flipper.visibility = View.GONE
            header.visibility = View.GONE
        }


    }


    /**
     * Moves on only while position + 1 is below the adapter size, and the new page starts at its
     * first panel.
     */
    override fun goToNextPage() {
        if ((adapterFlipper.current_surface.position + 1) < adapterFlipper.size) {
            viewPagerFlipper.setCurrentItem(adapterFlipper.current_surface.position + 1, true);
            adapterFlipper.current_surface.currentVignetta = 0;
        }
    }

    /**
     * Stops at item 0. Otherwise the previous page opens on its last panel, taken from geometries1
     * of current_surface after the item change.
     */
    override fun goToPreviousPage() {
        if (adapterFlipper.current_surface.position > 0) {
            viewPagerFlipper.setCurrentItem(adapterFlipper.current_surface.position - 1, true)
            adapterFlipper.current_surface.currentVignetta =
                adapterFlipper.current_surface.geometries1.size - 1
        }
    }

    /**
     * Uses the menu's visibility alone to decide the state, and shows or hides the header together
     * with it.
     */
    override fun onSingleTap() {
        if (menu_flipper != null && menu_flipper!!.visibility == View.VISIBLE) {
            if (menu_flipper != null) {
                menu_flipper!!.visibility = View.GONE
            }
            if (header != null) {
                header!!.visibility = View.GONE
            }
        } else {
            if (menu_flipper != null) {
                menu_flipper!!.visibility = View.VISIBLE
            }
            if (header != null) {
                header!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds state shared by every Flipper instance: the mode flags, the issue model and the mode
     * callback.
     */
    companion object {
        private const val TAG = "Flipper"
        const val FROM_FLIPPER_TO_ARCHIVE = "goToArchive"

        private const val ARG_LOADING = "ARG_LOADING"
        /**
         * Shared by all Flipper instances and set only by startActivity. A reader restored in a new
         * process finds them unset: it reports modes to no one.
         */
        var callback: (String?, String?) -> Unit = { _, _ -> }

        var issueDescription: String = ""
        /**
         * Static fields, so a mode chosen before recreate() is still set in the new instance.
         * startActivity clears both.
         */
        @JvmField
        var isVignettaMode = false
        @JvmField
        var isFasciaMode = false

        /**
         * Written outside this class. Reading it before it is assigned throws
         * UninitializedPropertyAccessException, which onCreate catches.
         */
        lateinit var downloaedtimone: Timone

        /**
         * Clears both modes, packs the issue codes, the 1-based start page and the preview flag
         * into the intent, and starts the reader for a result. The callback and description are
         * stored right after the start call, before the new activity's onCreate runs.
         */
        fun startActivity(
            activity: Activity,
            newspaper: String?,
            edition: String?,
            issue: String?,
            issueDescription: String,
            pagina: Int,
            isPreview: Boolean,
            requestCode: Int,
            callback: (String?, String?) -> Unit
        ) {
            isVignettaMode = false
            isFasciaMode = false
            val flipperIntent = Intent(activity, Flipper::class.java)
            flipperIntent.putExtra("newspaper", newspaper)
            flipperIntent.putExtra("edition", edition)
            flipperIntent.putExtra("issue", issue)
            flipperIntent.putExtra("pagina", pagina)
            flipperIntent.putExtra("preview", isPreview)

            activity.startActivityForResult(flipperIntent, requestCode)
            this@Companion.callback = callback
            this@Companion.issueDescription = issueDescription
        }

        /**
         * Turns a 1-based page into a pager index. Phones and tablet portrait subtract one. In
         * tablet landscape: page 4 gives 3, which is odd, so it is replaced by 4 and halved to 2.
         * Page 5 gives 4, halved to 2. Page 6 gives 5, replaced by 6 and halved to 3.
         */
        fun getPositionFromRealPage(context: Context, position: Int): Int {
            var realPosition = position - 1
            if (Utility.isTablet(context)) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    realPosition = if (realPosition % 2 == 1) position else realPosition
                    realPosition /= 2
                }
            }
            return realPosition
        }

        /**
         * Maps a pager index saved in one orientation to the other. Tablet landscape: an odd index
         * rounds up, then halves (3 → 2, 4 → 2). Tablet portrait: index * 2 - 1 (2 → 3, 0 → -1).
         * Phones list every page in landscape, so they keep the index unchanged.
         */
        @JvmStatic
        fun convertPosition(position: Int, orientation: Int, context: Context?): Int {
            var position = position
            if (Utility.isTablet(context) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (position % 2 == 1) {
                    ++position
                }
                position /= 2
            } else if (Utility.isTablet(context) && orientation == Configuration.ORIENTATION_PORTRAIT) {
                position = position * 2 - 1
            }
            return position
        }
    }


    /**
     * Groups geometries into horizontal strips by real_y. A geometry is dropped when an already
     * kept key lies strictly within 30 of its y. The first geometry in each band is kept, in input
     * order through the LinkedHashMap. Example: y 100, 120, 135, 400 keeps 100, 135 and 400. A
     * null list gives an empty list.
     */
    fun getYGeometries(geometries: List<Geometry>?): MutableList<Geometry> {
        val geoProvaSet: MutableMap<Int, Geometry> = LinkedHashMap()
        var y = 0
        geometries?.forEach { geometry ->
            y = geometry.real_y
            var isExist = false

            for (yGeo in geoProvaSet.keys) {
                if (yGeo > (y - 30) && (yGeo < (y + 30))) {
                    isExist = true
                }
            }
            if (!isExist) {
                geoProvaSet.put(y, geometry)
            }
        }
        val geoPrunedList: MutableList<Geometry> = ArrayList<Geometry>()
        for (e in geoProvaSet.entries) {
            geoPrunedList.add(e.value)
        }
        return geoPrunedList
    }

}
