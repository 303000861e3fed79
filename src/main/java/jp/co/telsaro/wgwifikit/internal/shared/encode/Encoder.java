/*
 * Two-way conversion contract between a source type and its encoded form.
 */
package jp.co.telsaro.wgwifikit.internal.shared.encode;

public abstract class Encoder<SRC, DST> {
  public abstract SRC decode(DST encoded);

  public abstract DST encode(SRC bytes);
}
