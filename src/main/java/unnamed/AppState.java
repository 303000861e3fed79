package unnamed;

public final class AppState {
}
