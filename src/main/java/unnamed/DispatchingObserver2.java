/*
 * Subscribes a downstream observer to target through a wrapper chosen by mode. Mode 0 wraps
 * payload as a SourceFunction in a SwitchingSubscriber, mode 1 wraps it as an
 * ActivityResultListener in a SwitchingSubscriber, and any other mode wraps it as a ValueMapper in
 * a MappingObserver.
 */
package unnamed;

public final class DispatchingObserver2 extends AsyncSource {
  public final Object target;
  public final byte mode;
  public final Object payload;

  public DispatchingObserver2(Object obj, Object obj2, byte b) {
    super();
    this.mode = b;
    this.target = obj;
    this.payload = obj2;
  }

  @Override // unnamed.AsyncSource
  public final void subscribeActual(Observer downstream) {
    byte b = this.mode;
    Object consumer = this.payload;
    Object obj = this.target;
    switch (b) {
      case 0:
        ((AsyncSource) obj).subscribe(
            new SwitchingSubscriber(downstream, (SourceFunction) consumer, (byte) 0));
        break;
      case 1:
        SwitchingSubscriber component = new SwitchingSubscriber(downstream,
            (ActivityResultListener) consumer, (byte) 1);
        // Only in mode 1 is downstream handed the wrapper through onSubscribe, and this happens
        // before the source is subscribed.
        downstream.onSubscribe(component);
        ((Observable) obj).subscribe(component);
        break;
      default:
        ((ResultPresenter) obj).subscribe(new MappingObserver(downstream, (ValueMapper) consumer));
        break;
    }
  }
}
