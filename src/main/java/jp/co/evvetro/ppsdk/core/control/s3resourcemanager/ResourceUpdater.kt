/*
 * Runs one S3 resource refresh pass for the SDK and returns an SDK response code. It first checks
 * for an active network. Then, holding ResourceManager.updateLock, it fetches S3 update info at
 * most once per five minutes, and when the processed result differs from the stored
 * firebaseUpdateTime it calls the app-auth API and hands the response body to PP3CSDKController.
 * Still under the lock, it pages through the remote-config S3 indexes, downloads the per-ADID or
 * common config when its key or time has changed, and records the last update time. After the lock
 * is released, it fires the remote-config, notice, geo and beacon callbacks registered in
 * ResourceManager, each gated on a comparison of stored and current update times.
 */
package jp.co.evvetro.ppsdk.core.control.s3resourcemanager

import android.content.Context
import android.net.ConnectivityManager
import java.security.MessageDigest
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController
import jp.co.evvetro.ppsdk.core.control.SdkContext

/**
 * S3ResourceManager コンポーネント。
 * SDKのリソースを更新する。
 */
object ResourceUpdater {
    /**
     * S3リソースを更新する。
     *
     * @param sdk SDKコンテキスト
     * @param now 現在時刻(ミリ秒)
     *
     * @return
     * SDK共通レスポンスコード
     * 　0= 成功
     * 　1002= ネットワークエラー
     * 　1042= ジオ更新エラー
     */
    internal fun updateS3Resources(
        sdk: SdkContext,
        now: Long
    ): String {
        // Stays "0" unless a geo callback reports failure; the network check returns "1002"
        // directly instead of using this variable.
        var resultCode = "0"
        val applicationContext = sdk.applicationContext
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no connection the method returns before the lock is taken, so no prefs, config or
        // callbacks are touched on this path.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            /* 1002:ネットワーク接続エラー */
            return "1002"
        }
        // Set only after a new remote config body is stored, and read after the lock is released,
        // so the remote-config callbacks never run while updateLock is held.
        var remoteConfigUpdated = false
        synchronized(ResourceManager.updateLock) {
            val appPackageName = sdk.applicationContext.packageName
            /* アプリ認証 最終更新時刻を取得 */
            val appAuthLastTime = sdk.sharePreferenceAccessor.getLong("app_auth_last_time")
            /* 取得値が0、現在時刻が前回実行時取得値より小さい、または前回実行から5分を超えて経過している場合にアプリ認証を行う */
            if (appAuthLastTime == 0L || appAuthLastTime > now || now - appAuthLastTime > 300000L) {
                /* S3更新情報を取得 */
                val s3ResInfo = sdk.s3ResourceManager.getS3ResourceUpdateInfo()
                // The auth block needs both the five-minute window check above and non-null update
                // info; e.g. a last time of 1,000,000 and now of 1,200,000 (200,000 ms apart)
                // skips it, while now of 1,400,000 runs it, as does a last time later than now.
                if (s3ResInfo != null) {
                    // Any exception from processing the update info or from the auth call is
                    // swallowed here, so the remote-config step below still runs.
                    try {
                        /* S3更新情報を処理 */
                        val ret = PP3CSDKController.handleS3ResourceResponse(
                            sdk,
                            s3ResInfo
                        )
                        /* 前回のS3リソース更新時刻を取得 */
                        val oldS3ResourceUpdateTime = sdk.appSettingAccessor.firebaseUpdateTime
                        // The stored firebaseUpdateTime is read only after
                        // handleS3ResourceResponse has run, and the app-auth call is made only
                        // when the returned value differs from it.
                        if (ret != oldS3ResourceUpdateTime) {
                            /* アプリ認証準備 */
                            val requestUrl = PP3CNetworkAccessorIF.appAuthUrl
                            val packageName = sdk.applicationContext.packageName
                            val authKey = sdk.appSettingAccessor.getAppAuthKey()
                            /* アプリ認証 アクセス*/
                            val networkAccessor = sdk.networkAccessor
                            val authResult = networkAccessor.requestAppAuth(requestUrl, packageName, authKey)
                            val authCode = authResult.first
                            // The status is compared as the string "200"; any other code only
                            // writes a debug log, and a 200 with a null body does nothing.
                            if (authCode == "200") {
                                /* アプリ認証成功 */
                                val content = authResult.second
                                if (content != null) {
                                    /* アプリ認証 レスポンス値を処理 */
                                    try {
                                        PP3CSDKController.handleAppAuthResponse(
                                            sdk,
                                            content
                                        )
                                    } catch (e: Exception) {
                                        /* レスポンス処理の失敗は無視する */
                                    }
                                }
                            } else {
                                /* アプリ認証失敗 */
                                PP3CSDKController.getSdkController(sdk.applicationContext).mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API(S3リソース更新処理) 認証失敗(Code:${authResult.first}, Data:${authResult.second})", null)
                            }
                        }
                    } catch (s3ResInfoException: Exception) {
                        /* アプリ認証処理の失敗は無視する */
                    }
                }
            }

            /* リモコンチェック */
            run {
                /* remoteconfig_update_last_time = 前回リモコンを更新した時間の値を取得 */
                val remoteconfigUpdateLastTime = sdk.sharePreferenceAccessor.getLong("remoteconfig_update_last_time", -1L)
                /* リモコン更新時刻を取得 */
                val remoteConfigUpdateTime = sdk.appSettingAccessor.remoteconfigUpdateTime

                /* remoteconfig_update_timeがremoteconfig_update_last_timeと同じ場合は何も処理せず終了 */
                if (remoteConfigUpdateTime == remoteconfigUpdateLastTime) {
                    // Equal times mean this config version was already handled; the stored key
                    // defaults to -1, so the first pass continues unless remoteconfigUpdateTime is
                    // itself -1.
                    return@run
                }
                /*************************************/
                /* リモコンS3更新処理 */
                /*************************************/
                val tempUpUrl = "android/$appPackageName"
                /* リモコンS3更新 アプリキー作成 */
                val bytes = MessageDigest.getInstance("SHA-256").digest(tempUpUrl.toByteArray())
                // The key segment is the lowercase hex of the SHA-256 of "android/<package name>",
                // 32 bytes giving 64 characters, so each app gets its own remoteconfig folder.
                val s3Key = "ppsdk3-s3/" + bytes.joinToString("") { "%02x".format(it) } + "/remoteconfig/"
                /* リモコンS3更新 接続URL作成 */
                val uuid = sdk.userDataAccessor.uuid
                // This query string is appended to every index and object request, carrying the
                // remote-config update time and the user uuid.
                val previx = "?t=$remoteConfigUpdateTime&uuid=$uuid"
                /* S3 更新ファイルリスト取得 */
                val s3ObjIndexList = mutableListOf<PP3CS3ObjIndex>()
                var page = 1
                var hasNextPage = false
                // Pages are fetched as index1, index2 and so on while the previous page reports
                // isTruncated; e.g. flags true then false fetch two pages. A null page ends the
                // whole step without writing remoteconfig_update_last_time, so the next pass
                // retries.
                do {
                    val listS3Key = "${s3Key}list/index${page}.json.gz$previx"
                    val s3ObjIndex = sdk.s3ResourceAccessor.listObjects(listS3Key)
                    if (s3ObjIndex != null) {
                        s3ObjIndexList.add(s3ObjIndex)
                        hasNextPage = s3ObjIndex.isTruncated
                        page++
                    } else {
                        /* ファイルリストが取得できなければ終了 */
                        return@run
                    }
                } while (hasNextPage)
                val adid = sdk.userDataAccessor.adid
                var adidUpdateTime = ""
                var updateTime = ""
                val objectS3Key = "${s3Key}object/"
                val adidRemoteConfigS3Key = "${objectS3Key}adid/$adid/remoteconfig.json.gz"
                val commonS3Key = "${objectS3Key}remoteconfig.json.gz"
                var useAdid = false
                // An ADID-specific file wins over the common one; the break only leaves the
                // current index's file loop, and later indexes are still scanned.
                for (s3ObjIndex in s3ObjIndexList) {
                    val prefix = s3ObjIndex.prefix
                    for (s3ObjFile in s3ObjIndex.files) {
                        val fileS3Key = "$prefix${s3ObjFile.s3Key}"
                        // Matching uses endsWith on prefix plus file key, so the index prefix may
                        // carry any leading path.
                        if (adid != null && fileS3Key.endsWith(adidRemoteConfigS3Key)) {
                            /* ADIDが取得できた場合、ADID毎のリモコンを更新対象とする */
                            adidUpdateTime = s3ObjFile.fileLastModified
                            useAdid = true
                            break
                        }
                        if (fileS3Key.endsWith(commonS3Key)) {
                            /* 共通のリモコン */
                            updateTime = s3ObjFile.fileLastModified
                        }
                    }
                }
                // When neither file is listed, nothing is downloaded, but the last-update key is
                // still written below, so this version is not checked again.
                if (adidUpdateTime.isNotEmpty() || updateTime.isNotEmpty()) {
                    val targetS3Key = if (useAdid) {
                        adidRemoteConfigS3Key
                    } else {
                        commonS3Key
                    }
                    val getS3Key = "$targetS3Key$previx"
                    val targetUpdateTime = if (useAdid) adidUpdateTime else updateTime
                    // The listed modified time must parse as a Long. The download happens only
                    // when the stored S3 key or time differs, e.g. the same key with time 100
                    // stored and 200 listed is fetched again.
                    targetUpdateTime.toLong().also { convertedTime ->
                        if (sdk.remoteConfigAccessor.getS3key() != targetS3Key || sdk.remoteConfigAccessor.getUpdateTime() != convertedTime) {
                            /* S3から取得 */
                            val json = sdk.s3ResourceAccessor.getObject(getS3Key)
                            // A null or empty body leaves the stored config as is. The last-update
                            // time is not written, so the next run retries.
                            if (json != null && json.isNotEmpty()) {
                                sdk.remoteConfigAccessor.updateRemoteConfig(targetS3Key, convertedTime, json)
                                remoteConfigUpdated = true
                            } else {
                                return@run
                            }
                        }
                    }
                }
                /* remoteconfig_update_last_time キーにリモコン更新時刻を設定 */
                sdk.sharePreferenceAccessor.putLong(
                    "remoteconfig_update_last_time",
                    sdk.appSettingAccessor.remoteconfigUpdateTime
                )
            }
        } /* synchronized LOCK END */

        /* リモコン更新時コールバック */
        if (remoteConfigUpdated) {
            // Each registered remote-config callback runs once, outside updateLock, and only in a
            // pass that stored a new body.
            ResourceManager.remoteConfigCallbacks.forEach { it.value()}
        }

        /* お知らせ */
        run {
            /* notice_update_last_time = お知らせ 前回最終更新時刻を取得 */
            val noticeUpdateLastTime = sdk.sharePreferenceAccessor.getLong("notice_update_last_time")
            /* noticeUpdateTime = アプリ認証実行時のお知らせ更新時刻を取得 */
            val noticeUpdateTime = sdk.appSettingAccessor.noticeResourceUpdateTime
            /* お知らせ 更新時間差異チェック */
            if (noticeUpdateTime != noticeUpdateLastTime) {
                /* 取得値が、お知らせ 最終更新時刻と差異あり */
                /* お知らせコールバック */
                for (entry in ResourceManager.noticeCallbacks) {
                    // Nothing in this method writes notice_update_last_time (nor the geo or beacon
                    // keys below), so these callbacks run on every pass while the two times
                    // differ.
                    entry.value()
                }
            }
        }
        /* ジオ */
        run {
            /* geo_update_last_time = ジオ 前回最終更新時刻を取得 */
            val geoUpdateLastTime = sdk.sharePreferenceAccessor.getLong("geo_update_last_time")
            /* geoUpdateTime = アプリ認証実行時のジオ更新時刻を取得 */
            val geoUpdateTime = sdk.appSettingAccessor.geoResourceUpdateTime
            /* ジオ 更新時間差異チェック */
            if (geoUpdateTime != geoUpdateLastTime) {
                /* 取得値が、ジオ 最終更新時刻と差異あり */
                var allSuccess = true
                /* ジオコールバック */
                for (entry in ResourceManager.geoCallbacks) {
                    // Every geo callback runs even after one fails; a single false turns the
                    // overall result into "1042".
                    val success = entry.value()
                    if (!success) {
                        /* ジオ更新失敗 */
                        allSuccess = false
                    }
                }
                if (!allSuccess) {
                    /* ジオ更新処理 1件でも失敗したら応答コード「1042:geoエラー」とする */
                    resultCode = "1042"
                }
            }
        }
        /* ビーコン */
        run {
            /* beacon_update_last_time = ビーコン 前回最終更新時刻を取得 */
            val beaconUpdateLastTime = sdk.sharePreferenceAccessor.getLong("beacon_update_last_time")
            /* beaconUpdateTime = アプリ認証実行時のビーコン更新時刻を取得 */
            val beaconUpdateTime = sdk.appSettingAccessor.beaconResourceUpdateTime
            /* ビーコン 更新時間差異チェック */
            if (beaconUpdateTime != beaconUpdateLastTime) {
                /* 取得値が、ビーコン 最終更新時刻と差異あり */
                /* ビーコンコールバック */
                for (entry in ResourceManager.beaconCallbacks) {
                    // Beacon callbacks use the same time comparison as notices, and their return
                    // values are not checked.
                    entry.value()
                }
            }
        }
        // UpdateS3ResourceTask maps this "0" to 0 and any other code to 1.
        return resultCode
    }

}
