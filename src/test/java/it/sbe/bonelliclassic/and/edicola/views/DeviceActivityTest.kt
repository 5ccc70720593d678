/*
 * Tests DeviceActivity, which lists the account's devices, warns at the limit and unbinds the
 * selected ones, against the local server. The first test signs in with a fresh account that binds
 * this device, binds two more devices as those devices would, then checks the rows, the warning
 * and the selection controls. It removes the selected iPad and compares the server's list through
 * boundDevices, then removes with nothing selected and waits on the view model's delete result.
 * The rows helper forces a layout so the list's children exist and can be read in screen order.
 * The second test removes the active network and checks the no-connection view and an empty list.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignInFixture.app
import it.sbe.bonelliclassic.and.SignInFixture.bindOther
import it.sbe.bonelliclassic.and.SignInFixture.boundDevices
import it.sbe.bonelliclassic.and.SignInFixture.signedIn
import it.sbe.bonelliclassic.and.SignInFixture.thisDevice
import it.sbe.bonelliclassic.and.SignInFixture.waitUntil
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.services.NetworkResult
import it.sbe.bonelliclassic.and.viewModels.DeviceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceActivityTest {

    @get:Rule
    val server = SignedOutServer()

    /**
     * Reads the text of a TextView found by id inside a row.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The list's rows as laid out on screen. */
    private fun rows(list: RecyclerView): List<View> {
        // A measure and layout pass at a fixed size large enough for every row makes the
        // RecyclerView create and bind its children, which childCount and getChildAt then return
        // in screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * One Boolean per laid-out row, in screen order, from the row's radio button.
     */
    private fun checked(list: RecyclerView) = rows(list).map { it.findViewById<RadioButton>(R.id.row_device_radio_button).isChecked }

    @Test
    fun listsTheDevicesWithThisOneInUseWarnsAtTheLimitAndRemovesTheSelectedOne() {
        // A new account may bind 3 devices: this phone, an iPad and another phone.
        val token = signedIn()
        // With the device bound by signedIn these make three, the count the warning below expects.
        bindOther(token, "ios-ipad-1", "TABLET")
        bindOther(token, "android-phone-2", "MOBILE")

        val activity = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.max_device_recyclerview)
        val warning = activity.findViewById<View>(R.id.max_device_warning)
        // The list and the warning come from separate answers, so both are waited for together.
        waitUntil("devices and limit") { list.adapter!!.itemCount == 3 && warning.visibility == View.VISIBLE }
        // the icon stands in for the first of the warning's two leading spaces, under the bar's full 56dp
        val text = (warning as TextView).text as Spanned
        // Exactly one ImageSpan lies on the first character, and the text after it still starts
        // with a space.
        assertEquals(1, text.getSpans(0, 1, ImageSpan::class.java).size)
        assertTrue(text.substring(1).startsWith(" Hai raggiunto"))
        // 56dp in pixels: at density 1.0 that is 56 px, at 2.0 it would be 112 px.
        assertEquals((56 * activity.resources.displayMetrics.density).toInt(), activity.findViewById<View>(R.id.max_device_navigation).height)

        // The rows are expected in binding order: this phone, the iPad, then the other phone.
        val (phone, ipad, other) = rows(list)
        assertEquals("Mobile Android", phone.text(R.id.row_device_headline))
        assertTrue(phone.text(R.id.row_device_time).matches(Regex("Associato il \\d{4}-\\d\\d-\\d\\d")))
        // Only the row of this device shows the in-use marker.
        assertEquals(View.VISIBLE, phone.findViewById<View>(R.id.row_device_use).visibility)
        assertEquals("Tablet iOS", ipad.text(R.id.row_device_headline))
        assertEquals(View.GONE, ipad.findViewById<View>(R.id.row_device_use).visibility)
        assertEquals(View.GONE, other.findViewById<View>(R.id.row_device_use).visibility)

        val header = activity.findViewById<View>(R.id.row_device_select)
        // Select-all checks every row, and cancel clears them all again.
        header.findViewById<View>(R.id.row_device_mask_select_all).performClick()
        assertEquals(listOf(true, true, true), checked(list))
        header.findViewById<View>(R.id.row_device_mask_cancel).performClick()
        assertEquals(listOf(false, false, false), checked(list))

        // Tapping the iPad row's mask checks only that row's radio button.
        ipad.findViewById<View>(R.id.row_device_mask).performClick()
        assertEquals(listOf(false, true, false), checked(list))
        activity.findViewById<View>(R.id.btn_remove_device).performClick()
        // Removal runs only after the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_dialog_btn_positive).performClick()

        waitUntil("reload") { list.adapter!!.itemCount == 2 && warning.visibility == View.GONE }
        // The server keeps this device and the other phone; only the selected iPad was unbound.
        assertEquals(listOf(thisDevice, "android-phone-2"), boundDevices(token))

        // nothing selected: removing unbinds none, this phone included
        activity.findViewById<View>(R.id.btn_remove_device).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_dialog_btn_positive).performClick()
        // ViewModelProvider on the activity returns the DeviceViewModel held in its
        // ViewModelStore, whose delete flow reports how many devices were removed.
        val deleted = ViewModelProvider(activity)[DeviceViewModel::class.java].deleteStateFlow
        // The list does not change here, so the wait is on the delete result of 0 removed devices.
        waitUntil("nothing removed") { deleted.value == NetworkResult.ResponseSuccess(0) }
        assertEquals(listOf(thisDevice, "android-phone-2"), boundDevices(token))
    }

    @Test
    fun withoutAConnectionTheNoConnectionViewShows() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the activity finds no connection when it starts.
        shadowOf(cm).setActiveNetworkInfo(null)

        val activity = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        waitUntil("no-connection view") {
            activity.findViewById<View>(R.id.device_no_connection_view).visibility == View.VISIBLE
        }
        // No devices are loaded, so the list's adapter stays empty.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.max_device_recyclerview).adapter!!.itemCount)
    }
}
