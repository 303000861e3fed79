/*
 * Creates one of seven objects bound to the same WorkDatabase_Impl, chosen by the index given at
 * construction. Indexes 0 to 5 map to fixed types, and any other value yields a RecordStore.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class DaoFactory implements Function0 {

    public final byte index;

    public final WorkDatabase_Impl database;

    public DaoFactory(WorkDatabase_Impl workDatabase_Impl, byte b2) {
        this.index = b2;
        this.database = workDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A new instance is built on each call.
        switch (this.index) {
            case 0:
                return new WorkTableDao(this.database);
            case 1:
                return new LinkTableDao(this.database);
            case 2:
                return new StateTableDao(this.database);
            case 3:
                return new SessionHolder2(this.database);
            case 4:
                return new ViewHolderPair(this.database);
            case 5:
                return new ResourceHolder2(this.database);
            default:
                return new RecordStore(this.database);
        }
    }
}
