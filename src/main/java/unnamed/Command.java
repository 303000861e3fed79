/*
 * Abstract action whose subclasses define the work done by execute.
 */
package unnamed;

public abstract class Command {
    public abstract void execute();
}
