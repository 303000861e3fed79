/*
 * Brings the local beacon database in line with the beacon files listed on S3, then downloads the
 * files for the current mesh codes. It holds BeaconResourceManager.lock throughout. When the S3
 * update time differs from the stored one, it walks the paged remote index and the DB's file-path
 * rows side by side in ascending path order, and inserts, updates or deletes rows as a merge join
 * would. It then asks BeaconQuery which files to fetch, downloads them through getMultiObj and
 * stores each body through logCallback. One shared failure flag decides skipMeshCheck, callback
 * notification and the Boolean result.
 */
package jp.co.evvetro.ppsdk.beacon.l2.beaconresource

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconS3FilePathDBEntity
import jp.co.evvetro.ppsdk.beacon.l2.BeaconContext
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconQuery
import jp.co.evvetro.ppsdk.beacon.persistence.db.S3FilePathQueryTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3IndexDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * ビーコンリソースアップデータ
 */

internal object BeaconResourceUpdater {

    /**
     * リソースアップデート
     * @param sdkContext SDKコンテキスト
     * @param beaconContext ビーコンコンテキスト
     * @param notifyCallbacks コールバック通知有無
     * @return 処理結果(成功=true/失敗=false)
     */
    fun updateResources(
        sdkContext: PP3CSDKContextIF,
        beaconContext: BeaconContext,
        notifyCallbacks:Boolean
    ):Boolean {

        // The whole update is serialised with every other holder of BeaconResourceManager.lock.
        // The block's value is the method's result, and return@synchronized leaves it early.
        return synchronized(BeaconResourceManager.lock) {

            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "ビーコンリソース更新処理 開始",
                null
            )

            //更新処理失敗フラグ
            var failedFlag:Boolean = false

            //ファイルインデックス配列
            var targetFiles:ArrayList<PP3CS3IndexDataEntity> = arrayListOf()

            //ファイルインデックスプレフィックス
            var idxPrefix:String = ""

            //DBに登録済みのS3ファイルパスリスト
            var targetDBBeaconS3Path:ArrayList<PP3BBeaconS3FilePathDBEntity> = arrayListOf()

            //S3ベースパス(ベースURL相対パス)
            var s3BasePath:String =
                "ppsdk3-s3/" + (MessageDigest.getInstance("SHA-256").digest("android/${sdkContext.applicationContext.packageName}".toByteArray()).
                joinToString("") { "%02x".format(it) }) +
                        "/beacon/list/"

            //ビーコンファイルインデックスリフレッシュ済みフラグ
            var isIndexRefreshed:Boolean = false

            //S3ファイル取得結果コールバック
            val logCallback = { obj: PP3CS3Obj, data: String? ->

                if (data != null) {

                    //クエリを除いたパス
                    val path = obj.url.substringBefore("?", obj.url)

                    //DB格納
                    val registerResult =
                        beaconContext.getBeaconDBAccessor()
                            .registerBeaconDBData(data, path, obj.s3FileLastModified)

                    //失敗判定
                    if (!registerResult) {

                        // Inside logCallback the query string is cut from the URL before the body
                        // is stored, so the DB keeps the bare path. A failed registration marks
                        // the whole run as failed.
                        failedFlag = true

                    } else {

                        // A stored file counts as a change, which later allows the registered
                        // callbacks to be notified.
                        isIndexRefreshed = true
                    }

                } else {

                    // A null body means that download failed, and this also fails the run.
                    failedFlag = true
                }
            }

            // The index walk runs only when these two values differ. The new S3 time is saved
            // afterwards only if the walk ended without failure, so a failed run repeats the walk
            // next time.
            val beaconDataLocalUpdateTime:Long = sdkContext.sharePreferenceAccessor.getLong("beacon_update_last_time", 0)    //前回の更新日時
            val beaconDataS3UpdateTime:Long = sdkContext.appSettingAccessor.getBeaconResourceUpdateTime()                       //S3更新日時

            //インデックスファイル/S3ファイルのリードに付加するクエリ
            var query:String =
                "?t=${beaconDataS3UpdateTime}&uuid=${sdkContext.userDataAccessor.getUuid()}"

            //前回の更新日時がS3更新日時と同一の場合は、インデックスの参照を行わない
            if (beaconDataS3UpdateTime != beaconDataLocalUpdateTime) {

                // The counter is incremented before each request, so the first index file read is
                // index1.json.gz, then index2, and so on while the previous page reported
                // isTruncated.
                var indexRequestCount:Int = 0           //インデックス読み出しカウント
                var isNextIndexListRequest:Boolean =    //次のインデックスファイル要求有無
                    true
                // DB rows are read in pages of 1000, and each page starts after dbReadOffset.
                // dbReadOffset is null for the first page and then holds the last path of the
                // previous page. An empty page stops further DB reads.
                var isNextDBDataRequest:Boolean =       //次のDBデータ要求有無
                    true
                var dbReadOffset:String? = null         //DB読み出しのOffset

                //インデックス、DBともに処理対象が無くなった場合、処理を終了する
                while (true) {

                    /**
                     * Index処理
                     */

                    //リストのデータが無く、次のインデックス要求がある場合
                    if (targetFiles.size == 0 && isNextIndexListRequest) {
                        // The URL is the hashed base path plus "index<n>.json.gz" plus the query.
                        // A null result fails the run and ends the walk at once.
                        indexRequestCount++
                        //S3クライアントアクセサのオブジェクトインデックスリスト取得
                        val listObjects: PP3CS3ObjIndex? =
                            sdkContext.s3ResourceAccessor.listObjects(s3BasePath + "index" + indexRequestCount.toString() + ".json.gz" + query)

                        //データの取得に失敗したか
                        if (listObjects == null) {

                            //更新処理失敗フラグ設定
                            failedFlag = true

                            //インデックスファイルのオブジェクト取得に失敗した場合、処理を終了する
                            break
                        }

                        //トランケートがない場合
                        if (!listObjects.isTruncated) {

                            //インデックス取得リクエストの実行が不要
                            isNextIndexListRequest = false

                        }

                        //取得対象のプレフィックス設定
                        idxPrefix =
                            listObjects.prefix

                        //ターゲットリストの設定
                        targetFiles = listObjects.files
                    }

                    //DBのS3ファイルリストが無く、次のDBデータ要求がある場合
                    if (targetDBBeaconS3Path.size == 0 && isNextDBDataRequest) {
                        //DB読み出し
                        val dbData =
                            S3FilePathQueryTask(
                                beaconContext.dbAccessor,
                                1000,
                                dbReadOffset
                            )
                                .execute() as ArrayList<PP3BBeaconS3FilePathDBEntity>?

                        if (dbData == null) {

                            // An unreadable DB page ends the walk as a failure, and the stored
                            // update time is then left unchanged.
                            failedFlag = true

                            break
                        }

                        //DBデータの設定
                        targetDBBeaconS3Path = dbData

                        // Example: if a page ends with path "x/b", the next read asks for the rows
                        // after "x/b".
                        if (targetDBBeaconS3Path.size > 0) {

                            //オフセットの更新(最終データ)
                            dbReadOffset = targetDBBeaconS3Path[targetDBBeaconS3Path.size - 1].beaconS3FilePath

                        } else {

                            //取得件数が0の場合、次回のDB要求のフラグをOFFにする
                            isNextDBDataRequest = false
                        }
                    }

                    // pathA is the head of the index list (prefix plus s3Key), and pathB is the
                    // head of the DB list. A null means that side has nothing left after the
                    // refill attempts above.
                    var pathA: String? = null
                    var pathB: String? = null

                    //インデックスのファイルが1個以上の場合
                    if (targetFiles.size > 0) {

                        //インデックスから作ったファイルパス
                        pathA = idxPrefix + targetFiles[0].s3Key
                    }

                    //DBリストのファイルが1個以上の場合
                    if (targetDBBeaconS3Path.size > 0) {

                        //DB自体が持っているパス
                        pathB = targetDBBeaconS3Path[0].beaconS3FilePath
                    }

                    //インデックスのパスが"/"で始まる場合は対象外とする
                    if (pathA != null && pathA.startsWith("/")) {

                        //先頭項目の削除を行う
                        targetFiles.removeAt(0)

                    } else {

                        //両方とも無い場合は終了
                        if (pathB == null && pathA == null) {

                            // Both lists are empty and neither side has more pages, so the walk is
                            // complete.
                            break

                        } else {

                            //DBが持っている日付が"Z"で終わる場合
                            if (pathB != null && targetDBBeaconS3Path[0].lastUpdateTime.endsWith("Z")) {

                                //UTC日時文字列をUnix時間(ミリ秒)の文字列に変換して保存する
                                targetDBBeaconS3Path[0].lastUpdateTime = try {

                                    // A DB time stored as a UTC ISO string ending in "Z" is turned
                                    // into epoch-millisecond text on the in-memory entity before
                                    // it is compared with the index item's fileLastModified.
                                    val sdf = SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                        Locale.US
                                    )

                                    //UTC時間を設定
                                    sdf.timeZone = TimeZone.getTimeZone("UTC")

                                    //第一項目の時間値を取得
                                    val dt: Date? =
                                        sdf.parse(targetDBBeaconS3Path[0].lastUpdateTime)

                                    //日付変換ができた場合
                                    if (dt != null) {

                                        // An unparsable time, whether parse returns null or
                                        // throws, becomes an empty string through the elvis below.
                                        dt.time.toString()

                                    } else {

                                        null
                                    }
                                } catch (e: Exception) {

                                    // A parse exception is absorbed here and does not fail the
                                    // run.
                                    null

                                } ?: "" //値が取得できない場合は空文字

                            }

                            //A>=B
                            if (pathB != null && (pathA == null || pathA.compareTo(pathB) >= 0)) {

                                //A<=B
                                if (pathA != null && pathA.compareTo(pathB) <= 0) {

                                    //A==B
                                    if (pathA == pathB) {

                                        //インデックス項目の日付がDB項目の時間と差異がある場合
                                        if (targetFiles[0].fileLastModified != targetDBBeaconS3Path[0].lastUpdateTime) {

                                            //DB更新処理を行う
                                            val entity = PP3BBeaconS3FilePathDBEntity()
                                            // When the paths match but the times differ, the row
                                            // is re-registered with the index time and updateFlag
                                            // set. When the times match, only the two heads are
                                            // dropped.
                                            entity.beaconS3FilePath = idxPrefix + targetFiles[0].s3Key
                                            entity.lastUpdateTime = targetFiles[0].fileLastModified
                                            entity.updateFlag = true

                                            val result =
                                                beaconContext.dbAccessor.registerOrUpdateBeaconS3FilePath(entity)

                                            //DB更新が実行できない場合
                                            if (!result) {

                                                //失敗フラグ設定
                                                failedFlag = true

                                                // This break leaves the whole while loop, not just
                                                // this branch, so the rest of the walk and the
                                                // saving of the update time are both skipped.
                                                break
                                            }
                                        }

                                        //ファイルリストの先頭削除
                                        targetFiles.removeAt(0)

                                        //DBデータの先頭データを削除する
                                        targetDBBeaconS3Path.removeAt(0)
                                    }

                                } else {    //A>B

                                    //DBデータの指定アイテムの削除を行う
                                    val removeResult =
                                        beaconContext.dbAccessor.deleteBeaconDBDataByBeaconS3FilePath(pathB)

                                    //操作に失敗した場合
                                    if (!removeResult) {

                                        // The DB path is absent from the index, so its beacon data
                                        // is deleted. Example: index heads "c" and DB heads "b"
                                        // give "c" > "b", so "b" is deleted and only the DB side
                                        // advances.
                                        failedFlag = true

                                        break
                                    }

                                    //変更有フラグの設定
                                    isIndexRefreshed = true

                                    //DB側のリストの先頭データを削除する
                                    targetDBBeaconS3Path.removeAt(0)
                                }

                            } else {    //A<B or B == null

                                //DB更新処理を行う
                                val entity = PP3BBeaconS3FilePathDBEntity()
                                // The index path is absent from the DB, so it is registered as
                                // new. Unlike a deletion, this does not set isIndexRefreshed.
                                entity.beaconS3FilePath = idxPrefix + targetFiles[0].s3Key
                                entity.lastUpdateTime = targetFiles[0].fileLastModified
                                entity.updateFlag = true

                                val result =
                                    beaconContext.dbAccessor.registerOrUpdateBeaconS3FilePath(entity)

                                //DB更新が実行できない場合
                                if (!result) {

                                // A failed insert ends the walk as a failure, just as a failed
                                // update or delete does.
                                failedFlag = true

                                break
                                }

                                //取得対象ファイルのリストから削除
                                targetFiles.removeAt(0)

                            }
                        }
                    }
                }

                //エラーなく行われていた場合
                if (!failedFlag) {

                    //更新日時を保存する
                    sdkContext.sharePreferenceAccessor.putLong("beacon_update_last_time",sdkContext.appSettingAccessor.getBeaconResourceUpdateTime())
                }
            }

            //対象メッシュコードリスト
            val meshCodeList = BeaconResourceManager.lastMeshCodes ?: run {

                // Without mesh codes the method returns false here. Any index sync above has
                // already been written, and skipMeshCheck and the callbacks are left untouched.
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "ビーコン対象メッシュ未確定により中断",
                    null
                )

                return@synchronized false
            }

            //リクエストするビーコンファイルリスト
            val beaconQuery = BeaconQuery(
                beaconContext.dbAccessor,
                true,
                meshCodeList
            )

            // BeaconQuery selects the path rows for the mesh codes. Each row becomes a request
            // with the query appended, and a null result fails the run.
            val s3RequestFiles = beaconQuery.execute() as ArrayList<PP3BBeaconS3FilePathDBEntity>?
            if (s3RequestFiles == null) {

                //更新処理失敗フラグ設定
                failedFlag = true

            } else {

                val dbBeaconInfoBeta: ArrayList<PP3CS3Obj> = arrayListOf()

                // An empty list is still passed to getMultiObj.
                if (s3RequestFiles.size > 0) {

                    for (element in s3RequestFiles) {

                        //リストに追加
                        dbBeaconInfoBeta.add(
                            PP3CS3Obj(
                                element.beaconS3FilePath + query,
                                element.lastUpdateTime
                            )
                        )
                    }
                }

                // Each download result reaches logCallback, which sets failedFlag or
                // isIndexRefreshed. The checks below read these flags.
                sdkContext.s3ResourceAccessor.getMultiObj(dbBeaconInfoBeta, logCallback)
            }

            // Any failure in the walk, the query or the downloads sets skipMeshCheck. A fully
            // successful run clears it.
            if (failedFlag) {

                BeaconResourceManager.skipMeshCheck = true

            } else {

                // Callbacks fire only when the caller asked for them and a row was deleted or a
                // downloaded file was stored.
                if (notifyCallbacks && isIndexRefreshed) {

                    //登録済みのコールバックへ通知
                    for ((key, value) in BeaconResourceManager.callbacks) {

                        //通知
                        value()
                    }
                }

                BeaconResourceManager.skipMeshCheck = false
            }
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "ビーコンリソース更新処理 終了 [失敗フラグ:${failedFlag}]",
                null
            )

            // Returns true only when no step in this run set failedFlag.
            return@synchronized !failedFlag
        }
    }

}
