/*
 * Mutable record of id, name, value and type; new instances hold zeros and empty strings.
 */
package unnamed;

public final class Settings2 {
    public int id;
    public String name;
    public String value;
    public int type;

    public Settings2() {
        this.id = 0;
        this.name = "";
        this.value = "";
        this.type = 0;
    }
}
