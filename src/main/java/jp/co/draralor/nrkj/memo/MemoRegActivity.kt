/*
 * Shows a form for one trip memo with departure and arrival stations, cost, date, time and a free
 * comment. onCreate copies any values from the launching intent into the public fields and
 * inflates the layout. It then picks one of two modes: with no date it shows editable inputs and
 * fills in the current date and time, and with a date it shows the passed values in read-only text
 * views. Button, checkbox and icon actions go to listener objects that receive this activity, a
 * MemoRegBinding of selected views, or both. fetchRemoteData starts a background request with a
 * fixed search URL.
 */
package jp.co.draralor.nrkj.memo

import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.Calendar
import java.util.Locale

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity

import unnamed.ActionClickListener
import unnamed.AppSettings
import unnamed.CheckedChangeListener
import unnamed.CommonUtils
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopes
import unnamed.Defaults3
import unnamed.DispatchingSuspendLambda
import unnamed.LanguageUtils
import unnamed.MemoRegBinding
import unnamed.MemoRegClickListener
import unnamed.RouteFormatter
import unnamed.TaggedCallbackDispatcher
import unnamed.TaskRunner
import unnamed.ThrowHelper
import unnamed.ViewClickDispatcher

class MemoRegActivity : BaseAppCompatSimpleActivity() {
    @JvmField var cost = 0
    @JvmField var reserved = 0
    @JvmField var fromStation: String? = ""
    @JvmField var toStation: String? = ""
    @JvmField var date: String? = ""
    @JvmField var memoDate = 0
    @JvmField var time = 0
    @JvmField var comment: String? = ""
    @JvmField var dateView: TextView? = null
    /**
     * Set to true only in the new-memo branch of onCreate, and never set back to false there.
     */
    @JvmField var isNewMemo = false
    /**
     * This is registered in a field initializer, during construction, which meets the rule that
     * registerForActivityResult must be called before the activity is started; results go to the
     * TaggedCallbackDispatcher built with tag 12 and this activity.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaggedCallbackDispatcher(12.toByte(), this) as ActivityResultCallback<ActivityResult>)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras: BaseBundle? = intent.extras
        // Values are read only when an "id" key is present, though the id itself is never read;
        // without it every field keeps its initial value, date stays empty and the screen opens as
        // a new memo.
        if (extras != null && extras.containsKey("id")) {
            val string = extras.getString("date")
            date = string
            // Spaces are stripped, so a passed "1 / 2" is stored as "1/2"; if the extra is
            // missing, string is null and date stays null, which the isEmpty test below treats the
            // same as empty.
            date = string?.replace(" ", "")
            // getInt returns 0 for a missing key, so cost, memoDate and time fall back to 0 when
            // the launcher omits them.
            cost = extras.getInt("cost")
            fromStation = extras.getString("fromstation")
            toStation = extras.getString("tostation")
            comment = extras.getString("comment")
            memoDate = extras.getInt("date4memo")
            time = extras.getInt("time")
        }

        val inflate: View = layoutInflater.inflate(R.layout.layout_0c0048, null, false)

        // Reports a missing view by its resource name; each lookup below returns through it, so
        // onCreate stops before setContentView if any required view is absent.
        fun missingView(id: Int) {
            ThrowHelper.throwNullPointer("Missing required view with ID: " + inflate.resources.getResourceName(id))
        }

        val cancelButton = LanguageUtils.findViewByIdRecursive(R.id.id_09075e, inflate) as Button?
            ?: return missingView(R.id.id_09075e)
        val commentEditText = LanguageUtils.findViewByIdRecursive(R.id.id_09075f, inflate) as EditText?
            ?: return missingView(R.id.id_09075f)
        val costTextView = LanguageUtils.findViewByIdRecursive(R.id.id_090760, inflate) as TextView?
            ?: return missingView(R.id.id_090760)
        val costEditText = LanguageUtils.findViewByIdRecursive(R.id.id_090761, inflate) as EditText?
            ?: return missingView(R.id.id_090761)
        val costUnitTextView = LanguageUtils.findViewByIdRecursive(R.id.id_090762, inflate) as TextView?
            ?: return missingView(R.id.id_090762)
        val dateTextView = LanguageUtils.findViewByIdRecursive(R.id.id_090763, inflate) as TextView?
            ?: return missingView(R.id.id_090763)
        val datePickIcon = LanguageUtils.findViewByIdRecursive(R.id.id_090764, inflate) as ImageView?
            ?: return missingView(R.id.id_090764)
        val datePick = LanguageUtils.findViewByIdRecursive(R.id.id_090765, inflate) as LinearLayout?
            ?: return missingView(R.id.id_090765)
        val fromStationTextView = LanguageUtils.findViewByIdRecursive(R.id.id_090766, inflate) as TextView?
            ?: return missingView(R.id.id_090766)
        val fromStationEditText = LanguageUtils.findViewByIdRecursive(R.id.id_090767, inflate) as EditText?
            ?: return missingView(R.id.id_090767)
        val swapIcon = LanguageUtils.findViewByIdRecursive(R.id.id_090768, inflate) as ImageView?
            ?: return missingView(R.id.id_090768)
        val autoCheckBox = LanguageUtils.findViewByIdRecursive(R.id.id_090769, inflate) as CheckBox?
            ?: return missingView(R.id.id_090769)
        val registerButton = LanguageUtils.findViewByIdRecursive(R.id.id_09076a, inflate) as Button?
            ?: return missingView(R.id.id_09076a)
        val toStationTextView = LanguageUtils.findViewByIdRecursive(R.id.id_09076d, inflate) as TextView?
            ?: return missingView(R.id.id_09076d)
        val toStationEditText = LanguageUtils.findViewByIdRecursive(R.id.id_09076e, inflate) as EditText?
            ?: return missingView(R.id.id_09076e)

        // The cast requires the layout's top element to be a LinearLayout.
        val rootLayout = inflate as LinearLayout
        // The binding carries only some of the views: the cost, unit, date and arrival text views
        // and the checkbox are left out of it.
        val binding = MemoRegBinding()
        binding.cancelButton = cancelButton
        binding.commentEditText = commentEditText
        binding.costEditText = costEditText
        binding.datePickIcon = datePickIcon
        binding.datePick = datePick
        binding.fromStationTextView = fromStationTextView
        binding.fromStationEditText = fromStationEditText
        binding.registerButton = registerButton
        binding.toStationEditText = toStationEditText

        setContentView(rootLayout)
        // TextUtils.isEmpty is true for both null and "", so a launch without an "id" extra and
        // one whose "date" extra was missing both end up here.
        if (TextUtils.isEmpty(date)) { // new memo: editable inputs, today's date and current time
            fromStationTextView.setVisibility(View.GONE)
            fromStationEditText.setVisibility(View.VISIBLE)
            toStationTextView.setVisibility(View.GONE)
            toStationEditText.setVisibility(View.VISIBLE)
            costTextView.setVisibility(View.GONE)
            costEditText.setVisibility(View.VISIBLE)
            costUnitTextView.setVisibility(View.VISIBLE)
            // The date row gets a click listener only in this branch; in the other branch it keeps
            // none.
            datePick.setOnClickListener(MemoRegClickListener(this, 0.toByte()))
            datePickIcon.setVisibility(View.VISIBLE)
            val os = arrayOfNulls<Any>(3)
            val instance = Calendar.getInstance()
            os[0] = instance.get(Calendar.YEAR)
            os[1] = CommonUtils.getCalendarFieldOffset(instance, Calendar.MONTH, 1)
            os[2] = instance.get(Calendar.DAY_OF_MONTH)
            // Formatted without zero padding, so month 3 and day 9 give "…/3/9"; Locale.JAPAN
            // fixes the digit style whatever the device locale is.
            date = String.format(Locale.JAPAN, "%d/%d/%d", *os)
            dateTextView.setText(date)
            // Packs the date as year*10000 + month*100 + day, with Calendar's zero-based month
            // shifted by one; month 3 and day 9 add 309, so a larger integer is always a later
            // day.
            memoDate = instance.get(Calendar.YEAR) * 10000 + (instance.get(Calendar.MONTH) + 1) * 100 + instance.get(Calendar.DAY_OF_MONTH)
            // Packs the time as hour*100 + minute on the 24-hour clock, so 14:05 becomes 1405.
            time = instance.get(Calendar.HOUR_OF_DAY) * 100 + instance.get(Calendar.MINUTE)
            isNewMemo = true
        } else {
            fromStationTextView.setVisibility(View.VISIBLE)
            fromStationEditText.setVisibility(View.GONE)
            toStationTextView.setVisibility(View.VISIBLE)
            toStationEditText.setVisibility(View.GONE)
            costTextView.setVisibility(View.VISIBLE)
            costEditText.setVisibility(View.GONE)
            costUnitTextView.setVisibility(View.GONE)
            datePickIcon.setVisibility(View.GONE)
        }

        // This is the only view kept in a field, so code outside onCreate can reach the date text
        // later.
        dateView = dateTextView

        autoCheckBox.setOnCheckedChangeListener(CheckedChangeListener(4.toByte(), this))

        swapIcon.setOnClickListener(ActionClickListener(7.toByte(), binding))

        // These texts are set in both modes; in new-memo mode the station fields are still "" and
        // the cost text view is filled even though it is hidden.
        dateTextView.setText(date)
        fromStationTextView.setText(fromStation)
        toStationTextView.setText(toStation)
        // The cost text is RouteFormatter's form of cost followed by a unit string resource; with
        // no "cost" extra it formats 0.
        costTextView.setText(String.format(Locale.JAPAN, "%s%s", RouteFormatter.formatCost(cost), getString(R.string.text_13126a)))

        commentEditText.setText(comment)

        // The register listener gets both the binding and this activity, while the cancel listener
        // below gets only the activity.
        registerButton.setOnClickListener(ViewClickDispatcher(binding, this, 17.toByte()))

        cancelButton.setOnClickListener(MemoRegClickListener(this, 1.toByte()))
    }

    /**
     * The URL, this screen's activity and a TaskRunner built with tag 1 are packed into a
     * DispatchingSuspendLambda, which is launched in the scope obtained for Defaults3.DEFAULT.
     */
    fun fetchRemoteData() {
        val callback = TaskRunner(1.toByte(), this)
        val activity = this.activity
        // The search URL from AppSettings.buildSearchUrl always gets "&c=140" appended.
        val url = AppSettings.buildSearchUrl(true, true) + "&c=140"
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.DEFAULT), null, null,
                DispatchingSuspendLambda(callback, activity, url, null, 1.toByte()), 3)
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
