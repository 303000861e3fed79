/*
 * Holds a lower and upper calendar and reports the span between them in whole seconds.
 */
package jp.co.telsaro.wgwifikit.internal.shared.calendar;

import java.util.Calendar;

public final class CalendarRange {
  public CalendarRange(Calendar lower, Calendar upper) {
    this.mLower = lower;
    this.mUpper = upper;
  }

  public Calendar lower() {
    return mLower;
  }

  public Calendar upper() {
    return mUpper;
  }

  /**
   * Integer division truncates toward zero, so 1500 ms gives 1, and -1500 ms gives -1 when upper
   * precedes lower.
   */
  public Long spanInSeconds() {
    return (this.mUpper.getTimeInMillis() - this.mLower.getTimeInMillis()) / 1000;
  }

  private final Calendar mLower;
  private final Calendar mUpper;
}
