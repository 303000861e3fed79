/*
 * Names four sizing modes, whose ordinals run from 0 to 3 in declaration order.
 */
package unnamed;

public enum SizeMode {
    FIXED,
    WRAP_CONTENT,
    MATCH_CONSTRAINT,
    MATCH_PARENT;
}
