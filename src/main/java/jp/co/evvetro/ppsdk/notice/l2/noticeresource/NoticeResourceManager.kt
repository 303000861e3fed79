/*
 * Keeps the local notice database in step with the notice files listed under an app-specific S3
 * prefix, then fetches user info when any notice carries conditions. fetchNoticeResources walks
 * the paged S3 index listing and paged database rows side by side, comparing the head key of each.
 * From that comparison it queues downloads and deletes rows whose files are gone from S3. The
 * downloaded files then go through handleDownloadedNoticeFile. Updates start from a task
 * registered in init, from the S3 resource callback, or from updateState when notices switch on.
 * All of these paths share the companion's noticeState, its lock and the "conditional_notice_flg"
 * preference.
 */
package jp.co.evvetro.ppsdk.notice.l2.noticeresource

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeResourceManagerIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeS3FilePathEntity
import jp.co.evvetro.ppsdk.notice.control.NoticeContextImpl
import jp.co.evvetro.ppsdk.notice.state.db.EntityByIdTask
import jp.co.evvetro.ppsdk.notice.state.db.ListByKeyAndStatusTask

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * 通知リソースを管理するクラス
 *
 * @property sdkContext SDK内部クラスへのアクセスを提供するオブジェクト
 * @property noticeManager SDKの通知に関する機能をまとめたクラス
 */
class NoticeResourceManager(
    @JvmField internal val sdkContext: PP3CSDKContextIF,
    private val noticeManager: NoticeContextImpl
) : PP3NNoticeResourceManagerIF {

    /**
     * State shared by every instance and by the static entry points: the notice on/off state and
     * the lock that serializes updates.
     */
    companion object {

        /**
         * Holds the value last read by updateState. runNoticeUpdate and
         * updateNoticeResourceCallback stop early with no work while it is false.
         */
        var noticeState = false

        /**
         * Held for the whole of runNoticeUpdate and for the user info request, so two update paths
         * can never run a walk or a user info request at the same time.
         */
        private val lock = Object()

        /**
         * 通知リソースを更新するための処理を行う
         */
        fun handleNoticeUpdateCallback(noticeResourceManager: NoticeResourceManager) {
            // The outer try also covers the preference write, so no failure here escapes to the
            // handler thread.
            try {
                var isSuccess = false
                try {
                    // Because of the short-circuit &&, fetchUserInfo runs only after a Success. A
                    // NoProcessing or Failure result leaves isSuccess false.
                    isSuccess = noticeResourceManager.runNoticeUpdate() == NoticeUpdateResult.Success &&
                        noticeResourceManager.fetchUserInfo()
                } catch (e: Exception) {
                    // 更新失敗として扱う
                }

                // Recording the app setting time makes later runNoticeUpdate calls return
                // NoProcessing until that setting changes. Skipping the write after a failure lets
                // the next trigger retry.
                if (isSuccess) {
                    noticeResourceManager.sdkContext.getSharePreferenceAccessor().putLong(
                        "notice_update_last_time",
                        noticeResourceManager.sdkContext.getAppSettingAccessor().getNoticeResourceUpdateTime()
                    )
                }
            } catch (e: Exception) {
                // 例外は無視する
            }
        }

        /**
         * Byte型のフォーマットを変更する
         *
         * @param b フォーマットを実施するByte型の値
         * @return フォーマット後の文字列
         */
        fun formatHexByte(b: Byte): CharSequence {
            // Gives two lowercase hex digits per byte, padded with zero. For example, 0x0A gives
            // "0a" and -1 gives "ff", so a 32-byte SHA-256 digest becomes 64 characters.
            return String.format("%02x", b)
        }

        /**
         * ダウンロードした通知リソースのファイルの後処理を行う
         *
         * @param isUpdateFailed 差分更新に失敗したか否かのフラグ
         * @param noticeResourceManager [NoticeResourceManager]クラスのインスタンス
         * @param appFrequencyIndexFileLastUpdated アプリ頻度リクエストに利用するインデックスファイルの更新時刻のミリ秒
         * @param callbackUrl コールバックされたデータのS3Obj
         * @param callbackData コールバックされたS3から取得したデータ
         */
        fun handleDownloadedNoticeFile(
            isUpdateFailed: Ref.BooleanRef,
            noticeResourceManager: NoticeResourceManager,
            appFrequencyIndexFileLastUpdated: Ref.LongRef,
            callbackUrl: PP3CS3Obj,
            callbackData: String?
        ) {
            // A null body means the download failed, and this marks the whole update as failed.
            if (callbackData == null) {
                isUpdateFailed.element = true
            } else {
                // The app frequency file is stored with the last-modified time captured during the
                // walk. A rejected file is only logged and does not fail the update.
                if (callbackUrl.url.contains("appfrequency.json.gz")) {
                    if (!noticeResourceManager.noticeManager.appFrequencyAccessor.setAppFrequency(
                            callbackData,
                            appFrequencyIndexFileLastUpdated.element
                        )
                    ) {
                        noticeResourceManager.sdkContext.getDebugLogGenerator().generateDebugLog(
                            "debug",
                            "異常なアプリフリークエンシーファイル：${callbackUrl.url}",
                            null
                        )
                    }
                } else {
                    try {
                        // Only the first element of "notices" is stored. A missing key, an empty
                        // array or bad JSON throws JSONException, which skips this file without
                        // marking the update failed.
                        val notice = JSONObject(callbackData).getJSONArray("notices").getJSONObject(0)
                        // The flag only turns on here, when a downloaded notice has "conditions".
                        // runNoticeUpdate clears it before each walk, so it reflects the current
                        // set of notices.
                        if (!noticeResourceManager.sdkContext.getApplicationContext()
                                .getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", Context.MODE_PRIVATE)
                                .getBoolean("conditional_notice_flg", false)
                        ) {
                            if (notice.has("conditions")) {
                                noticeResourceManager.sdkContext.getApplicationContext()
                                    .getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("conditional_notice_flg", true)
                                    .apply()
                            }
                        }

                        // クエリパラメータを除いたパスを保存する
                        val s3FilePath = callbackUrl.url.indexOf("?")
                            .let {
                                // For example, ".../12.json.gz?t=5&uuid=u" becomes
                                // ".../12.json.gz". The stored path must match the query-free keys
                                // the walk compares against.
                                if (it != -1) callbackUrl.url.substring(0 until it) else callbackUrl.url
                            }

                        val newNoticeData = PP3NNoticeDBEntity()
                        // A missing or non-integer "id" throws JSONException and takes the skip
                        // path.
                        newNoticeData.noticeID = notice.getInt("id")
                        newNoticeData.noticeData = notice.toString()
                        newNoticeData.noticeS3FilePath = s3FilePath
                        // The S3 last-modified value is kept as given. The walk later compares it
                        // with the index's fileLastModified to decide on a re-download.
                        newNoticeData.lastUpdateTime = callbackUrl.s3FileLastModified

                        val id =
                            noticeResourceManager.noticeManager.noticeDBAccessor.registerNoticeData(
                                newNoticeData
                            )
                        // A null id or an id below 1 from registration counts as a failed update.
                        if (id == null || id < 1) {
                            isUpdateFailed.element = true
                        }
                    } catch (e: JSONException) {
                        noticeResourceManager.sdkContext.getDebugLogGenerator().generateDebugLog(
                            "debug",
                            "通知リソースの登録をスキップ(ファイル異常)：${callbackUrl.url}",
                            null
                        )
                    } catch (e: Exception) {
                        // Any error other than a JSON error, such as one from the database, fails
                        // the update, whereas malformed files are only skipped.
                        isUpdateFailed.element = true
                    }
                }
            }
        }

        /**
         * 通知の実行時刻を保存する
         *
         * @param time 時刻のミリ秒
         */
        @JvmStatic
        fun saveNoticeExecutionTime(noticeResourceManager: NoticeResourceManager, time: Long) {
            // Written to the same preference file as the conditional flag. apply() queues the
            // write to disk rather than waiting for it.
            noticeResourceManager.sdkContext.getApplicationContext()
                .getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", Context.MODE_PRIVATE)
                .edit()
                .putLong("notice_execution_time", time)
                .apply()
        }
    }

    /**
     * Constructing the manager wires up both update triggers: the resource update task and the S3
     * notice callback.
     */
    init {
        val noticeUpdateTask = ResourceUpdateTask(
            sdkContext,
            this
        )
        sdkContext.getTaskManager().addTask(noticeUpdateTask, true)

        sdkContext.getS3ResourceManager().addNoticeCallback(
            "PP3NNoticeResourceManager_CallBack",
            ::updateNoticeResourceCallback
        )
    }

    /**
     * S3リソース更新時に通知リソースを更新する
     *
     * @return 処理を実行したか否か
     */
    private fun updateNoticeResourceCallback(): Boolean {
        // Returns true whenever an update was attempted, even one that failed. It returns false
        // only when notices are off or an exception escapes.
        return try {
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソース更新コールバック 開始", null)
            if (!noticeState) {
                sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソースコールバック中断(ステータス)", null)
                false
            } else {
                // Uses the same gating and time recording as handleNoticeUpdateCallback.
                val isSuccess = runNoticeUpdate() == NoticeUpdateResult.Success && fetchUserInfo()

                if (isSuccess) {
                    sdkContext.getSharePreferenceAccessor().putLong(
                        "notice_update_last_time",
                        sdkContext.getAppSettingAccessor().getNoticeResourceUpdateTime()
                    )
                }
                sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソース更新コールバック 終了", null)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * S3に登録されている通知リソースのインデックスファイル、及びファイルを取得する
     */
    fun fetchNoticeResources(): Boolean {
        // The folder is the SHA-256 of "android/<package>" as 64 hex characters, so each app has
        // its own notice list path.
        val packageName = sdkContext.getApplicationContext().packageName
        val prefixStr = "android/${packageName}"

        val digestPrefix = MessageDigest.getInstance("SHA-256").digest(prefixStr.toByteArray())
            .joinToString(separator = "", transform = ::formatHexByte)

        val s3PrefixPath = "ppsdk3-s3/${digestPrefix}/notice/list/"

        // The S3 list and the database list are consumed from the front like queues. The HasNext
        // flags say whether another page can still be loaded once a list is empty.
        var s3FileListHasNext = true
        var s3FilePageNumber = 0
        var s3FileList: MutableList<PP3CS3IndexDataEntity> = ArrayList()
        var dbNoticeHasNext = true
        var dbNoticeList: ArrayList<PP3NNoticeS3FilePathEntity>? = null
        val isUpdateFailed = Ref.BooleanRef()
        val appUpdateTime =
            sdkContext.getAppSettingAccessor().getNoticeResourceUpdateTime()
        val appFrequencyIndexFileLastUpdated = Ref.LongRef()
        val updateFileList = ArrayList<PP3CS3Obj>()

        // Appended to every requested object URL. It is removed again before paths are stored, so
        // it never takes part in key comparisons.
        val queryParam = "?t=$appUpdateTime&uuid=${sdkContext.getUserDataAccessor().uuid}"
        var lastIndexFileName = ""
        var dbNoticeLastObjKey: String? = null

        // The loop ends only on the break at the end of both lists or on a failure. Each pass
        // removes at least one head entry or loads a page.
        while (true) {
            // Page numbers start at 1, so the first request is ".../notice/list/index1.json.gz"
            // plus the query.
            if (s3FileList.size == 0 && s3FileListHasNext) {
                var checkIndexFile = ""
                s3FilePageNumber += 1

                s3FilePageNumber.toString().also {
                    checkIndexFile = StringBuilder(s3PrefixPath)
                        .append("index")
                        .append(it)
                        .append(".json.gz")
                        .append(queryParam)
                        .toString()
                }
                val indexFileList =
                    sdkContext.getS3ResourceAccessor().listObjects(
                        checkIndexFile
                    )

                // A failed listing stops the walk. Files already queued are still downloaded
                // below, but the method returns false.
                if (indexFileList == null) {
                    isUpdateFailed.element = true
                    break
                } else {
                    // The listing's prefix is prepended to each entry's s3Key to form the full
                    // key.
                    s3FileListHasNext = indexFileList.isTruncated
                    lastIndexFileName = indexFileList.prefix
                    s3FileList = indexFileList.files
                }
            }

            // Since && binds tighter than ||, this loads a page on the first pass, or when the
            // list is empty and more rows may exist. Each page holds up to 1000 rows after
            // dbNoticeLastObjKey.
            if (dbNoticeList == null || dbNoticeList.size == 0 && dbNoticeHasNext) {
                dbNoticeList = ListByKeyAndStatusTask(
                    noticeManager.noticeDBAccessor,
                    dbNoticeLastObjKey,
                    1000
                ).runWithRetry() as ArrayList<PP3NNoticeS3FilePathEntity>?
                if (dbNoticeList == null) {
                    isUpdateFailed.element = true
                    break
                } else {
                    // A full page of 1000 is taken to mean more rows may follow. An exact multiple
                    // of 1000 costs one extra, empty query.
                    dbNoticeHasNext = dbNoticeList.size >= 1000
                }
            }

            // Reached only when both sides are exhausted with no pages left.
            if (s3FileList.size == 0 && !s3FileListHasNext && dbNoticeList.size == 0 && !dbNoticeHasNext) {
                break
            } else {
                // Entries ending in "/" are folder markers and are dropped without comparison.
                if (s3FileList.size > 0 &&
                    s3FileList[0].s3Key.endsWith("/")
                ) {
                    s3FileList.removeAt(0)
                } else {
                    // The full key has the same form as the stored noticeS3FilePath, so the two
                    // can be compared as strings.
                    val newNoticeLastObjKey =
                        if (s3FileList.size > 0) {
                            "$lastIndexFileName${s3FileList[0].s3Key}"
                        } else {
                            null
                        }

                    val currentDBNoticeKey = if (dbNoticeList.size > 0) {
                        dbNoticeList[0].noticeS3FilePath
                    } else {
                        null
                    }

                    // The app frequency file is handled apart from the database merge. The
                    // database head is left for the next pass.
                    if (newNoticeLastObjKey != null &&
                        newNoticeLastObjKey.endsWith("appfrequency.json.gz")
                    ) {
                        val lastIndexFilePPN3AppNoticeFrequencyEntity =
                            noticeManager.appFrequencyAccessor.getAppFrequency()
                        val lastIndexFilePPN3AppNoticeFrequencyTime =
                            if (lastIndexFilePPN3AppNoticeFrequencyEntity != null) {
                                noticeManager.appFrequencyAccessor.getAppFrequencyTime()
                            } else {
                                null
                            }
                        // The index's last-modified value is parsed as a number here. It is then
                        // kept for handleDownloadedNoticeFile to store alongside the frequency
                        // data.
                        appFrequencyIndexFileLastUpdated.element =
                            s3FileList[0].fileLastModified.toLong()

                        // The file is downloaded when no frequency data exists locally, or when
                        // the stored time differs from the index time.
                        if (lastIndexFilePPN3AppNoticeFrequencyEntity == null ||
                            (
                                lastIndexFilePPN3AppNoticeFrequencyTime != null &&
                                    lastIndexFilePPN3AppNoticeFrequencyTime != appFrequencyIndexFileLastUpdated.element
                                )
                        ) {
                            // アプリ頻度ファイルがローカルに存在しない、または更新時刻が異なる場合、アプリ頻度ファイルを取得する
                            updateFileList.add(
                                PP3CS3Obj(
                                    "$lastIndexFileName${s3FileList[0].s3Key}$queryParam",
                                    s3FileList[0].fileLastModified
                                )
                            )
                        }
                        s3FileList.removeAt(0)
                    } else {
                        // ISO8601形式の更新時刻をミリ秒の文字列に変換する
                        if (currentDBNoticeKey != null && dbNoticeList[0].lastUpdateTime.contains("Z")) {
                            val dbNoticeEntity = dbNoticeList[0]
                            val lastUpdateTime = dbNoticeList[0].lastUpdateTime
                            var lastUpdateMillis: String?
                            try {
                                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                                format.timeZone = TimeZone.getTimeZone("UTC")
                                val date: Date? = format.parse(lastUpdateTime)
                                lastUpdateMillis = date?.time?.toString()
                            } catch (e: Exception) {
                                lastUpdateMillis = null
                            }
                            dbNoticeEntity.lastUpdateTime = lastUpdateMillis ?: ""
                        }

                        // The S3 key is the smaller one, or the database is exhausted, so the file
                        // is new on the server. Only the S3 head is removed, and the database head
                        // is compared again on the next pass.
                        if (currentDBNoticeKey == null && newNoticeLastObjKey != null ||
                            currentDBNoticeKey != null && newNoticeLastObjKey != null &&
                            newNoticeLastObjKey.compareTo(currentDBNoticeKey) < 0
                        ) {
                            // S3にのみ存在するファイルは取得対象にする
                            updateFileList.add(
                                PP3CS3Obj(
                                    "$lastIndexFileName${s3FileList[0].s3Key}$queryParam",
                                    s3FileList[0].fileLastModified
                                )
                            )
                            s3FileList.removeAt(0)
                        } else {
                            // The database key is the smaller one, or S3 is exhausted, so the file
                            // was removed on the server. A failed delete stops the walk. The
                            // continue skips the dbNoticeLastObjKey update below.
                            if (currentDBNoticeKey != null &&
                                (newNoticeLastObjKey == null || newNoticeLastObjKey.compareTo(currentDBNoticeKey) > 0)
                            ) {
                                // サーバー側でファイルの削除が行われた場合にデータベースから通知リソースを削除する
                                if (!noticeManager.noticeDBAccessor.deleteNoticeDataByNoticeS3FilePath(
                                        currentDBNoticeKey
                                    )
                                ) {
                                    isUpdateFailed.element = true
                                    break
                                }
                                dbNoticeList.removeAt(0)
                                continue
                            }

                            // 更新時刻が異なる場合、更新ファイルにS3リスト内のファイルを追加する
                            if (s3FileList[0].fileLastModified !=
                                dbNoticeList[0].lastUpdateTime
                            ) {
                                updateFileList.add(
                                    PP3CS3Obj(
                                        "$lastIndexFileName${s3FileList[0].s3Key}$queryParam",
                                        s3FileList[0].fileLastModified
                                    )
                                )
                            } else if (!sdkContext.getApplicationContext().getSharedPreferences(
                                    "jp.evvetro.ppsdk3.pp3n_notice_resource",
                                    Context.MODE_PRIVATE
                                ).getBoolean("conditional_notice_flg", false)
                            ) {
                                val noticeID = s3FileList[0].s3Key.let {
                                    // Takes the notice ID from the file name, for example
                                    // "12.json.gz" gives 12.
                                    it.removeSuffix(".json.gz").toInt()
                                }
                                val localNoticeData = EntityByIdTask(
                                    noticeManager.noticeDBAccessor,
                                    noticeID
                                ).runWithRetry() as PP3NNoticeDBEntity?
                                if (localNoticeData == null) {
                                    isUpdateFailed.element = true
                                    break
                                }
                                if (JSONObject(localNoticeData.noticeData).has("conditions")) {
                                    sdkContext
                                        .getApplicationContext()
                                        .getSharedPreferences(
                                            "jp.evvetro.ppsdk3.pp3n_notice_resource",
                                            Context.MODE_PRIVATE
                                        )
                                        .edit()
                                        .putBoolean("conditional_notice_flg", true)
                                        .apply()
                                }
                            }
                            // With equal keys, both sides advance together.
                            s3FileList.removeAt(0)
                            dbNoticeList.removeAt(0)
                        }
                        // Remembers the last S3 key handled, which becomes the starting key for
                        // the next database page query.
                        dbNoticeLastObjKey = newNoticeLastObjKey
                    }
                }
            }
        }

        // 通知リソースインデックス毎に通知リソースを取得する
        sdkContext.getS3ResourceAccessor().getMultiObj(updateFileList) { callbackS3Obj, contents ->
            handleDownloadedNoticeFile(
                isUpdateFailed,
                this@NoticeResourceManager,
                appFrequencyIndexFileLastUpdated,
                callbackS3Obj,
                contents
            )
        }

        // Returns true only if neither the walk nor a download callback marked a failure.
        return !isUpdateFailed.element
    }

    /**
     * 通知リソースの更新を行う
     *
     * @return 更新処理の結果
     */
    fun runNoticeUpdate(): NoticeUpdateResult {
        // The state check, the time check and the full walk all run under the shared lock.
        synchronized(lock) {
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソース更新開始", null)
            if (!noticeState) {
                sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソース更新中断(ステータス)", null)
                return NoticeUpdateResult.NoProcessing
            }

            val appUpdateTime =
                sdkContext.getAppSettingAccessor().getNoticeResourceUpdateTime()
            val prefUpdateTime =
                sdkContext.getSharePreferenceAccessor().getLong(
                    "notice_update_last_time",
                    0L
                )
            // The stored time defaults to 0, so a first run proceeds unless the app setting time
            // is also 0.
            if (appUpdateTime == prefUpdateTime) {
                sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "通知リソース更新中断(更新日付に変化無し、更新不要)",
                    null
                )
                return NoticeUpdateResult.NoProcessing
            }

            // Clears the flag before the walk, which turns it on again only when some current
            // notice has conditions.
            sdkContext
                .getApplicationContext()
                .getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("conditional_notice_flg", false)
                .apply()

            val result = fetchNoticeResources()
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "通知リソース更新終了", null)

            return if (result) NoticeUpdateResult.Success else NoticeUpdateResult.Failure
        }
    }

    /**
     * ユーザ情報を更新する
     *
     * @return 更新処理の結果
     */
    fun fetchUserInfo(): Boolean {
        // Without conditional notices no user info is needed. Returning true lets callers record
        // the update as successful.
        if (!sdkContext.getApplicationContext()
            .getSharedPreferences("jp.evvetro.ppsdk3.pp3n_notice_resource", Context.MODE_PRIVATE)
            .getBoolean("conditional_notice_flg", false)
        ) {
            return true
        }

        synchronized(lock) {
            val res = sdkContext.getNetworkAccessor()
                .requestGetUserInfo(
                    PP3CNetworkAccessorIF.userInfoUrl,
                    sdkContext.getApplicationContext().packageName,
                    sdkContext.getAppSettingAccessor().getAppAuthKey()
                )
            // Only the status string "200" counts as success. A 200 response with no body still
            // succeeds but keeps the existing user info.
            if (res.first == "200") {
                if (res.second != null) {
                    noticeManager.noticeUserInfoAccessor.setUserInfo(res.second!!)
                }
                return true
            } else {
                sdkContext.getDebugLogGenerator().generateDebugLog(
                    "debug",
                    "ユーザー情報取得API 取得失敗(Code:${res.first}, Data:${res.second})",
                    null
                )
            }
        }
        // Reached for any response other than "200", after the failure is logged.
        return false
    }

    /**
     * 通知機能の実行状態を更新する
     */
    override fun updateState(noticeHandler: HandlerThread) {
        // Compares against the previous state so that an update is posted only on an off-to-on
        // transition. Repeated calls while notices stay on post nothing.
        val lastNoticeState = noticeState
        noticeState = noticeManager.noticeStateAccessor.getNoticeState()

        if (!lastNoticeState &&
            noticeState &&
            noticeHandler.looper != null
        ) {
            // Runs the update on the notice handler thread, not the caller's. Nothing is posted
            // when that thread has no looper yet.
            Handler(noticeHandler.looper).post { handleNoticeUpdateCallback(this@NoticeResourceManager) }
        }
    }
}
