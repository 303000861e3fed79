/*
 * A single-method lookup that returns the SqlConnection found for a string key.
 */
package unnamed;

public interface LookupSource2 {
    SqlConnection find(String str);
}
