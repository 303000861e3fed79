/*
 * Decides when to prompt the user for a rating or opinion, using a search count plus the date and
 * marker saved at the last request, all kept in the private "support" preferences file.
 * addSearchCount and resetSearchCount change the count, isShowExperienceDialog reads all three
 * values, and setReviewDate writes the date and marker it compares against. First access to the
 * object starts an asynchronous Remote Config fetch whose success fills the public alert fields,
 * which keep their initial values until then. It also composes a support mail from app, account
 * and device details and passes it to a mail app selector.
 */
package jp.co.draralor.wnavimodule.wnavi.user

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.comm.AppUtils
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg

/**
 * 検索回数や日付を元に、評価・意見送信ダイアログの表示を判定する（RemoteConfigのアラート情報も保持する）
 */
object UserSupportManager {
    /**
     * Preferences file name, also reused as the log tag in isShowExperienceDialog.
     */
    private const val USER_SUPPORT_PREF_FILE_NAME = "support"
    private const val KEY_SEARCH_COUNT = "KEY_SEARCH_COUNT"
    private const val KEY_LAST_REVIEW_DATE = "KEY_LAST_REVIEW_DATE"
    // 評価を依頼したときのバージョンコード（未依頼なら0）
    private const val KEY_LAST_REVIEW_VERSION = "KEY_LAST_REVIEW_VERSION"
    // For前回のレビュー日付 : レビュー完了後に120日間はレビュー催促しない
    private const val LAST_REVIEW_PERIOD_DAYS = 120
    // ダイアログを表示する検索回数の下限
    private const val SHOW_REVIEW_DIALOG_LIMIT = 10

    /**
     * 86,400,000 ms fits in an Int, and dividing a Long millisecond difference by it yields whole
     * elapsed days.
     */
    private const val DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000

    // RemoteConfigから取得するアラート情報

    // アラート表示フラグ
    var showSupportAlert = false
    // アラートのタイトル
    var supportTitle = ""
    // アラートの本文
    var supportBody = ""

    // アラートを表示するフラグ（キー）
    private const val KEY_SHOW_SUPPORT_ALERT = "SUPPORT_ALERT_FLG"
    // アラートに表示するタイトル（キー）
    private const val KEY_SUPPORT_TITLE = "SUPPORT_ALERT_TITLE"
    // アラートに表示する本文（キー）
    private const val KEY_SUPPORT_BODY = "SUPPORT_ALERT_BODY"

    /**
     * A Bundle holding the string under "value" is attached only when value is non-null; otherwise
     * the event is logged with no parameters.
     */
    fun logFAEvent(context: Context, event: String, value: String? = null) {
        val bundle = if (value == null) null else Bundle()
        bundle?.putString("value", value)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Runs once on first use of the object; the listener fires later, and on failure the three
     * alert fields keep false and empty strings.
     */
    init {
        // RemoteConfigのインスタンスを取得し、デフォルト値をリソースXMLから設定
        val mFbRemoteConfig = FirebaseRemoteConfig.getInstance()
        mFbRemoteConfig.setDefaultsAsync(R.xml.rc_defaults) // リモートコンフィグ設定をダウンロードまで適用

        // 設定をフェッチする
        val task = mFbRemoteConfig.fetchAndActivate() // キャッシュ有効期限0で取得
        // ダウンロードしたリモート設定を適用
        task.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mFbRemoteConfig.activate()
                // アプリ内変数へ保持
                showSupportAlert = mFbRemoteConfig.getBoolean(KEY_SHOW_SUPPORT_ALERT)
                supportTitle = mFbRemoteConfig.getString(KEY_SUPPORT_TITLE)
                // The stored text carries literal backslash-n pairs, which become real line breaks
                // here.
                supportBody = mFbRemoteConfig.getString(KEY_SUPPORT_BODY).replace("\\n", "\n") // 取得した値の \\n を改行コード \n に置換する
            }
        }
    }

    /**
     * Shared by setReviewDate for writing and isInLastReviewPeriod for parsing, so both must keep
     * this pattern; Locale.ROOT keeps the digits independent of the device locale.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)

    /**
     * 検索回数の加算
     */
    @JvmStatic
    fun addSearchCount(context: Context) {
        val sp = context.getSharedPreferences(USER_SUPPORT_PREF_FILE_NAME, Context.MODE_PRIVATE)
        // A missing count starts at 0, so the first call stores 1.
        var value = sp.getInt(KEY_SEARCH_COUNT, 0)
        value += 1
        val editor = sp.edit()
        editor.putInt(KEY_SEARCH_COUNT, value)
        editor.apply()
    }

    /**
     * 現在、前回レビューからの所定期間内か
     *
     * @return false: 期間外
     */
    private fun isInLastReviewPeriod(lastReviewDate: String): Boolean {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = DATE_FORMAT.parse(lastReviewDate)
        } catch (e: Exception) {
            // An unparsable date counts as outside the period, which lets the dialog be shown.
            return false
        }
        // Truncating division: 119.9 elapsed days gives 119, still inside the 120-day window; a
        // future date gives a negative value, also inside.
        val days =
            (Calendar.getInstance().timeInMillis - calendar.timeInMillis) / DAY_IN_MILLISECONDS
        return days < LAST_REVIEW_PERIOD_DAYS
    }

    /**
     * 意見送信ダイアログを表示するかを返す
     */
    @JvmStatic
    fun isShowExperienceDialog(context: Context): Boolean {
        val sp = context.getSharedPreferences(USER_SUPPORT_PREF_FILE_NAME, Context.MODE_PRIVATE)
        val count = sp.getInt(KEY_SEARCH_COUNT, 0)
        val lastReviewDate = sp.getString(KEY_LAST_REVIEW_DATE, "")
        val lastReviewVersion = sp.getInt(KEY_LAST_REVIEW_VERSION, 0)
        Log.i(
            USER_SUPPORT_PREF_FILE_NAME,
            "lastReviewDate=$lastReviewDate, lastReviewVersion=$lastReviewVersion, searchCount=$count"
        )
        // Example: a count of 9 returns false whatever the review history; a count of 10 goes on
        // to the checks below.
        if (count < SHOW_REVIEW_DIALOG_LIMIT) return false // 検索回数が所定回数未満なら評価ダイアログを表示しない
        if (lastReviewDate == "" || lastReviewVersion == 0) return true // 前回評価カウント情報が未設定なら評価ダイアログを表示する
        // Both conditions must hold: the date is at least 120 whole days old and the marker
        // differs from 10701, the value setReviewDate writes, so after setReviewDate this returns
        // false for as long as that constant is unchanged.
        return !isInLastReviewPeriod(lastReviewDate!!) && (lastReviewVersion != 10701) // 前回評価依頼から所定期間以上経ち、かつ前回と異なるアプリバージョンなら評価ダイアログを表示する
    }

    /**
     * 検索回数のリセット
     */
    @JvmStatic
    fun resetSearchCount(context: Context) {
        val sp = context.getSharedPreferences(USER_SUPPORT_PREF_FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Only the count is cleared; the review date and marker stay.
        editor.putInt(KEY_SEARCH_COUNT, 0)
        editor.apply()
    }

    /**
     * サポートメールアドレスに対して以下の定型文付きメール送信
     *
     * -------
     * バージョン：行き方案内 v{version}
     * ユーザーID：xxxxxxxxx
     * デバイス：xxx（Android OS x.x）
     * デバイスID：xxxxxxxxx
     * -------
     * ＜ご意見など＞
     * （ここにご意見などをご記入ください）
     *
     * @param context
     * @param type R.raw.privacy ならお問合せ、それ以外はご意見
     */
    @JvmStatic
    fun sendSupportMail(context: Context, type: Int) : Boolean {
        // The user ID line appears only when an account exists and carries its own newline, so it
        // is dropped entirely otherwise.
        val uid = if (AccountPreferences.hasAccount()) {
            "ユーザーID：${AccountPreferences.getStorageId()}\n"
        } else ""
        val body = if (type == R.raw.privacy) """＜お問合わせ内容＞
（ここにお問合わせ内容をご記入ください）

""" else """＜ご意見など＞
（ここにご意見などをご記入ください）

"""
        // trimMargin strips everything up to each '|' so source indentation does not reach the
        // mail text.
        val format = """
            |バージョン：行き方案内 v${AppUtils.getAppVersionName(context)}
            |${uid}デバイス：${Build.MODEL}（Android OS ${Build.VERSION.RELEASE}）
            |デバイスID：${AccountPreferences.getMaskedUUID()}
            |----------------------------------------------------------------
            |$body
            """.trimMargin()
        val select = ShareAppUtils.showShareMailAppSelector(
            context,
            "行き方案内（Android）" + (if(type == R.raw.privacy) "お問合せ" else "ご意見（返信不要）"),
            format,
            Cfg.MAIL_SUPPORT // 送り先：サポートアドレス
        )
        // True only when the selector returns 0.
        return select == 0
    }

    /**
     * 評価を依頼した日付を保持
     */
    @JvmStatic
    fun setReviewDate(context: Context) {
        val sp = context.getSharedPreferences(USER_SUPPORT_PREF_FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // The same marker isShowExperienceDialog compares against.
        editor.putInt(KEY_LAST_REVIEW_VERSION, 10701) // 依頼済みバージョン番号の記録
        editor.putString(KEY_LAST_REVIEW_DATE, DATE_FORMAT.format(Calendar.getInstance().time)) // 依頼日時の記録
        editor.apply()
    }
}
