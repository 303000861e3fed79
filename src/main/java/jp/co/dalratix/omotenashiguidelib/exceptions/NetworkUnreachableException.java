package jp.co.dalratix.omotenashiguidelib.exceptions;

/**
 * Networking unavailable
 *
 * Error indicating that the network cannot be reached.
 */
@SuppressWarnings("WeakerAccess")
public class NetworkUnreachableException extends Exception {
}
