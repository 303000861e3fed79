package unnamed;

import java.util.ArrayList;

/**
 * The seat choices of a plus-search line (AppState.serviceConfig): count rows, each with a name,
 * a count shown after it when positive, and the result key the seat search sends as "uk" for
 * that row. The line screen opens the seat screen only while count is positive; the seat screen
 * (ChangeSeatActivity) lists the rows and searches the tapped one.
 */
public final class SeatOptions {
    public int count;
    public ArrayList<String> names;
    public ArrayList<Integer> counts;
    public ArrayList<String> results;
}
