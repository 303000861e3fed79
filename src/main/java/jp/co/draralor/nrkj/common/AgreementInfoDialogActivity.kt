/*
 * Shows a terms-agreement dialog with no title bar, built from a checkbox and four text views.
 * Title and message are filled from non-empty extras, a path extra is kept in a shared reference
 * for the about link, and the version extra sets requiredVersion. The cancel view starts disabled,
 * and checkbox changes go to an AgreementCheckListener that holds the binding and this activity.
 * finish closes the screen only when the version stored in AppSettings equals requiredVersion.
 */
package jp.co.draralor.nrkj.common

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import jp.co.evvetro.ppsdk.geo.R

import kotlin.jvm.internal.Ref

import unnamed.AppSettings
import unnamed.ActionClickListener2
import unnamed.AgreementCheckListener
import unnamed.AgreementInfoDialogBinding
import unnamed.LanguageUtils
import unnamed.ThrowHelper
import unnamed.ViewClickDispatcher

/**
 * 規約同意ダイアログ
 */
class AgreementInfoDialogActivity : BaseActivity() {

    /**
     * The version that finish compares with the stored value; it stays 0 unless a version extra is
     * present.
     */
    @JvmField
    var requiredVersion: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must be called before setContentView, so it comes before the layout
        // is inflated and set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(jp.co.draralor.nrkj.R.layout.layout_0c001f, null, false)
        // missingId follows the id currently being looked up, so a failed lookup reports that id's
        // name at the end. The ids come from three R classes, each used as a plain int.
        var missingId = jp.co.draralor.nrkj.R.id.id_0901f2
        val agreement = LanguageUtils.findChildViewById(jp.co.draralor.nrkj.R.id.id_0901f2, view) as AppCompatCheckBox?
        if (agreement != null) {
            missingId = R.id.message
            val messageView = LanguageUtils.findChildViewById(R.id.message, view) as AppCompatTextView?
            if (messageView != null) {
                missingId = com.google.firebase.abt.R.id.title
                val titleView = LanguageUtils.findChildViewById(com.google.firebase.abt.R.id.title, view) as AppCompatTextView?
                if (titleView != null) {
                    missingId = jp.co.draralor.nrkj.R.id.id_090f8f
                    val about = LanguageUtils.findChildViewById(jp.co.draralor.nrkj.R.id.id_090f8f, view) as AppCompatTextView?
                    if (about != null) {
                        missingId = jp.co.draralor.nrkj.R.id.id_090f90
                        val cancel = LanguageUtils.findChildViewById(jp.co.draralor.nrkj.R.id.id_090f90, view) as AppCompatTextView?
                        if (cancel != null) {
                            val root = view as LinearLayoutCompat
                            val binding = AgreementInfoDialogBinding(root, agreement, messageView, titleView, about, cancel)
                            setContentView(root)
                            // An ObjectRef lets the about-link listener created below share this
                            // String. It starts empty and is replaced only by a non-empty path
                            // extra.
                            val urlRef = Ref.ObjectRef<String>()
                            urlRef.element = ""
                            val bundle = intent.extras
                            if (bundle != null) {
                                // An extra that is absent, null or empty leaves the layout's own
                                // text in place.
                                if (bundle.containsKey("title") && !TextUtils.isEmpty(bundle.getString("title"))) {
                                    titleView.text = bundle.getString("title")
                                }
                                if (bundle.containsKey("message") && !TextUtils.isEmpty(bundle.getString("message"))) {
                                    messageView.text = bundle.getString("message")
                                }
                                if (bundle.containsKey("path") && !TextUtils.isEmpty(bundle.getString("path"))) {
                                    urlRef.element = bundle.getString("path").toString()
                                }
                                if (bundle.containsKey("version")) {
                                    // A version key holding a non-int value makes getInt fall back
                                    // to INITIAL_VERSION.
                                    requiredVersion = bundle.getInt("version", INITIAL_VERSION)
                                }
                            }
                            // Cancel starts disabled. The checkbox listener is given the binding,
                            // which holds this view.
                            cancel.isEnabled = false
                            cancel.setOnClickListener(ActionClickListener2(1.toByte(), this))
                            // Assigning the flag sets the paint flags to underline alone,
                            // replacing any flags the view had.
                            about.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                            // The listener receives urlRef rather than its value, so it sees the
                            // path as set above.
                            about.setOnClickListener(ViewClickDispatcher(this, urlRef, 2.toByte()))
                            agreement.setOnCheckedChangeListener(AgreementCheckListener(binding, this))
                            return
                        }
                    }
                }
            }
        }
        // 必須ビューが見つからない場合
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Example: stored 1 and required 2 means finish does nothing and the dialog stays; stored 2
     * means it closes.
     */
    override fun finish() {
        // 同意済みのバージョンが必要なバージョンと一致するまで閉じない
        if (AppSettings.getInt(INITIAL_VERSION, KEY_AGREEMENT_VERSION) == requiredVersion) {
            super.finish()
        }
    }

    companion object {
        /**
         * The settings key under which the agreed version is read.
         */
        private const val KEY_AGREEMENT_VERSION = "agreement_info_v"
        /**
         * The default for requiredVersion when the extra cannot be read as an int, and the default
         * passed to AppSettings.getInt.
         */
        const val INITIAL_VERSION = 0
    }
}
