/*
 * Mutable holder of four strings, each starting as the empty string rather than null.
 */
package unnamed;

public final class TextFields {
   public String first;
   public String second;
   public String third;
   public String fourth;

   public TextFields() {
      this.first = "";
      this.second = "";
      this.third = "";
      this.fourth = "";
   }
}
