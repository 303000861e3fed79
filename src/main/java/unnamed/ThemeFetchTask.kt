/*
 * Suspend helpers that each act on an object passed in, plus a builder of request URLs for a route
 * list. fetchRouteUrl reads the shared RouteFragment2.cachedResult and, for modes 1 to 4, builds a
 * list URL, a single-item URL, or a reorder request that swaps one item with a neighbour.
 * launchRequests writes that URL onto the fragment before loading it. delayAndRelease checks and
 * sets the controller's release flags under its lock, then runs the release callback outside the
 * lock.
 */
package unnamed

import jp.co.draralor.nrkj.config.SettingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.Locale

/**
 * Has no fields, so calls share no state through this class and can run in any order.
 */
class ThemeFetchTask {
    /**
     * [controller] のステートフローが条件を満たす状態になるまで待ち、
     * その後で完了処理を呼ぶ。
     */
    suspend fun resumeFlow(controller: ActionEvent) {
        // The result is completed only after firstMatching returns, so completion always follows
        // the matching state.
        FlowHelper.firstMatching(controller.session.stateFlow, StateMatcher(2, null, 0))
        controller.result.complete()
    }

    /**
     * `showFlag` が `true` であればダイアログを表示する
     */
    suspend fun showLoading(dialogLazy: Lazy<LoadingDialog>, showFlag: Boolean) {
        // The Lazy is read only when showFlag is true, so the dialog is never created when the
        // flag is false.
        if (showFlag) dialogLazy.value.show()
    }

    /**
     * [source] の更新を [UpdateCollector] で受け取る。
     */
    suspend fun collectUpdates(source: UpdateSource) {
        // The collector gets the source as well as the flow, so it can refer back to the source
        // while handling each update.
        source.updates.collectWith(UpdateCollector(0, source))
    }

    /**
     * [session] の終了処理を実行し、完了まで待つ。
     */
    suspend fun closeSession(session: SessionHandle) {
        session.finish()
    }

    /**
     * [stream] の要素を何もしないコレクタですべて受け取る。
     */
    suspend fun dispatchAll(stream: EventStream) {
        stream.collectWith(NoOpFlowCollector.instance)
    }

    /**
     * [channel] を停止する。
     */
    suspend fun stopChannel(channel: StoppableChannel) {
        channel.stop()
    }

    /**
     * [holder] が持つソースから結果を取得して返す。
     */
    suspend fun awaitResult(holder: ResultHolder): Any? {
        return holder.source.fetch()
    }

    /**
     * [target] の読み込み処理を実行する。
     */
    suspend fun loadWithCapture(target: RefreshTarget) {
        target.load()
    }

    /**
     * [mode] に応じてリクエスト URL を生成する。
     *
     * 1: 並び順 [day] を指定した一覧, 2: [position] の項目,
     * 3: [position] の項目を一つ前へ, 4: [position] の項目を一つ後ろへ。
     * 条件に合わない場合は空文字列を返す。
     */
    fun fetchRouteUrl(mode: Byte, day: Int, position: Int): String {
        // Any mode outside 1 to 4 gives an empty string.
        return when (mode.toInt()) {
            1 -> {
                String.format(
                    Locale.ROOT, "%s%s&c=80&sort=%d",
                    AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), day
                )
            }
            2 -> {
                // If the cache or its items are null, the result is an empty string; position must
                // be a valid index, because List.get throws rather than returning null.
                RouteFragment2.cachedResult
                    ?.items
                    ?.get(position)
                    ?.let {
                        String.format(Locale.ROOT, "&c=110&p=60&bd=1&urid=%d", it.id)
                    }?.let {
                        String.format(
                            Locale.ROOT, "%s%s%s",
                            AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), it
                        )
                    } ?: ""
            }
            3 -> {
                // Needs at least two items and a position other than 0; each item is sent with its
                // id and new order.
                RouteFragment2.cachedResult
                    ?.items
                    ?.takeIf { it.size > 1 && position != 0 && position - 1 < it.size }
                    ?.let { items ->
                        StringBuilder().let {
                            for (i in items.indices) {
                                val urid = items[i].id
                                // Swaps the item with the one before it: for items [a, b, c] and
                                // position 2, a keeps order 0, b gets order 2 and c gets order 1.
                                if (i == position - 1) {
                                    it.append("&urid=$urid&order=${i + 1}")
                                } else if (i == position) {
                                    it.append("&urid=$urid&order=${i - 1}")
                                } else {
                                    it.append("&urid=$urid&order=$i")
                                }
                            }
                            // The base URL and query params come first, then every id and order
                            // pair, then the fixed c and p values.
                            String.format(
                                Locale.ROOT,
                                "%s%s%s&c=110&p=71",
                                AppSettings.buildSearchUrl(true, true),
                                SettingActivity.getQueryParams(),
                                it
                            )
                        }
                    }
                    ?: ""
            }
            4 -> {
                // Needs a following item (position + 1 < size); otherwise the result is an empty
                // string.
                RouteFragment2.cachedResult
                    ?.items
                    ?.takeIf { it.size > 1 && position + 1 < it.size }
                    ?.let { items ->
                        StringBuilder().let {
                            for (i in items.indices) {
                                val urid = items[i].id
                                // Swaps the item with the one after it: for [a, b, c] and position
                                // 0, a gets order 1, b gets order 0 and c keeps order 2.
                                if (i == position) {
                                    it.append("&urid=$urid&order=${i + 1}")
                                } else if (i == position + 1) {
                                    it.append("&urid=$urid&order=${i - 1}")
                                } else {
                                    it.append("&urid=$urid&order=$i")
                                }
                            }
                            String.format(
                                Locale.ROOT,
                                "%s%s%s&c=110&p=71",
                                AppSettings.buildSearchUrl(true, true),
                                SettingActivity.getQueryParams(),
                                it
                            )
                        }
                    }
                    ?: ""
            }
            else -> ""
        }
    }

    /**
     * モードが 0 と 5 以外なら [fragment] の URL を作り直し、その URL を読み込む。
     */
    suspend fun launchRequests(fragment: PickerFragment) {
        val mode = fragment.mode
        // Modes 0 and 5 keep the URL already stored on the fragment; other modes outside 1 to 4
        // overwrite it with an empty string before loading.
        if (mode.toInt() != 0 && mode.toInt() != 5) {
            fragment.url = fetchRouteUrl(mode, fragment.day, fragment.position)
        }
        fragment.loadPage(fragment.appContext, fragment.url)
    }

    /**
     * 保存されているテーマ設定を反映し、そのテーマの URL を読み込む。
     */
    suspend fun loadThemeUrl(fragment: Repository) {
        val mode = AppSettings.getInt(0, "PF_NOMAL_THEME2")
        // The theme is applied from the same stored mode that selects the URL, before the page is
        // loaded.
        Repository.applyTheme(mode, AppConfig.getInstance().themeCode, AppConfig.getInstance().themeData)
        fragment.loadPage(fragment.appContext, Repository.themeUrl(mode), false, false)
    }

    /**
     * 渡された処理を実行し、その結果を返す。
     */
    suspend fun runTransform(action: suspend () -> Any?): Any? {
        return action()
    }

    /**
     * [controller] を扱う処理を新しいコルーチンスコープ内で実行し、完了まで待つ。
     */
    suspend fun awaitDeferred(controller: DeferredResult2) {
        @Suppress("UNCHECKED_CAST")
        coroutineScope(ScopedTask(controller, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * [result] の完了を待ち、その値を返す。
     */
    suspend fun awaitValue(result: AsyncResult): Any? {
        return result.await()
    }

    /**
     * [task] を実行し、完了まで待つ。
     */
    suspend fun runSync(task: SyncTask) {
        task.execute()
    }

    /**
     * [points] の各要素を変換して [RecordingStore] にまとめ、実行結果を返す。
     */
    suspend fun buildComparisons(points: List<ScreenState>): Any? {
        // Each point is snapshotted and converted in list order, and the results are copied into a
        // new ArrayList for the store.
        val values = points.map { Converters.convert(it.snapshot()) }
        return Pipeline.execute(RecordingStore(ArrayList(values), false, Defaults.create()))
    }

    /**
     * 1 秒待った後、まだ解放されておらず使用中でもなければ [controller] を解放し、
     * 解放時のコールバックを呼ぶ。
     */
    suspend fun delayAndRelease(controller: SuspendJob) {
        DelayHelper.await(1000L)
        // The check and the flag changes happen under one lock, so only one caller can pass the
        // check; a controller that is already released or still in use is left alone, and the
        // callback is skipped.
        synchronized(controller.lock) {
            if (controller.released || controller.activeCount != 0) return

            // Clears pending before marking released, so a released controller holds no pending
            // value; the callback then runs outside the lock.
            controller.pending = null
            controller.released = true
        }

        (controller.onRelease as ReleaseCallback).invoke()
    }
}
