/*
 * Mutable record of one search option: four strings that start empty and a selected flag.
 */
package unnamed;

public final class SearchCondition {

    public String name = "";
    public String code = "";

    public String label = "";

    public String hint = "";

    public boolean selected;
}
