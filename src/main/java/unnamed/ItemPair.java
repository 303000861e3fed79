/*
 * Mutable holder for two Item references, both null until assigned.
 */
package unnamed;

public final class ItemPair {
    public Item first;
    public Item second;
}
