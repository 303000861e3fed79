package jp.co.dalratix.omotenashiguidelib.checkin;

import java.util.ArrayList;
import java.util.List;

/**
 * チェックイン中のコード一覧。checkin で加え、checkout で外す。
 */
public class TriggerCheckin {

    private final List<String> state = new ArrayList<>();

    public synchronized void checkin(String code) {
        if (!state.contains(code)) {
            state.add(code);
        }
    }

    public synchronized void checkout(String code) {
        state.remove(code);
    }

    public synchronized List<String> getState() {
        return new ArrayList<>(state);
    }
}
