/*
 * Holds one shared empty-text TextStyle, built once with STRING as both value types.
 */
package unnamed;

public abstract class Constants {
	public static final TextStyle EMPTY;

	static {
		ValueType type = ValueTypes.STRING;
		EMPTY = new TextStyle(type, type, "");
	}
}
