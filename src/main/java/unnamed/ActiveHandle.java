/*
 * Interface reporting an active flag and supplying a Handle.
 */
package unnamed;

public interface ActiveHandle
{
	boolean isActive();
	Handle getHandle();
}
