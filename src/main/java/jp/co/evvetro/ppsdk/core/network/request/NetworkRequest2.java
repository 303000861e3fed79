/*
 * An empty final class that holds no state and declares no behaviour.
 */
package jp.co.evvetro.ppsdk.core.network.request;

public final class NetworkRequest2 {
}
