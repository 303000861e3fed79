package unnamed;

public final class DisplayRow {
}
