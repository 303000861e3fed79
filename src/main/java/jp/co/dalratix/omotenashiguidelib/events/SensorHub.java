package jp.co.dalratix.omotenashiguidelib.events;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * センサが直近に検知したトリガコード（同じコードの重複通知を抑える）
 */
public class SensorHub {

    private static final SensorHub instance = new SensorHub();
    private final Set<String> detected = new LinkedHashSet<>();

    public static SensorHub getInstance() {
        return instance;
    }

    /** 初めてのコードなら true */
    public synchronized boolean detect(String code) {
        return detected.add(code);
    }

    public synchronized void clear() {
        detected.clear();
    }
}
