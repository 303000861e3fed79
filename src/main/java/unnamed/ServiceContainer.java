/*
 * Wires a fixed set of 24 service references at construction, each created from this container and
 * a distinct integer id. Most go through ServiceRefs.scoped, and two are DelegateLazy wrappers
 * around a ServiceFactory. serviceS keeps a bare ServiceFactory. getContext exposes the Context
 * held by the holder's ContextModule.
 */
package unnamed;

import android.content.Context;

public final class ServiceContainer {
    public final ServiceRef serviceA;
    public final ServiceRef serviceB;
    public final ServiceRef serviceC;
    public final ServiceRef serviceD;
    public final ServiceRef serviceE;
    public final ServiceRef serviceF;
    public final ServiceRef serviceG;
    public final ServiceRef serviceH;
    public final ServiceRef serviceI;
    public final ServiceRef serviceJ;
    public final ServiceRef serviceK;
    public final ServiceRef serviceL;
    public final ServiceRef serviceM;
    public final ServiceRef serviceN;
    public final ServiceRef serviceO;
    public final ServiceRef serviceP;
    public final ServiceRef serviceQ;
    public final ServiceRef serviceR;
    public final ServiceFactory serviceS;
    public final ServiceRef serviceT;
    public final ServiceRef serviceU;
    public final ServiceRef serviceV;
    public final ServiceRef serviceW;
    public final ServiceRef serviceX;
    public final Scope scope;
    public final ThemeCacheHolder holder;
    /**
     * Always this instance, assigned first in the constructor.
     */
    public final ServiceContainer self;

    public ServiceContainer(ThemeCacheHolder holder, Scope scope) {
        // Sentinel assigned as the starting value of both DelegateLazy wrappers below.
        Object uninitialized = DelegateLazy.UNINITIALIZED;
        self = this;
        this.holder = holder;
        this.scope = scope;

        // Ids 0 to 23 are each used exactly once across the 24 fields, counting the factories for
        // serviceD, serviceN and serviceS. The order of assignment does not follow the ids.
        serviceA = ServiceRefs.scoped(this, 1);
        serviceB = ServiceRefs.scoped(this, 0);
        serviceC = ServiceRefs.scoped(this, 5);

        // Lazily created on first access
        ServiceFactory serviceD = new ServiceFactory(this, 7);
        DelegateLazy activityRetaining = new DelegateLazy();
        activityRetaining.value = uninitialized;
        activityRetaining.initializer = serviceD;
        this.serviceD = activityRetaining;

        serviceE = ServiceRefs.scoped(this, 8);
        serviceF = ServiceRefs.scoped(this, 9);
        serviceG = ServiceRefs.scoped(this, 10);
        serviceH = ServiceRefs.scoped(this, 6);
        serviceI = ServiceRefs.scoped(this, 12);
        serviceJ = ServiceRefs.scoped(this, 13);
        serviceK = ServiceRefs.scoped(this, 11);
        serviceL = ServiceRefs.scoped(this, 17);
        serviceM = ServiceRefs.scoped(this, 16);

        ServiceFactory serviceN = new ServiceFactory(this, 18);
        DelegateLazy activityRetaining2 = new DelegateLazy();
        activityRetaining2.value = uninitialized;
        activityRetaining2.initializer = serviceN;
        this.serviceN = activityRetaining2;

        serviceO = ServiceRefs.scoped(this, 19);
        serviceP = ServiceRefs.scoped(this, 15);
        serviceQ = ServiceRefs.scoped(this, 20);
        serviceR = ServiceRefs.scoped(this, 14);
        serviceS = new ServiceFactory(this, 4);
        serviceT = ServiceRefs.scoped(this, 3);
        serviceU = ServiceRefs.scoped(this, 2);
        serviceV = ServiceRefs.scoped(this, 21);
        serviceW = ServiceRefs.scoped(this, 22);
        serviceX = ServiceRefs.scoped(this, 23);
    }

    public final Context getContext() {
        // The cast requires the holder's module to be a ContextModule and throws
        // ClassCastException otherwise. The context is passed to AppInfo.checkNotNull before it is
        // returned.
        Context appContext = ((ContextModule) this.holder.module).context;
        AppInfo.checkNotNull(appContext);
        return appContext;
    }
}
