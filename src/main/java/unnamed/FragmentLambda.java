/*
 * Implements a Kotlin no-argument function whose work depends on the type byte given at
 * construction. Type 0 builds a StationSearchClient from the fragment's context. Every other type
 * launches a FragmentAction for the same fragment, in a coroutine scope built from
 * Defaults3.dispatcher, and returns Unit.
 */
package unnamed;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;

public final class FragmentLambda implements Function0 {
    public FragmentLambda(NearbyStationsFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }
    public final byte type;
    public final NearbyStationsFragment fragment;
    @Override
    public final Object invoke() {
        switch (type) {
            case 0: {
                // requireContext throws when the fragment is not attached, so type 0 must only be
                // invoked while it is.
                return new StationSearchClient(Objects.requireNonNull(fragment.requireContext()));
            }
            case 1: {
                NearbyStationsFragment fragment = this.fragment;
                CoroutineDispatcher context = Defaults3.DEFAULT;
                CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.dispatcher), null, null, new FragmentAction(fragment, null, (byte) 0), 3);
                return Unit.INSTANCE;
            }
            case 2: {
                NearbyStationsFragment fragment = this.fragment;
                CoroutineDispatcher context = Defaults3.DEFAULT;
                CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.dispatcher), null, null, new FragmentAction(fragment, null, (byte) 1), 3);
                return Unit.INSTANCE;
            }
            // Every type other than 0, 1 and 2 ends up here and runs FragmentAction mode 2, so a
            // new type needs its own case above this one.
            default: {
                NearbyStationsFragment fragment = this.fragment;
                CoroutineDispatcher context = Defaults3.DEFAULT;
                CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.dispatcher), null, null, new FragmentAction(fragment, null, (byte) 2), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
