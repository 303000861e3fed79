package jp.co.dalratix.omotenashiguidelib.events;

/**
 * 受け取った状態を登録済みのコマンドへ送る（状態がない＝通知するものがない場合は何もしない）
 */
public class DefaultEventObserver implements EventObserver {

    @Override
    public void post(DecorationState state, boolean sensed) {
        if (state != null) {
            EventRouter.getInstance().route(state);
        }
    }
}
