/*
 * Three security levels in ordinal order: NONE, then INTEGRITY, then PRIVACY_AND_INTEGRITY.
 */
package unnamed;

public enum SecurityLevel {
  NONE,
  INTEGRITY,
  PRIVACY_AND_INTEGRITY,
}
