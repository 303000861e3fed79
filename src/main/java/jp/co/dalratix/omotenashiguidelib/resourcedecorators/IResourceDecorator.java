package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

/**
 * Every decorator exposes the uuid of the resource it wraps.
 */
public interface IResourceDecorator {
    @SuppressWarnings("unused")
    String getUuid();
}
