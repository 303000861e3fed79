package jp.co.dalratix.omotenashiguidelib.events;

/**
 * 受け取った状態を登録済みのコマンドへ送る
 */
public class DefaultEventObserver implements EventObserver {

    @Override
    public void post(DecorationState state, boolean sensed) {
        EventRouter.getInstance().route(state);
    }
}
