/*
 * Checked marker exception carrying no message or cause.
 */
package jp.co.dalratix.omotenashiguidelib.exceptions;

@SuppressWarnings("WeakerAccess")
public class ServiceNotEnableException extends Exception {
}
