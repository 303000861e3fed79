package unnamed

/** 状態の現在値でブロックを実行するサスペンドラムダ */
fun ScopeHolder.executeBlock(
    block: Function1<Any?, Any?>,
    noWait: Boolean
): suspend (LifecycleState) -> Any? =
    { state -> block((state as LifecycleStateImpl).currentValue()) }
