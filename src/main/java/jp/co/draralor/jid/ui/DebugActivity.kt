/*
 * Lists items in a vertical RecyclerView through a lazily created DebugItemAdapter. It uses the
 * same slide transitions as the account screens.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.nrkj.R
import unnamed.DebugActivityProvider
import unnamed.DebugItemAdapter

class DebugActivity : AppCompatActivity() {

    /**
     * Lazy, so nothing is built unless it is read.
     */
    val headerLazy = lazy(DebugActivityProvider(this, 1))
    @JvmField
    val adapterLazy = lazy(DebugActivityProvider(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jid_debug)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)

        // The first access here creates the adapter; the cast needs the provider to yield a
        // DebugItemAdapter.
        requireViewById<RecyclerView>(R.id.debug_account_list).adapter = adapterLazy.value as DebugItemAdapter
        // Default vertical linear layout.
        requireViewById<RecyclerView>(R.id.debug_account_list).layoutManager = LinearLayoutManager(this)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }
}
