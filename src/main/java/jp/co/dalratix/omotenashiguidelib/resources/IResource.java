/*
 * Common contract for registry resources: getCacheKey supplies each one's key.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

public interface IResource {

    String getCacheKey();
}
