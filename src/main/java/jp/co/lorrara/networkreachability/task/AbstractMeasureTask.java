/*
 * Declares an empty abstract class with no fields or methods.
 */
package jp.co.lorrara.networkreachability.task;

public abstract class AbstractMeasureTask {

}
