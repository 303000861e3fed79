/*
 * Shows a dialog that splits a fee among one to four people. onCreateView inflates the layout,
 * finds six views in turn and stores them in a DrawableTintManager binding. It then labels four
 * buttons with the fee divided by one to four and wires each to an OptionClickListener with its
 * own index, with one more index for cancel. sendPersonCount posts the chosen number to the parent
 * FragmentManager and closes the dialog, and onDestroy clears the binding.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import java.text.DecimalFormat
import java.util.Locale

/**
 * 料金を割る人数を選択するダイアログ
 */
class PersonCountDialog : DismissibleDialogFragment() {
    /**
     * Argument key for the fee, read with a default of 0 in onCreateView.
     */
    val requestFeeKey = "REQUEST_FEE"
    val requestPositionKey = "REQUEST_POSITION"
    /**
     * Set in onCreateView only when every required view is found and cleared in onDestroy, so the
     * !! reads on it hold only between those two calls.
     */
    var binding: DrawableTintManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container, since the fragment attaches the returned root
        // itself.
        val view: View = inflater.inflate(R.layout.pp_sdk_geo_dialog_persoun_count, container, false)
        // missingId always holds the id being looked up, so if a lookup returns null the error
        // names that exact view.
        var missingId = R.id.cancel_button
        val cancelButton = LanguageUtils.findChildViewById(R.id.cancel_button, view) as Button?
        if (cancelButton != null) {
            missingId = R.id.btn_4
            val btn4 = LanguageUtils.findChildViewById(R.id.btn_4, view) as AppCompatButton?
            if (btn4 != null) {
                missingId = R.id.tv_message
                val tvMessage = LanguageUtils.findChildViewById(R.id.tv_message, view) as AppCompatTextView?
                if (tvMessage != null) {
                    missingId = R.id.btn_1
                    val btn1 = LanguageUtils.findChildViewById(R.id.btn_1, view) as AppCompatButton?
                    if (btn1 != null) {
                        missingId = R.id.btn_3
                        val btn3 = LanguageUtils.findChildViewById(R.id.btn_3, view) as AppCompatButton?
                        if (btn3 != null) {
                            missingId = R.id.btn_2
                            val btn2 = LanguageUtils.findChildViewById(R.id.btn_2, view) as AppCompatButton?
                            if (btn2 != null) {
                                // The binding is built only once all six views are found: root, cancel,
                                // then the four-, one-, three- and two-person buttons, one field each.
                                binding = DrawableTintManager().also {
                                    // The root is cast to LinearLayoutCompat, so a layout with a
                                    // different root type fails here with a ClassCastException.
                                    it.alphaDrawableIds = view as LinearLayoutCompat
                                    it.colorControlNormalIds = cancelButton
                                    // Later code finds each button through these field names, so
                                    // swapping an assignment changes which fee and click index a
                                    // button gets.
                                    it.colorControlActivatedIds = btn4
                                    it.colorBackgroundIds = btn1
                                    it.tabDrawableIds = btn3
                                    it.checkableDrawableIds = btn2
                                }
                                // The message view's background follows the theme color from
                                // ThemeColors.
                                tvMessage.setBackgroundColor(ThemeColors.getThemeColor())

                                // With no arguments the four person buttons keep their layout text
                                // and get no click listener, and only cancel is wired.
                                arguments?.let {
                                    // A missing fee reads as 0, and the split uses integer
                                    // division, so a fee of 10000 shows 10,000, 5,000, 3,333 and
                                    // 2,500 for one to four people.
                                    val fareLineDevice: Int = it.getInt(requestFeeKey, 0)
                                    // Each label is the person count, the person-count string,
                                    // then in full-width brackets an optional approximate marker
                                    // shown only in Japanese, the formatted fee and the yen
                                    // string.
                                    val decimalFormat = DecimalFormat("###,###") // 3桁ずつのカンマ区切り表示に使用
                                    (binding!!.colorBackgroundIds as AppCompatButton).let { b ->
                                        b.text = String.format(
                                            Locale.getDefault(),
                                            "1%s（%s%s%s）",
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_person_num),
                                            if (LanguageUtils.isJapanese()) "約" else "",
                                            decimalFormat.format(fareLineDevice),
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_fee_yen)
                                        )
                                    }
                                    (binding!!.colorBackgroundIds as AppCompatButton).setOnClickListener(OptionClickListener(this, 0))
                                    (binding!!.checkableDrawableIds as AppCompatButton).let { b ->
                                        b.text = String.format(
                                            Locale.getDefault(),
                                            "2%s（%s%s%s）",
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_person_num),
                                            if (LanguageUtils.isJapanese()) "約" else "",
                                            decimalFormat.format(fareLineDevice / 2),
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_fee_yen)
                                        )
                                    }
                                    (binding!!.checkableDrawableIds as AppCompatButton).setOnClickListener(OptionClickListener(this, 1))
                                    (binding!!.tabDrawableIds as AppCompatButton).let { b ->
                                        b.text = String.format(
                                            Locale.getDefault(),
                                            "3%s（%s%s%s）",
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_person_num),
                                            if (LanguageUtils.isJapanese()) "約" else "",
                                            decimalFormat.format(fareLineDevice / 3),
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_fee_yen)
                                        )
                                    }
                                    (binding!!.tabDrawableIds as AppCompatButton).setOnClickListener(OptionClickListener(this, 2))
                                    (binding!!.colorControlActivatedIds as AppCompatButton).let { b ->
                                        b.text = String.format(
                                            Locale.getDefault(),
                                            "4%s（%s%s%s）",
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_person_num),
                                            if (LanguageUtils.isJapanese()) "約" else "",
                                            decimalFormat.format(fareLineDevice / 4),
                                            AppSettings.getStringRes(R.string.pp_sdk_geo_fee_yen)
                                        )
                                    }
                                    (binding!!.colorControlActivatedIds as AppCompatButton).setOnClickListener(OptionClickListener(this, 3))
                                }
                                (binding!!.colorControlNormalIds as Button).let { b ->
                                    b.setOnClickListener(OptionClickListener(this, 4))
                                }
                                // The click indexes set above run 0 to 3 for one to four persons
                                // and 4 for cancel, and the returned root is the same object as
                                // the inflated view.
                                return binding!!.alphaDrawableIds as LinearLayoutCompat
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and the message names the resource held in
        // missingId.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * 選択された人数を Result として親の FragmentManager に発行し、ダイアログを閉じる。
     *
     * @param which Int 料金を支払う人数
     */
    fun sendPersonCount(which: Int) {
        // The count goes into a fresh bundle under NUM_PERSONS, posted as FRAGMENT_RESULT, so the
        // listener must be registered for that key on the parent FragmentManager.
        val bundle = Bundle().also { it.putInt("NUM_PERSONS", which) }
        parentFragmentManager.setFragmentResult("FRAGMENT_RESULT", bundle)
        // The result is set before the dialog is dismissed.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the stored views when the fragment is destroyed.
        binding = null
    }
}
