/*
 * Shows every extra of the launching intent as "key = value" lines, sorted by key, in a text view,
 * with a toolbar menu whose close item finishes the activity.
 */
package jp.elvilio.adlib

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ActivityDebugInfoBinding

class DebugInfoActivity: AppCompatActivity() {

    lateinit var binding: ActivityDebugInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugInfoBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Sorting keeps the output order stable. An intent without extras shows "No data found",
        // while an empty extras bundle shows empty text.
        binding.dataText.text =
            intent.extras?.let {
                it.keySet().sorted().joinToString("\n") { key ->
                    "$key = ${it[key]}"
                }
            } ?: "No data found"
        binding.toolbar.inflateMenu(R.menu.toolbar_debug_info)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_close -> {
                    finish()
                    true
                }
                else -> false
            }
        }
    }

}
