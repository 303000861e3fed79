/*
 * Declares an empty abstract class that carries no state or behaviour.
 */
package jp.co.lorrara.networkreachability.task;

public abstract class AbstractTaskBase {

}
