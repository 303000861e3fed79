package unnamed

// Kinds/members of MultiRoleHolder2 that no file creates or calls; they need classes no file holds. Left out of the build.
// (the SessionProvider constructor, kind 28, with runSuspendStep/ensureStarted: StateRefs, StateRef, SessionState.PENDING/CREATING/CREATED
// and SessionProvider.session are in no file; no file makes MultiRoleHolder2(provider).)

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import jp.co.draralor.nrkj.auth.PhoneAuthActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity

class MultiRoleHolder2Unreached {
    val kind: Byte
    val first: Any?
    val second: Any?

    constructor(provider: SessionProvider) {
        kind = 28
        first = provider
        second = StateRefs.of(SessionState.PENDING)
    }

    /**
     * If ensureStarted has already set CREATED, the swap fails and the session is cancelled here.
     * Otherwise ensureStarted finds CREATING and cancels it.
     */
    suspend fun runSuspendStep() {
        val b = first as SessionProvider
        b.session.join()
        if (!(second as StateRef).compareAndSet(
                SessionState.PENDING,
                SessionState.CREATING
            )
        ) {
            b.session.cancel(null)
        }
    }

    fun ensureStarted() {
        if ((second as StateRef).getAndSet(SessionState.CREATED) == SessionState.CREATING) {
            (first as SessionProvider).session.cancel(null)
        }
    }
}
