/*
 * Checked exception with an optional cause; NearSpotDecorator catches it from syncSpotData.
 */
package jp.co.dalratix.omotenashiguidelib.exceptions;

public class ResourceFetchFailedException extends Exception {
    public ResourceFetchFailedException() {
    }

    public ResourceFetchFailedException(Exception e) {
        super(e);
    }
}
