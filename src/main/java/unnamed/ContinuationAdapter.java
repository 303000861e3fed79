/*
 * Bundles a receiver and four captured arguments so one object can serve two callback interfaces.
 * As a Task Continuation it forwards to ConfigFetchHandler.a with the completed task appended. As
 * a ResultMapper it forwards to InAppMessageStreamManager.F with the incoming StreamEvent
 * appended. Each use needs the fields set to the types its method casts to, or the cast throws
 * ClassCastException.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

public final class ContinuationAdapter implements Continuation, ResultMapper {
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * The argument order must match the casts in then or apply, since the fields are positional.
     */
    public ContinuationAdapter(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.receiver = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
        this.thirdArg = obj4;
        this.fourthArg = obj5;
    }

    @Override
    public Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.receiver;
        return ConfigFetchHandler.a(configFetchHandler, (Task) this.firstArg, (Task) this.secondArg, (Date) this.thirdArg, (Map) this.fourthArg, task);
    }

    @Override
    public Object apply(Object obj) {
        InAppMessageStreamManager inAppMessageStreamManager = (InAppMessageStreamManager) this.receiver;
        return InAppMessageStreamManager.F(inAppMessageStreamManager, (String) this.firstArg, (InAppMessageSettings) this.secondArg, (StreamMessageMapper) this.thirdArg, (DispatchHelper) this.fourthArg, (StreamEvent) obj);
    }
}
