/*
 * Base class for the SDK manager, holding the task manager that every operation runs through.
 * getTaskManager throws until Configurator.setup installs one. Setup also persists the parameters.
 * Builder creates a WGWifiManagerImpl, is allowed only when called from WGWifiKit, and can
 * schedule AutoInitializer one second later. That runnable re-initializes from the persisted
 * parameters when the manager is still uninitialized.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import jp.co.telsaro.wgwifikit.WGWifiKit;
import jp.co.telsaro.wgwifikit.WGWifiManager;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManager;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManagerBuilder;

public abstract class WGWifiManagerBase extends WGWifiManager {
    private WGTaskManager mTaskManager;

    /**
     * Throws until Configurator.setup has run for this manager.
     */
    WGTaskManager getTaskManager() {
        WGTaskManager manager = mTaskManager;
        if (manager == null) {
            throw new IllegalStateException("task should not be null.");
        }
        return manager;
    }

    WGWifiManagerBase(Context context) {
        super(context);
    }

    abstract Boolean isInitialized();

    void setTaskManager(WGTaskManager taskManager) {
        mTaskManager = taskManager;
    }

    private static final class AutoInitializer implements Runnable {
        private final Context mContext;
        private final WGWifiManagerBase mManager;

        AutoInitializer(Context context, WGWifiManagerBase manager) {
            mContext = context;
            mManager = manager;
        }

        @Override
        public void run() {
            // The app may have initialized the manager during the one-second delay; in that case
            // nothing is done.
            if (mManager.isInitialized()) {
                return;
            }
            WGWifiConfig.DataStore store = new WGWifiConfig.DataStore(mContext);
            Map<String, String> config = store.load();
            if (config != null) {
                WGLog.debug("WGWifiManager", "run auto initialize.");
                // Parameters saved by an earlier setup are fed back through WGWifiKit.initialize;
                // with none saved, the manager stays uninitialized.
                WGWifiKit.initialize(mContext, config, null);
            }
        }
    }

    public static final class Configurator {
        public static void setup(WGWifiManager manager, Context context, Map<String, String> parameter) {
            // Managers that are not WGWifiManagerBase are ignored without error.
            if (!(manager instanceof WGWifiManagerBase)) {
                return;
            }
            WGWifiConfig config = WGWifiConfig.create(context, parameter);
            // The account store gets its own WGWifiEncoder instance.
            WGWifiAccountDataStoreImpl accountDataStore = new WGWifiAccountDataStoreImpl(context, new WGWifiEncoder());
            WGWifiSpotDataStoreImpl spotDataStore = new WGWifiSpotDataStoreImpl(context);
            WGTaskManager taskManager = new WGTaskManagerBuilder()
                    .context(context)
                    .api(new WGIdentifierApiImpl(config, null))
                    .accountDataStore(accountDataStore)
                    .spotDataStore(spotDataStore)
                    .keepHistoryCount(config.keepHistoryCount())
                    .build();
            ((WGWifiManagerBase)manager).setTaskManager(taskManager);
            WGWifiConfig.DataStore store = new WGWifiConfig.DataStore(context);
            // The original parameter map is saved, not the copy with the defaulted application id,
            // so the default is recomputed on the next create.
            store.save(parameter);
        }
    }

    public static final class Builder {
        private Context mContext;
        private Boolean mIsAutoInitialize;

        public Builder() {
            mIsAutoInitialize = false;
        }

        /**
         * Walks the stack from index 1 and skips frames of Builder and classes starting with
         * java.lang.Thread. The first other frame must be WGWifiKit, otherwise the method throws;
         * if no such frame exists, it passes.
         */
        private void verify() {
            String className = Builder.class.getName();
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            int index = 1;
            while (index < traces.length) {
                String caller = traces[index].getClassName();
                if (!caller.equals(className) && caller.indexOf("java.lang.Thread") != 0) {
                    if (caller.equals("jp.co.telsaro.wgwifikit.WGWifiKit")) {
                        break;
                    } else {
                        throw new IllegalStateException("invalid caller.");
                    }
                }
                index++;
            }
        }

        public WGWifiManager build() {
            if (mContext == null) {
                throw new IllegalStateException("context should not be null.");
            }
            verify();
            WGWifiManagerImpl manager = new WGWifiManagerImpl(mContext);
            if (mIsAutoInitialize) {
                // new Handler() binds to the calling thread's Looper, so build must run on a
                // thread that has one.
                Handler handler = new Handler();
                handler.postDelayed(new AutoInitializer(mContext, manager), 1000);
            }
            return manager;
        }

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Builder isAutoInitialize(Boolean isAutoInitialize) {
            mIsAutoInitialize = isAutoInitialize;
            return this;
        }
    }
}
