package unnamed;

import java.util.ArrayList;

/**
 * The live filter screen's registered stations: the "name:flag" entries of its route setting, in
 * the order they are stored.
 */
public final class FilterModel {
    public ArrayList<String> routes;
}
