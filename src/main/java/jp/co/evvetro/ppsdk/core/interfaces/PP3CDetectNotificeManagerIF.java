package jp.co.evvetro.ppsdk.core.interfaces;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity;
import kotlin.jvm.functions.Function1;

/**
 * Implemented by EventDispatcher.
 */
public interface PP3CDetectNotificeManagerIF {
    void setEvent(PP3CLibraryRelayDataEntity.EventType type, Function1<? super PP3CLibraryRelayDataEntity, ?> listener);
    boolean triggerEvent(PP3CLibraryRelayDataEntity.EventType type, PP3CLibraryRelayDataEntity data);
}
