/*
 * Groups options, insertion-ordered tags and listeners, and a template, which alone can be
 * reassigned after construction.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.LinkedHashSet

data class InfoBundle(
	val options: BundleOptions = BundleOptions(0),
	val tags: Map<Any?, Any?> = LinkedHashMap(),
	val listeners: Set<Any?> = LinkedHashSet(),
	var template: BundleTemplate? = null
)
