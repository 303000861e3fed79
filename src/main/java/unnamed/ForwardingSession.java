/*
 * Wraps another session and forwards nearly every call to it unchanged. Only getConfig,
 * getSessionConfig and getState answer locally: the first two return the config given at
 * construction, and getState returns a DelegatingCallback built around the delegate's state. The
 * constructor reads the config's options, fetches the delegate's state, validates the options, and
 * only then creates that wrapper.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public final class ForwardingSession implements ForwardableSession {
   /**
    * Receives every forwarded call, including listener changes, requests, release and the active,
    * ready and closed queries.
    */
   public final ForwardableSession delegate;
   public final ForwardingConfig config;
   /**
    * Built once in the constructor, so every getState call returns this same wrapper instead of
    * asking the delegate again.
    */
   public final DelegatingCallback state;

   /**
    * The delegate's state is read before options.validate() runs, but it is wrapped only after
    * validation returns.
    */
   public ForwardingSession(ForwardableSession delegate, ForwardingConfig config) {
      this.delegate = delegate;
      this.config = config;
      SessionOptions options = config.options;
      MemoCallback delegateState = delegate.getState();
      options.validate();
      this.state = new DelegatingCallback(delegateState);
   }

   @Override
   public final ConfigAccess getConfig() {
      return this.config;
   }

   /**
    * The same config object serves both config interfaces.
    */
   @Override
   public final SessionConfigAccess getSessionConfig() {
      return this.config;
   }

   @Override
   public final CaptureSettings getCaptureConfig() {
      return this.delegate.getCaptureConfig();
   }

   @Override
   public final void attachListener(SessionListener listenerHandle) {
      this.delegate.attachListener(listenerHandle);
   }

   @Override
   public final void detachListener(SessionListener listenerHandle) {
      this.delegate.detachListener(listenerHandle);
   }

   @Override
   public final ListenableFuture release() {
      return this.delegate.release();
   }

   @Override
   public final MemoCallback getState() {
      return this.state;
   }

   @Override
   public final void submitRequests(ArrayList requests) {
      this.delegate.submitRequests(requests);
   }

   @Override
   public final void cancelRequests(ArrayList requests) {
      this.delegate.cancelRequests(requests);
   }

   /**
    * Comes from the delegate, not from config.options, which the constructor validated.
    */
   @Override
   public final SessionOptions getOptions() {
      return this.delegate.getOptions();
   }

   @Override
   public final void setOptions(SessionOptions options) {
      this.delegate.setOptions(options);
   }

   @Override
   public final void setActive(boolean isActive) {
      this.delegate.setActive(isActive);
   }

   @Override
   public final void setEnabled(boolean isEnabled) {
      this.delegate.setEnabled(isEnabled);
   }

   @Override
   public final boolean isActive() {
      return this.delegate.isActive();
   }

   @Override
   public final boolean isReady() {
      return this.delegate.isReady();
   }

   @Override
   public final boolean isClosed() {
      return this.delegate.isClosed();
   }

   @Override
   public final void addListener(SessionListener listener) {
      this.delegate.addListener(listener);
   }

   @Override
   public final void removeListener(SessionListener listener) {
      this.delegate.removeListener(listener);
   }
}
