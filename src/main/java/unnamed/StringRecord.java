/*
 * Mutable holder for five strings, all null until assigned.
 */
package unnamed;

public final class StringRecord {

  public String valueA;
  public String valueB;
  public String valueC;
  public String valueD;
  public String valueE;

}
