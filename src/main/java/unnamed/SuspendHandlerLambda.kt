package unnamed

/** 完了時に [kv0.b] を呼ぶサスペンドラムダ */
fun kv0.completionHandler(): suspend (wl1<Any?>, Throwable?) -> Unit = { _, _ -> b() }

/** 値を読み込むサスペンドラムダ */
val loadHandler: suspend (ValueLoader, Boolean) -> Any? = { loader, _ -> loader.load() }
