/*
 * Builds an address and postal-code search screen. onCreateView looks up each required child view
 * in a fixed order, packs them into an AddressSearchBinding, and copies the launch arguments into
 * isHome, resId, isMyOffice and officeCode. onViewCreated reads those fields to choose which
 * panels show, may start a block-list request at once, and then wires the listeners. Every request
 * goes through requestSearch, which passes a URL and an integer kind to the lazily created
 * searchViewModel. onSearchClicked sends a seven-digit input as kind 57 and any other input as
 * kind 56. The binding exists only from onCreateView until onDestroy, so any method that uses
 * binding!! must run inside that window.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.NrkjEditText
import java.util.regex.Pattern

class AddressSearchFragment : Fragment() {
    /**
     * Null before onCreateView succeeds and again after onDestroy; every use in this class unwraps
     * it with !!, which throws outside that window.
     */
    @JvmField var binding: AddressSearchBinding? = null
    @JvmField var isHome = false
    /**
     * This default survives only when the fragment has no arguments. With an arguments bundle that
     * lacks resIdKey, getInt returns 0 and replaces it.
     */
    @JvmField var resId = R.string.text_130c33
    @JvmField var isMyOffice = false
    /**
     * Nullable because Bundle.getString returns null when officeCodeKey is absent from the
     * arguments.
     */
    @JvmField var officeCode: String? = ""
    /**
     * These four keys name the argument entries that onCreateView reads into the four fields
     * above.
     */
    @JvmField val homeKey = "paramKeyHome"
    @JvmField val resIdKey = "paramKeyResId"
    @JvmField val myOfficeKey = "paramKeyMyOffice"
    @JvmField val officeCodeKey = "paramKeyOfficeCode"
    @JvmField var candidates = ArrayList<SearchCondition>()
    @JvmField var searchType: Byte = 0
    @JvmField val isSearchEnabled = true
    @JvmField val zipSearchType = 2.toByte()
    @JvmField val addressSearchType = 3.toByte()
    /**
     * Nothing is created until requestSearch first reads value, and later calls reuse the same
     * instance.
     */
    @JvmField val searchViewModel = lazy(TaskFunction(12, this))

    /**
     * The same kind goes both to startSearch and to the AddressLoadTask built for this call. The
     * cast throws ClassCastException if the lazy value is not a StationSearchClient.
     */
    fun requestSearch(kind: Int, url: String) {
        (searchViewModel.value as StationSearchClient).startSearch(url, kind, AddressLoadTask(kind, this))
    }

    fun onSearchClicked() {
        // Throws if called before onCreateView or after onDestroy, because binding is null then.
        binding!!.let { it ->
            ((it.header as AdRouteController).state as TextView).text = requireContext().resources.getString(R.string.text_1305cd)
            // The string "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            val imm = requireActivity().getSystemService("input_method") as InputMethodManager
            // hideSoftInputFromWindow needs the token of the focused view's window, so the
            // keyboard is hidden only when the IME is active and the activity has a focused view.
            if (imm.isActive && activity?.currentFocus != null) {
                imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
            }

            val tag = (it.inputView as NrkjEditText).text.toString()
            // The match is anchored and needs exactly seven digits. For example, "1234567" takes
            // the postal-code branch, while "123-4567" or "12345678" takes the address branch.
            val matcher = Pattern.compile("^\\d{7}$").matcher(tag)

            if (matcher.matches()) {
                // 郵便番号検索 (zipcode.py)
                val requestUrl = "https://touch.transit.example/cmn/cgi-bin/zipcode.py?zip=$tag&level=4"
                // tag goes into the URL without encoding; after the match above it holds only
                // seven digits.
                requestSearch(57, requestUrl)
            } else {
                // 通常検索
                val requestUrl = AppSettings.buildApvUrl() + "&p=60&adr=" + MediaUtils.urlEncode((it.inputView as NrkjEditText).text.toString()) + "&ofs=0&lmt=100&incs=utf8"
                // Kind 56 is also used for the block-list request in onViewCreated.
                requestSearch(56, requestUrl)
            }
        }
    }

    /**
     * Before each lookup, missingId is set to the id about to be looked up. The first lookup that
     * returns null therefore leaves missingId naming that view, and the error message reports it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 必須ビューを順に取得し、欠けていればその ID を添えて失敗させる
        val view = layoutInflater.inflate(R.layout.layout_0c0135, null, false)
        var missingId = R.id.id_09002e
        val mainLayout = LanguageUtils.findChildViewById(R.id.id_09002e, view) as LinearLayout?
        if (mainLayout != null) {
            missingId = R.id.id_090082
            val listView = LanguageUtils.findChildViewById(R.id.id_090082, view) as ListView?
            if (listView != null) {
                missingId = R.id.id_0900fd
                val headerView = LanguageUtils.findChildViewById(R.id.id_0900fd, view)
                if (headerView != null) {
                    // The header view is bound through AdRouteController.bind, and !! throws if
                    // that returns null.
                    val header = AdRouteController.bind(headerView)!!
                    missingId = R.id.id_090193
                    val radioGroup = LanguageUtils.findChildViewById(R.id.id_090193, view) as RadioGroup?
                    if (radioGroup != null) {
                        missingId = R.id.id_0901e9
                        val optionLayout = LanguageUtils.findChildViewById(R.id.id_0901e9, view) as LinearLayout?
                        if (optionLayout != null) {
                            missingId = R.id.id_0901eb
                            val separator = LanguageUtils.findChildViewById(R.id.id_0901eb, view)
                            if (separator != null) {
                                missingId = R.id.id_090670
                                val firstRadioButton = LanguageUtils.findChildViewById(R.id.id_090670, view) as RadioButton?
                                if (firstRadioButton != null) {
                                    missingId = R.id.id_090671
                                    val linkText = LanguageUtils.findChildViewById(R.id.id_090671, view) as TextView?
                                    if (linkText != null) {
                                        missingId = R.id.id_090672
                                        val blockLayout = LanguageUtils.findChildViewById(R.id.id_090672, view) as LinearLayout?
                                        if (blockLayout != null) {
                                            missingId = R.id.id_090673
                                            val secondRadioButton = LanguageUtils.findChildViewById(R.id.id_090673, view) as RadioButton?
                                            if (secondRadioButton != null) {
                                                missingId = R.id.id_0908f4
                                                val inputView = LanguageUtils.findChildViewById(R.id.id_0908f4, view) as NrkjEditText?
                                                if (inputView != null) {
                                                    missingId = R.id.id_090be2
                                                    val actionButton = LanguageUtils.findChildViewById(R.id.id_090be2, view) as Button?
                                                    if (actionButton != null) {
                                                        // The binding is built only when all twelve lookups
                                                        // succeed. The root cast requires the inflated
                                                        // layout's top view to be a LinearLayout.
                                                        val binding = AddressSearchBinding(view as LinearLayout, mainLayout, listView, header, radioGroup,
                                                                optionLayout, separator, firstRadioButton, linkText, blockLayout,
                                                                secondRadioButton, inputView, actionButton)
                                                        this.binding = binding

                                                        // arguments からのデータ読み取り
                                                        arguments?.let {
                                                            isHome = it.getBoolean(homeKey)
                                                            resId = it.getInt(resIdKey)
                                                            isMyOffice = it.getBoolean(myOfficeKey)
                                                            officeCode = it.getString(officeCodeKey)
                                                        }
                                                        return binding.root as LinearLayout
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. getResourceName turns
        // missingId into its full resource name for the message.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, onSearchClicked and any other binding!! use throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView assigns binding just before this callback, so the unwrap succeeds during
        // normal creation.
        val safeBinding = binding!!

        (safeBinding.root as LinearLayout).setOnKeyListener(ActionKeyListener(2, this))

        // Home and my-office modes hide the main, header and option areas and show the separator.
        // They also send the block-list request at once, before the listeners below are attached.
        if (isHome || isMyOffice) {
            (safeBinding.mainLayout as LinearLayout).visibility = View.GONE
            (safeBinding.separator as View).visibility = View.VISIBLE
            ((safeBinding.header as AdRouteController).container as LinearLayout).visibility = View.GONE
            (safeBinding.optionLayout as LinearLayout).visibility = View.GONE

            val url = AppSettings.buildApvUrl() + "&p=1&list=blocks&incs=utf8"
            requestSearch(56, url)
        }

        // ExtendInputActivity.lastTag is a shared value; when it is set, the input starts with
        // that text.
        if (ExtendInputActivity.lastTag != null) {
            (safeBinding.inputView as NrkjEditText).setText(ExtendInputActivity.lastTag)
        }
        (safeBinding.blockLayout as LinearLayout).visibility = if (isHome || isMyOffice) View.VISIBLE else View.GONE
        (safeBinding.linkText as TextView).setOnClickListener(OfficeSelectClickListener(this, 0))
        ((safeBinding.header as AdRouteController).container as LinearLayout).setBackgroundColor(ThemeColors.getHeaderColor())
        (safeBinding.optionLayout as LinearLayout).setBackgroundColor(ThemeColors.optionAreaColor())
        (safeBinding.mainLayout as LinearLayout).setBackgroundColor(ThemeColors.mainAreaColor())

        // resId selects the left icon: three groups map to point icons 0, 2 and 1. Any other id,
        // including 0 from a missing argument, gets the default drawable.
        val borderDrawable: Drawable = when (resId) {
            R.string.text_1305b9, R.string.text_1305bb, R.string.text_1305da -> ThemeColors.getPointIcon(0)
            R.string.text_1305c8, R.string.text_1305db -> ThemeColors.getPointIcon(2)
            R.string.text_1305dc, R.string.text_1305e0 -> ThemeColors.getPointIcon(1)
            else -> resources.getDrawable(R.drawable.image_080171, null)
        }

        // The drawable chosen above and this search icon are passed together to
        // setCompoundDrawables.
        val searchIcon = resources.getDrawable(R.drawable.image_08016f, null)
        (safeBinding.inputView as NrkjEditText).setCompoundDrawables(borderDrawable, searchIcon)
        (safeBinding.inputView as NrkjEditText).editText?.addTextChangedListener(TextWatcher2(0))

        (safeBinding.actionButton as Button).setOnClickListener(OfficeSelectClickListener(this, 1))
        // Both tabs share one text color list but take separate left and right backgrounds.
        val tintList = AppConfig.tabTextColors()
        (safeBinding.firstRadioButton as RadioButton).setTextColor(tintList)
        (safeBinding.firstRadioButton as RadioButton).setBackground(AppConfig.leftTabBackground())
        (safeBinding.secondRadioButton as RadioButton).setTextColor(tintList)
        (safeBinding.secondRadioButton as RadioButton).setBackground(AppConfig.rightTabBackground())
        (safeBinding.radioGroup as RadioGroup).setOnCheckedChangeListener(RadioSelectionListener(0, this))
        (safeBinding.listView as ListView).onItemClickListener = ItemClickDispatcher(6, this)
        (safeBinding.listView as ListView).setOnScrollListener(ScrollStateListener(1, this))
    }
}
