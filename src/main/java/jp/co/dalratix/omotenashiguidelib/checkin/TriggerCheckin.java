package jp.co.dalratix.omotenashiguidelib.checkin;

import java.util.ArrayList;
import java.util.List;

/**
 * チェックイン中のコード一覧。checkin は同じコードで呼ぶとチェックインとチェックアウトを切り替える。
 */
public class TriggerCheckin {

    private final List<String> state = new ArrayList<>();

    public synchronized void checkin(String code) {
        if (!state.remove(code)) {
            state.add(code);
        }
    }

    public synchronized List<String> getState() {
        return new ArrayList<>(state);
    }
}
