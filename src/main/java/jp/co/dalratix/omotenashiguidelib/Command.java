package jp.co.dalratix.omotenashiguidelib;

import jp.co.dalratix.omotenashiguidelib.events.DecorationState;

/**
 * ライブラリが状態を受け取ったときに実行する処理
 */
public interface Command {
    void execute(DecorationState state);
}
