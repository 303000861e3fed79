/*
 * Runs one of three actions chosen by kind: 0 collects the owner's update stream and 1 its change
 * stream, each into an EventCollector tagged with that kind, and any other kind runs the owner's
 * pending request on its session.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * kind に応じて owner のイベントを購読する、または保留中のリクエストを実行する処理
 */
class ActionLambda(val owner: CameraController2, val kind: Byte)
    : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        when (kind.toInt()) {
            0 -> {
                val updates = owner.streams.updates
                updates.upstream.collect(EventCollector(owner, 0))
            }
            1 -> {
                val changes = owner.streams.changes
                FlowCollectors.collect(changes.source, EventCollector(owner, 1))
            }
            else -> {
                val ref = Ref.ObjectRef<Any>()
                // Both values are read under owner.lock so they come from one snapshot, and ref
                // carries the request into RequestTask.
                val (session: Session?, request: PendingRequest?) = synchronized<Pair<Session?, PendingRequest?>>(owner.lock) {
                    val session = owner.session
                    val request = owner.pendingRequest
                    ref.element = request
                    session to request
                }
                // セッションと保留中のリクエストが揃っている場合のみ実行する
                if (session != null && request != null) {
                    session.commands.execute(RequestTask(ref, owner))
                }
            }
        }
    }
}
