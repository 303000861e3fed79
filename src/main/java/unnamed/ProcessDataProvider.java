/*
 * Function0 that, when invoked, returns ProcessDataManagerImpl.b(manager) for kind 0 and
 * ProcessDataManagerImpl.a(manager) for any other kind. One class can thus stand for either call
 * on the same manager.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

import kotlin.jvm.functions.Function0;

public final class ProcessDataProvider implements Function0 {
   public final byte kind;
   public final ProcessDataManagerImpl manager;

   public ProcessDataProvider(ProcessDataManagerImpl manager, byte kind) {
      super();
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            return ProcessDataManagerImpl.b(this.manager);
         }
         default: {
            return ProcessDataManagerImpl.a(this.manager);
         }
      }
   }
}
