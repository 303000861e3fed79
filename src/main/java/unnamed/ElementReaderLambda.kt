/*
 * Reads one JSON element inside a deep-recursive scope: the lexer's peeked token code picks
 * primitive, object or array reading, and any other code fails with an error.
 */
package unnamed

import kotlin.DeepRecursiveScope

class ElementReaderLambda(private val owner: AlertDialogBuilder) {
    suspend fun DeepRecursiveScope<Unit, JsonNode>.invokeSuspend(): JsonNode = with(owner.lexer as JsonWriter) {
        when (peekToken().toInt()) {
            1 -> owner.readPrimitive(true)
            0 -> owner.readPrimitive(false)
            6 -> with(owner) { this@invokeSuspend.readObject() }
            8 -> owner.readArray()
            else -> fail("Can't begin reading element, unexpected token")
        }
    }
}
