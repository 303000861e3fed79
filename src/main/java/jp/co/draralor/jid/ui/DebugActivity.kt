package jp.co.draralor.jid.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.DebugActivityProvider
import unnamed.DebugItemAdapter

/**
 * Lists debug items in a vertical list.
 */
class DebugActivity : AppCompatActivity() {

    val headerLazy = lazy(DebugActivityProvider(this, 1))
    @JvmField
    val adapterLazy = lazy(DebugActivityProvider(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492911)
        overridePendingTransition(2130772030, 2130772024)

        // The adapter is created on first access here. The list lays out nothing until both the
        // adapter and the layout manager are set.
        requireViewById<RecyclerView>(2131296624).adapter = adapterLazy.value as DebugItemAdapter
        requireViewById<RecyclerView>(2131296624).layoutManager = LinearLayoutManager(this)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130772025, 2130772031)
    }
}
