/*
 * Bottom-sheet dialog that lists paywall purchase options and passes the chosen one to the host
 * activity's billing setup. The options come from the constructor or, after recreation through the
 * empty constructor, from the saved-state key paywall that onSaveInstanceState writes. The sheet
 * is expanded when shown and again in onStart, and its height is set to fill the parent. The host
 * must be DettaglioAlboActivity, since the subscribe button casts to it.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.libero.rest.model.auth.PaywallData
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.FragmentPaywallBinding
import it.sbe.bonelliclassic.and.edicola.adapters.PaywallButtonAdapter

class AbbonatiBottomDialogFragment : BottomSheetDialogFragment {
    lateinit var binding: FragmentPaywallBinding
    /**
     * Must be non-null and non-empty by onViewCreated, which dereferences it with !! and marks its
     * first entry.
     */
    var paywall: ArrayList<PaywallData>? = null

    /**
     * Used when the framework recreates the fragment; paywall is then restored in onCreate.
     */
    constructor() : super()

    constructor(paywall: ArrayList<PaywallData>) : super() {
        this.paywall = paywall
    }

    override fun onStart() {
        super.onStart()
        // The sheet container is the parent of this fragment's view; expanding it here too keeps
        // the sheet fully open each time the fragment starts.
        val behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restores only when the key is present, otherwise the value from the constructor is
            // kept.
            if (it.getSerializable("paywall") != null) {
                paywall =
                    savedInstanceState.getSerializable("paywall") as ArrayList<PaywallData>
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val d = di as BottomSheetDialog
            // design_bottom_sheet is the Material library's container for the sheet content.
            val sheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val res = sheet.layoutParams
            // Makes the sheet as tall as its parent instead of wrapping its content.
            res.height = ViewGroup.LayoutParams.MATCH_PARENT
            sheet.layoutParams = res
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvBtnAcquisto.layoutManager = GridLayoutManager(binding.root.context, 1)

        // Default choice: the first option is marked selected before the adapter gets the list.
        paywall!![0].isSelected = true
        binding.rvBtnAcquisto.adapter = PaywallButtonAdapter(paywall!!)

        // The selected option's packageid and buytypeId, converted to Int, start billing in the
        // host; with no selection a toast asks the user to choose one, and a null packageid throws
        // at the !!.
        binding.btnAbbonati.setOnClickListener {
            (binding.rvBtnAcquisto.adapter as PaywallButtonAdapter).getSelectedAbbonamento()?.let {
                (requireActivity() as DettaglioAlboActivity).initInAppBillingManager(it.packageid!!,it.buytypeId.toInt())
            } ?: kotlin.run {
                Toast.makeText(requireContext(),"Selezionare un abbonamento",Toast.LENGTH_LONG).show()
            }
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the list so the empty-constructor path can rebuild the dialog; its PaywallData
        // items must be serializable for the bundle to be written.
        outState.putSerializable("paywall", paywall)
    }
}
