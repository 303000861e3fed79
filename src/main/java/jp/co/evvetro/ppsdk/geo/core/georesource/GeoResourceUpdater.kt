/*
 * Syncs the local geo database with a remote S3 index, then downloads the files for the current
 * meshes. Under GeoResourceManager.lock it walks paged S3 index listings and paged
 * geo_s3_file_path records side by side, inserting, updating or deleting records. It skips this
 * walk when the configured update time equals the stored one. Next it queries records for
 * lastMeshCodes and requests those objects through getMultiObj, whose results registerGeoFile
 * stores. Shared failed and changed flags then set GeoResourceManager.updateFailed and decide
 * whether completion callbacks run.
 */
package jp.co.evvetro.ppsdk.geo.core.georesource

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF

import jp.co.evvetro.ppsdk.geo.l2.GeoContext
import jp.co.evvetro.ppsdk.geo.local.db.QueryByKeyTask
import jp.co.evvetro.ppsdk.geo.local.db.QueryListTask2
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity


import kotlin.jvm.internal.Ref

object GeoResourceUpdater {

    // ジオリソース更新処理
    fun updateGeoResources(sdkContext: PP3CSDKContextIF, geoContext: GeoContext, runCompleteCallbacks: Boolean) : Boolean {
        // Holding the shared lock makes location-triggered and callback-triggered updates run one
        // at a time.
        synchronized(GeoResourceManager.lock)
        {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新処理 開始", null)

            // 失敗フラグ
            val failed = Ref.BooleanRef()
            // Ref holders let the registerGeoFile lambda and the merge loop set the same flags.
            failed.element = false

            // ジオファイル新規保持フラグ
            val changed = Ref.BooleanRef()
            changed.element = false

            // S3インデックスの1ページ
            var s3List = ArrayList<PP3CS3IndexDataEntity>()

            // S3インデックスのコンテキストパス
            var s3Prefix = ""

            // geo_s3_file_pathレコードの1ページ
            var dbList = ArrayList<PP3GGeoS3FilePathDBEntity>()

            // The base path uses the SHA-256 of "android/" plus the package name as 64 lowercase
            // hex characters.
            val pkgName = "android/${sdkContext.applicationContext.packageName}"
            val pkgNameDgst = MessageDigest.getInstance("SHA-256")
                .digest(pkgName.toByteArray())
                .joinToString("") { it.toHex() }
            val s3ResourceGeoBasePath = "ppsdk3-s3/$pkgNameDgst/geo/list/"

            val lambda = { obj: PP3CS3Obj, geoKey: String? ->
                registerGeoFile(geoContext, failed, changed, obj, geoKey)
            }

            val lastUpdateTime = sdkContext.sharePreferenceAccessor.getLong("geo_update_last_time", 0L)
            val appSettingUpdateTime = sdkContext.appSettingAccessor.geoResourceUpdateTime
            // The stored time defaults to 0, so the first run merges unless the configured time is
            // also 0.
            val skipIndexMerge = sdkContext.appSettingAccessor.geoResourceUpdateTime == lastUpdateTime

            // ユニークキー
            val query = "?t=$appSettingUpdateTime&uuid=${sdkContext.userDataAccessor.uuid}"

            if (!skipIndexMerge) {
                // S3から取得したS3オブジェクトファイルリストとgeo_s3_file_pathテーブルの突き合わせ
                var index = 0

                // サービスから取得したS3インデックスの全ページを取得する
                var remainsS3Index = true

                // geo_s3_file_pathの全ページを取得する
                var remainsDB = true

                // geo_s3_file_pathの続きレコード
                var dbSuccTerm: String? = null

                // The walk is a two-pointer merge that relies on both sources being ascending by
                // key: each pass refills an empty side, compares the two heads and consumes at
                // least one entry or breaks.
                while (true) {
                    if (s3List.count() == 0 && remainsS3Index) {
                        // Index pages are fetched as index1.json.gz, index2.json.gz and so on
                        // until a result is not truncated.
                        index++
                        val idxFileName = "index${index}.json.gz"

                        // S3オブジェクト一覧の取得
                        val s3ResourceGeoIndexFilePath =
                            s3ResourceGeoBasePath + idxFileName + query
                        val getS3IndexResult =
                            sdkContext.s3ResourceAccessor.listObjects(s3ResourceGeoIndexFilePath)
                        if (getS3IndexResult == null) {
                            failed.element = true
                            break
                        }

                        // S3インデックス取得のtruncated返却値により次レコード取得判定
                        remainsS3Index = if (getS3IndexResult.isTruncated) true else false

                        s3Prefix = getS3IndexResult.prefix
                        s3List = getS3IndexResult.files
                    }

                    // DBは1000件づつの束で取得し、件数を制限する
                    if (dbList.count() == 0 && remainsDB) {
                        val getResult =
                            QueryByKeyTask(geoContext.geoDbAccessor, dbSuccTerm, 1000).runWithRetry() as ArrayList<PP3GGeoS3FilePathDBEntity>?
                        if (getResult == null) {
                            failed.element = true
                            break
                        }

                        dbList = getResult

                        // ページング設定
                        if (dbList.count() > 0) {
                            // The last path of this page is passed to the next query as its
                            // continuation key; an empty page marks the table as finished.
                            dbSuccTerm = dbList[dbList.count() - 1].geoS3FilePath
                        } else {
                            remainsDB = false
                        }
                    }

                    val s3Head = if (s3List.count() > 0) "$s3Prefix${s3List[0].s3Key}" else null
                    val dbHead = if (dbList.count() > 0) dbList[0].geoS3FilePath else null

                    // S3フォルダが入ってた場合はskipする
                    if (s3Head != null && s3Head.endsWith("/")) {
                        s3List.removeAt(0)
                        continue
                    }

                    // S3インデックスとgeo_s3_file_pathの先頭が共に終わったら終了する
                    if (s3Head == null && dbHead == null) break

                    // DB上lastUpdateTimeがUnixTime形式以外の場合変換する
                    if (dbHead != null && dbList[0].lastUpdateTime.endsWith("Z")) {
                        dbList[0].lastUpdateTime = dbList[0].lastUpdateTime.let {
                            try {
                                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                                sdf.timeZone = TimeZone.getTimeZone("UTC")
                                val date = sdf.parse(it)
                                date?.time?.toString()
                            } catch (ex: Exception) {
                                null
                            } ?: ""
                        }
                    }

                    // Example: S3 head "a/2" and DB head "a/1" falls through to deleting "a/1",
                    // which S3 no longer lists; S3 head "a/1" and DB head "a/2" goes to the outer
                    // else and inserts "a/1".
                    if (dbHead != null && (s3Head == null || s3Head >= dbHead)) {
                        if (s3Head != null && s3Head <= dbHead) {
                            // キーが一致したのに日時が違う場合は再取得
                            if (s3Head == dbHead) {
                                // 日時の突き合わせ
                                if (s3List[0].fileLastModified != dbList[0].lastUpdateTime) {
                                    // DB保存
                                    val trackData = PP3GGeoS3FilePathDBEntity()
                                    trackData.geoS3FilePath = "$s3Prefix${s3List[0].s3Key}"
                                    trackData.lastUpdateTime = s3List[0].fileLastModified
                                    trackData.updateFlag = true
                                    val trackResult =
                                        geoContext.geoDbAccessor.registerOrUpdateGeoS3FilePath(
                                            trackData
                                        )
                                    if (trackResult == false) {
                                        failed.element = true
                                        break
                                    }
                                }
                                // Matching keys consume both heads whether or not the timestamp
                                // needed an update.
                                s3List.removeAt(0)
                                dbList.removeAt(0)
                            }
                        } else {
                            // S3の先頭が無いかS3の方がキーが大きければ DBレコードを消す
                            // geo_dataのレコードも削除する
                            val deleteResult =
                                geoContext.geoDbAccessor.deleteGeoDBDataByGeoS3FilePath(dbHead)
                            if (deleteResult == false) {
                                failed.element = true
                                break
                            }
                            // 削除したのでジオファイル保持フラグを立てる
                            changed.element = true
                            dbList.removeAt(0)
                        }
                    } else {
                        // DBの先頭が無いかS3の方がキーが小さければ geo_s3_file_pathを追加する
                        val trackData = PP3GGeoS3FilePathDBEntity()
                        trackData.geoS3FilePath = "$s3Prefix${s3List[0].s3Key}"
                        trackData.lastUpdateTime = s3List[0].fileLastModified
                        trackData.updateFlag = true
                        val trackResult =
                            geoContext.geoDbAccessor.registerOrUpdateGeoS3FilePath(
                                trackData
                            )
                        if (trackResult == false) {
                            failed.element = true
                            break
                        }

                        s3List.removeAt(0)
                    }
                }

                // 失敗が無ければ今回の更新日時を保存する
                if (failed.element == false) {
                    // The time is saved only after a clean walk, so a failed merge is repeated on
                    // the next call.
                    sdkContext.sharePreferenceAccessor.putLong("geo_update_last_time", sdkContext.appSettingAccessor.geoResourceUpdateTime)
                }

            }

            // Without a mesh list the update returns false here, leaving updateFailed unchanged
            // and running no callbacks, even if the merge above already saved its time.
            val lastMeshCodes = GeoResourceManager.lastMeshCodes ?: let {
                sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ対象メッシュ未確定により中断", null)
                return false
            }

            val list = QueryListTask2(geoContext.geoDbAccessor, lastMeshCodes, true).runWithRetry() as ArrayList<PP3GGeoS3FilePathDBEntity>?
            if (list == null) {
                failed.element = true
            } else {
                val toBeMirrored = ArrayList<PP3CS3Obj>()
                for (rec in list) {
                    // Each download key gets the same query as the index requests.
                    val key2 = rec.geoS3FilePath + query
                    toBeMirrored.add(PP3CS3Obj(key2, rec.lastUpdateTime))
                }
                sdkContext.s3ResourceAccessor.getMultiObj(toBeMirrored, lambda)
            }

            // A failure sets updateFailed, which makes the next location update bypass its
            // same-mesh check.
            if (failed.element) {
                GeoResourceManager.updateFailed = true
            } else {
                if (runCompleteCallbacks) {
                    if (changed.element) {
                        val localCache = GeoResourceManager.completeCallbacks
                        val localList = localCache.values
                        localCache.count()
                        for (func in localList) { func() }
                    }
                }
                GeoResourceManager.updateFailed = false
            }

            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新処理 終了 [失敗フラグ:${failed.element}]", null)

            // True means neither the merge, the mesh query nor any file registration reported
            // failure.
            return !failed.element
        }
    }

    /**
     * Each byte is written as two hex digits; a negative byte such as -1 gives "ff".
     */
    private fun Byte.toHex(): CharSequence = "%02x".format(this)

    /**
     * Called once per object returned by getMultiObj; a null geoKey counts as failure, and a
     * successful registration marks the run as changed.
     */
    private fun registerGeoFile(geoContext: PP3GGeoContextIF, failed: Ref.BooleanRef, changed: Ref.BooleanRef, obj: PP3CS3Obj, geoKey: String?) {
        // ジオデータ登録
        geoKey ?: let {
            failed.element = true
            return
        }
        // クエリ文字列除去
        var urlPath = obj.url
        // Example: "a/b.json?t=1&uuid=x" becomes "a/b.json", the form stored in geoS3FilePath.
        val queryIndex = urlPath.indexOf("?")
        if (queryIndex != -1) {
            urlPath = urlPath.substring(0, queryIndex)
        }

        val registerResult = geoContext.getGeoDBAccessor().registerGeoDBData(geoKey, urlPath, obj.s3FileLastModified)
        if (registerResult == false) {
            failed.element = true
        } else {
            changed.element = true
        }
    }

}
