/*
 * A single-method interface whose build call yields a Builder.
 */
package unnamed;

public interface ResultBuilder {
    Builder build();
}
