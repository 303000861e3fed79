/*
 * Launches a registered activity-result request for a registry. launch looks up the request code
 * stored under this launcher's key, records the key as launched and hands code, contract and input
 * to the registry's onLaunch. The keyToRequestCode map and launchedKeys list belong to the
 * registry and are shared with it, so the key must be registered there before launch is called.
 * unregister passes the key to the registry's unregister. Both switch branches run identical
 * steps, so the mode byte does not change the outcome.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActivityResultLauncherWrapper extends ResultLauncher {
    public final byte mode;
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ActivityResultLauncherWrapper(ResultRegistry registry, String key, ResultContract contract, byte mode) {
        super();
        this.mode = mode;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input) {
        switch (this.mode) {
            case 0: {
                LinkedHashMap keyToRequestCode = this.registry.keyToRequestCode;
                ArrayList launchedKeys = this.registry.launchedKeys;
                Object requestCode = keyToRequestCode.get(this.key);
                if (requestCode != null) {
                    // The stored code may be any Number; intValue() narrows it to the int that
                    // onLaunch takes.
                    int intValue = ((Number) requestCode).intValue();
                    // The key is added before onLaunch runs and removed again if onLaunch throws,
                    // so a failed launch leaves launchedKeys with the same contents it had before
                    // the call.
                    launchedKeys.add(this.key);
                    try {
                        this.registry.onLaunch(intValue, this.contract, input);
                    } catch (Exception e) {
                        launchedKeys.remove(this.key);
                        throw e;
                    }
                } else {
                    // A missing request code means nothing is launched and launchedKeys is
                    // untouched; the contract, the input and the message fragments go to
                    // ErrorHelper.illegalState instead.
                    ErrorHelper.illegalState(this.contract, " and input ", input,
                            ". You must ensure the ActivityResultLauncher is registered before calling launch().",
                            "Attempting to launch an unregistered ActivityResultLauncher with contract ");
                }
                return;
            }
            default: {
                ArrayList launchedKeys = this.registry.launchedKeys;
                Object requestCode = this.registry.keyToRequestCode.get(this.key);
                if (requestCode != null) {
                    int intValue = ((Number) requestCode).intValue();
                    launchedKeys.add(this.key);
                    try {
                        this.registry.onLaunch(intValue, this.contract, input);
                    } catch (Exception e) {
                        launchedKeys.remove(this.key);
                        throw e;
                    }
                } else {
                    ErrorHelper.illegalState(this.contract, " and input ", input,
                            ". You must ensure the ActivityResultLauncher is registered before calling launch().",
                            "Attempting to launch an unregistered ActivityResultLauncher with contract ");
                }
                return;
            }
        }
    }

    public final void unregister() {
        this.registry.unregister(this.key);
    }
}
