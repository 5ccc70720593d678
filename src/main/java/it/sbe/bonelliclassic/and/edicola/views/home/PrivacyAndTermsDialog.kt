/*
 * Shows a consent dialog that needs both the privacy and the terms checkboxes ticked before it can
 * be confirmed. On confirm it stores PRIVACY_CONSENT as true in shared preferences named after the
 * package, calls the listener registered through setOnDialogClick and dismisses. Confirming with a
 * box unticked only shows a toast, and refusing dismisses without storing anything or calling
 * back. onStart sizes the window to 95% of the screen height.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import it.sbe.bonelliclassic.and.R

class PrivacyAndTermsDialog : DialogFragment() {

    interface OnClickDialog {
        fun onContinueClicked()
    }

    /**
     * Stays null until setOnDialogClick is called; a confirm then stores consent and dismisses
     * with no callback.
     */
    private var dialogClick: OnClickDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window background is replaced with the rounded drawable before the layout is
        // inflated.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corners)
        return inflater.inflate(R.layout.privacy_and_terms_dialog, container, false)
    }

    fun setOnDialogClick(confirmationClick: OnClickDialog) {
        dialogClick = confirmationClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recupera l'istanza di SharedPreferences
        val sharedPreferences = activity?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)

        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            if (view.findViewById<CheckBox>(R.id.cbPrivacy).isChecked &&
                view.findViewById<CheckBox>(R.id.cbTerms).isChecked) {

                // Scrive subito il valore di consenso in memoria
                sharedPreferences?.edit()?.putBoolean("PRIVACY_CONSENT", true)?.apply()

                // The callback runs before dismiss, while the dialog is still attached.
                dialogClick?.onContinueClicked()
                dismiss()
            } else {
                Toast.makeText(context, context?.getString(R.string.privacy_dialog_toast), Toast.LENGTH_LONG).show()
            }
        }

        view.findViewById<TextView>(R.id.btnRefuse).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Altezza: 95% rispetto allo schermo
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // For example, a 2000px-tall screen gives a 1900px dialog.
        val height = (displayMetrics.heightPixels * 0.95).toInt()

        // Only the height is fixed; the width wraps the content. The !! throws if the fragment has
        // no dialog.
        dialog!!.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height)
    }

}
