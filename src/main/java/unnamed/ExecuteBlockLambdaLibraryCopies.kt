package unnamed

/*
 * Library copy moved unchanged out of ExecuteBlockLambda.kt, left out of the build: the block
 * androidx.room's transaction helpers (TransactionKtLibraryCopies.kt, their only caller) run with
 * the connection's current value. Room is on the class path whole and no app code calls it.
 */

/** 状態の現在値でブロックを実行するサスペンドラムダ */
fun ScopeHolder.executeBlock(
    block: Function1<Any?, Any?>,
    noWait: Boolean
): suspend (LifecycleState) -> Any? =
    { state -> block((state as LifecycleStateImpl).currentValue()) }
