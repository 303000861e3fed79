/*
 * Holds the state of RecursiveObjectReader.readObject across a suspension, with scope, reader,
 * map, key and index keeping its values while it waits. On resume, invokeSuspend stores the
 * incoming result, flags label and calls readObject again with this object, so the call can read
 * the saved fields and the result.
 */
package unnamed;

import java.util.LinkedHashMap;

import kotlin.DeepRecursiveScope;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObjectReadContinuation extends ContinuationImpl {
    public DeepRecursiveScope scope;
    public RecursiveObjectReader reader;
    public LinkedHashMap map;
    public String key;
    public int index;
    public Object result;
    public int label;
    public final RecursiveObjectReader owner;

    public ObjectReadContinuation(RecursiveObjectReader owner, BaseContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit marks the continuation as being resumed
        label |= 0x80000000;
        return owner.readObject(null, this);
    }
}
