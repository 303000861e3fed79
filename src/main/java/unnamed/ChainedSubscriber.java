/*
 * Bridges a stored source to one observer at subscribe time. The type byte fixed in the
 * constructor picks how the source and the argument are wired.
 */
package unnamed;

public final class ChainedSubscriber extends TaskSource
{
    public final byte type;
    public final Object source;
    public final Object argument;
    
    public ChainedSubscriber(final Object source, final Object argument, final byte type) {
        this.type = type;
        this.source = source;
        this.argument = argument;
    }
    
    @Override
    public final void subscribeActual(final SingleObserver2 singleObserver2) {
        // Type 1 ignores the argument and hands this instance on. Type 0 needs a ResultPresenter
        // with AcknowledgeParams. Any other value needs a TaskSource with a ResultHandler, or the
        // casts throw.
        switch (this.type) {
            case 1: {
                ((TaskSource)this.source).subscribe(new ProviderHolder(this, singleObserver2, (byte) 0));
                break;
            }
            case 0: {
                ((ResultPresenter)this.source).request(new RequestObserver(singleObserver2, (AcknowledgeParams)this.argument));
                break;
            }
            default: {
                ((TaskSource)this.source).subscribe(new SwitchingSubscriber(singleObserver2, (ResultHandler)this.argument, (byte) 6));
                break;
            }
        }
    }
}
