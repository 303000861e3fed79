package jp.co.dalratix.omotenashiguidelib.events;

/**
 * シアターコンテンツの再生状態
 */
public class TheaterState {

    private static final TheaterState instance = new TheaterState();
    private volatile boolean active;

    public static TheaterState getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
