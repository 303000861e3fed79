/*
 * Abstract factory that builds a TickTask from a Reader2 and TaskParams.
 */
package unnamed;

public abstract class TransformFactory {
    public abstract TickTask create(Reader2 reader, TaskParams params);
}
