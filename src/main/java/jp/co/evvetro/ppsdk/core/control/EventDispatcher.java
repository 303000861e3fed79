/*
 * Keeps one listener per event type, keyed by the enum constant's name, and calls it with the
 * event data when that type is triggered.
 */
package jp.co.evvetro.ppsdk.core.control;

import java.util.HashMap;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CDetectNotificeManagerIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity;

import kotlin.jvm.functions.Function1;

/**
 * イベント種別ごとのリスナーを保持し、通知するクラス
 */
public final class EventDispatcher implements PP3CDetectNotificeManagerIF {

    public final HashMap listeners = new HashMap();

    @Override
    public final void setEvent(PP3CLibraryRelayDataEntity.EventType type, Function1 listener) {
        // A later registration for the same type replaces the earlier listener.
        this.listeners.put(type.name(), listener);
    }

    @Override
    public final boolean triggerEvent(PP3CLibraryRelayDataEntity.EventType type, PP3CLibraryRelayDataEntity data) {
        boolean result = false;
        // Returns true whenever the type has an entry, even when the stored listener is null and
        // is not called. False means nothing was registered.
        if (this.listeners.containsKey(type.name())) {
            result = true;
            Function1 l = (Function1) this.listeners.get(type.name());
            if (l != null) {
                l.invoke(data);
            }
        }

        return result;
    }
}
