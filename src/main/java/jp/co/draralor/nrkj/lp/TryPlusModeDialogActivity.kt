/*
 * Shows a screen offering a limited number of ad-based free trials per day. onCreate resets the
 * stored count when the saved date key differs from today, and computes the trials left as 5 minus
 * the count. It copies caller extras into the public fields: train search, boarding data and
 * detail, transfer guidance and a commute flag. It then checks seven views, styles the info text
 * and shows the trials left. When none are left it disables the ad button. The click listeners
 * receive this activity, and the close listener also receives the offer mode holder.
 * resultLauncher routes activity results to TaggedDispatcher.
 */
package jp.co.draralor.nrkj.lp

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import java.util.Locale
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.BaseAppCompatActivity
import kotlin.jvm.internal.Ref
import unnamed.AppHelper
import unnamed.AppSettings
import unnamed.ClickActionListener
import unnamed.DataRecord
import unnamed.LanguageUtils
import unnamed.MetadataHelper
import unnamed.TaggedDispatcher
import unnamed.ThrowHelper
import unnamed.TrainSearchData
import unnamed.TransGuideData
import unnamed.TryPlusClickListener

class TryPlusModeDialogActivity : BaseAppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * These fields are filled only from intent extras and stay null, "" or false when the matching
     * key is absent.
     */
    @JvmField var trainSearchData: TrainSearchData? = null
    @JvmField var josyaDetail: DataRecord? = null
    @JvmField var transGuide: TransGuideData? = null
    @JvmField var josyaData: String = ""
    @JvmField var commuteFromRouteResult: Boolean = false
    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started, as registerForActivityResult requires.
     */
    @Suppress("UNCHECKED_CAST")
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaggedDispatcher(15.toByte(), this@TryPlusModeDialogActivity) as ActivityResultCallback<ActivityResult>)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MetadataHelper.logEventWithLabel("RewardAd", "Show");
        // 日付が変わったら体験回数をクリア
        if (AppSettings.getStringOrDefault("TRY_PLUS_AD_DATE", "") != AppHelper.getTodayKey()) {
            AppSettings.saveString("TRY_PLUS_AD_DATE", AppHelper.getTodayKey())
            AppSettings.removePref("TRY_PLUS_AD_COUNT")
        }
        // 無料体験(広告による動画閲覧)の残り回数を計算
        val trialCount: Int = 5 - AppSettings.getInt(0, "TRY_PLUS_AD_COUNT")
        // IntRef lets the value set in the extras branch be shared with the close listener; it
        // stays 0 when PARAM_LP_MODE is absent.
        val offerMode = Ref.IntRef()
        // 呼び出し元の設定
        val caller: Bundle? = this.intent?.extras
        if (caller != null) {
            if (caller.containsKey("PARAM_LP_MODE")) {
                offerMode.element = caller.getInt("PARAM_LP_MODE")
            }
            // The presence of TRAINSEARCHDATE alone decides; the other four strings fall back to
            // "" when missing.
            if (caller.containsKey("TRAINSEARCHDATE")) {
                this.trainSearchData = TrainSearchData(
                    caller.getString("TRAINSEARCHDATE")?:"",
                    caller.getString("TRAINSEARCHRESSYA")?:"",
                    caller.getString("TRAINSEARCHRESSYASHIKIBETU")?:"",
                    caller.getString("TRAINSEARCHRESSYAHATSU")?:"",
                    caller.getString("TRAINSEARCHRESSYAHATSUJIKOKU")?:"",
                )
            }
            if (caller.containsKey("PARAM_JOSYA_DATA")) {
                this.josyaData = caller.getString("PARAM_JOSYA_DATA")?:""
            }
            if (caller.containsKey("PARAM_JOSYA_DETAIL_DATA")) {
                // API 33 and up read through the typed getSerializable. Older APIs use the untyped
                // getSerializable with a safe cast, which yields null on a type mismatch.
                this.josyaDetail = if (Build.VERSION.SDK_INT >= 33) {
                    caller.getSerializable("PARAM_JOSYA_DETAIL_DATA", DataRecord::class.java)
                } else {
                    caller.getSerializable("PARAM_JOSYA_DETAIL_DATA") as? DataRecord
                }
            }
            // The presence of TRANS_GUIDE alone decides; Bundle.getInt returns 0 for any of the
            // other four keys that are missing.
            if (caller.containsKey("TRANS_GUIDE")) {
                this.transGuide = TransGuideData(
                    caller.getInt("TRANS_GUIDE"),
                    caller.getInt("TRANS_STAIRS"),
                    caller.getInt("TRANS_ESCALATOR"),
                    caller.getInt("TRANS_ELEVATOR"),
                    caller.getInt("TRANS_WHEELCHAIR"),
                )
            }
            // Defaults to false, and is read whenever extras exist, even when no other key is
            // present.
            this.commuteFromRouteResult = caller.getBoolean("PARAM_COMMUTE_FROM_ROUTE_RESULT", false)
        }
        val view = layoutInflater.inflate(R.layout.layout_0c007e, null, false)
        var missingId = R.id.id_09025c
        // The first two views are only checked for presence and not kept.
        if (LanguageUtils.findChildViewById(R.id.id_09025c, view) != null) {
            missingId = R.id.id_09065d
            if ((LanguageUtils.findChildViewById(R.id.id_09065d, view) as Barrier?) != null) {
                missingId = R.id.id_090f5b
                val btnMoreThan = LanguageUtils.findChildViewById(R.id.id_090f5b, view) as AppCompatTextView?
                if (btnMoreThan != null) {
                    missingId = R.id.id_090f5c
                    val rewardAd = LanguageUtils.findChildViewById(R.id.id_090f5c, view) as AppCompatButton?
                    if (rewardAd != null) {
                        missingId = R.id.id_090f5d
                        val amount = LanguageUtils.findChildViewById(R.id.id_090f5d, view) as AppCompatTextView?
                        if (amount != null) {
                            missingId = R.id.id_090f5e
                            val info = LanguageUtils.findChildViewById(R.id.id_090f5e, view) as AppCompatTextView?
                            if (info != null) {
                                missingId = R.id.id_090f92
                                val btnClose = LanguageUtils.findChildViewById(R.id.id_090f92, view) as AppCompatButton?
                                if (btnClose != null) {
                                    setContentView(view as ScrollView)
                                    val inform = SpannableStringBuilder(getString(R.string.text_131146)).apply {
                                        // The bold, 1.3x-size spans cover characters 3 to 7 and 11
                                        // to 18 of the resource text, end exclusive. The text must
                                        // be at least 19 characters long, or setSpan throws
                                        // IndexOutOfBoundsException.
                                        setSpan(StyleSpan(Typeface.BOLD), 3, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        setSpan(RelativeSizeSpan(1.3f), 3, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        setSpan(StyleSpan(Typeface.BOLD), 11, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        setSpan(RelativeSizeSpan(1.3f), 11, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                    info.text = inform
                                    // 無料体験(広告による動画閲覧)の残り回数を表示
                                    val trialText = SpannableString(String.format(Locale.getDefault(), "%s : %d %s",
                                            getString(R.string.text_131145), trialCount, getString(R.string.text_130975)))
                                    // Bolds the single character three places from the end. Which
                                    // character that is depends on the length of the trailing
                                    // string. For a two-character unit, "...: 5 XY" bolds the
                                    // final digit of the count.
                                    trialText.setSpan(StyleSpan(Typeface.BOLD), trialText.length - 3, trialText.length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    amount.text = trialText
                                    // 残り回数が無い場合はボタンを無効にする
                                    if (trialCount <= 0) {
                                        // A button with no trials left is disabled, made
                                        // non-clickable and dimmed to half opacity.
                                        rewardAd.isEnabled = false
                                        rewardAd.isClickable = false
                                        rewardAd.alpha = 0.5f
                                    }
                                    rewardAd.setOnClickListener(TryPlusClickListener(this, 0.toByte()))
                                    // The close listener receives the offerMode holder along with
                                    // the activity.
                                    btnClose.setOnClickListener(ClickActionListener(this, offerMode, 6.toByte()))
                                    btnMoreThan.setOnClickListener(TryPlusClickListener(this, 1.toByte()))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first view not found.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun loadData() {}
}
