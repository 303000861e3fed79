// Kinds/members of TrafficInfoRepository that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Repository class definitions and utilities
 */
abstract class TrafficInfoRepository {

    companion object {

        @JvmStatic
        fun createStrategy(type: Int): Strategy {
            // Type 1 gives AlternateStrategy. Type 0 and every other value give DefaultStrategy.
            if (type != 0) {
                if (type != 1) {
                    return DefaultStrategy()
                }
                return AlternateStrategy()
            }
            return DefaultStrategy()
        }

        @JvmStatic
        fun shapeSpecOf(first: CornerSpec, second: CornerSpec, third: EdgeSpec, fourth: EdgeSpec): ShapeSpec {
            return ShapeSpec(first, second, third, fourth)
        }

        /**
         * Concatenates the strings by interleaving their characters (e.g. abc and yz give aybzc)
         */
        @JvmStatic
        fun interleaveStrings(first: String, second: String): String? {
            val lengthDifference = first.length - second.length
            // The first string must be the same length as the second or one character longer. Any
            // other pair is reported and gives null.
            if (lengthDifference >= 0 && lengthDifference <= 1) {
                return buildString(first.length + second.length) {
                    repeat(first.length) { charIndex ->
                        append(first[charIndex])
                        if (second.length > charIndex) {
                            append(second[charIndex])
                        }
                    }
                }
            }
            Failures.argument("Invalid input received")
            return null
        }
    }
}
