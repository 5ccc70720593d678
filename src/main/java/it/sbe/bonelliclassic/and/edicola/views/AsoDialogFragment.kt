/*
 * newInstance stores the five texts in the arguments bundle and the two callbacks in fields.
 * onCreateView reads the texts back with requireArguments, puts them on the title, message and
 * three buttons, and wires each button's click. The fragment must be created through newInstance,
 * or requireArguments throws.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import it.sbe.bonelliclassic.and.databinding.LayoutCustomDialog2Binding

/**
 * Rate-the-app dialog with three answers: the positive and negative ones run their action and
 * close the dialog, the neutral one only closes it. An empty title is hidden.
 */
class AsoDialogFragment : DialogFragment() {

    lateinit var binding: LayoutCustomDialog2Binding
    /**
     * The callbacks live only in fields, not in the bundle. A fragment that the system recreates,
     * for example after a rotation, has them null, so its positive and negative buttons then only
     * dismiss.
     */
    private var onPositive: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // dialog is null when the fragment is not shown as a dialog, and the safe calls then skip
        // this step. The transparent window background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = LayoutCustomDialog2Binding.inflate(inflater, container, false)
        val args = requireArguments()

        binding.customDialogTitle.text = args.getString(TITLE)
        // Both a null and an empty title hide the title view.
        if (args.getString(TITLE).isNullOrEmpty()) binding.customDialogTitle.visibility = View.GONE
        binding.customDialogMessage.text = args.getString(MESSAGE)
        binding.customDialogBtnPositive.text = args.getString(POSITIVE)
        binding.customDialogBtnNegative.text = args.getString(NEGATIVE)
        binding.customDialogBtnNeutral.text = args.getString(NEUTRAL)

        binding.customDialogBtnPositive.setOnClickListener {
            // The callback runs before dismiss; a null callback is skipped by ?.invoke.
            onPositive?.invoke()
            dismiss()
        }
        binding.customDialogBtnNegative.setOnClickListener {
            onNegative?.invoke()
            dismiss()
        }
        binding.customDialogBtnNeutral.setOnClickListener { dismiss() }

        return binding.root
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"
        private const val NEUTRAL = "neutral"

        /**
         * newInstance is the only place that sets the callbacks. The texts go into arguments so
         * they survive recreation of the fragment.
         */
        fun newInstance(
            onPositive: () -> Unit,
            onNegative: () -> Unit,
            title: String,
            message: String,
            positiveText: String,
            negativeText: String,
            neutralText: String
        ): AsoDialogFragment = AsoDialogFragment().apply {
            this.onPositive = onPositive
            this.onNegative = onNegative
            arguments = bundleOf(TITLE to title, MESSAGE to message, POSITIVE to positiveText,
                NEGATIVE to negativeText, NEUTRAL to neutralText)
        }
    }
}
