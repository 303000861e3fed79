/*
 * Holds one TCP ping outcome; every field stays null until set.
 */
package jp.co.lorrara.networkreachability.task;

public final class PingResult {
  public Long rttMillis = null;
  public Long rttNanos = null;
  public String errorCode = null;
  public String errorInfo = null;
}
