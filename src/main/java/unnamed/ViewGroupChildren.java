/*
 * Kotlin Sequence over a ViewGroup's views.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence over the views of a {@link ViewGroup}.
 */
public final class ViewGroupChildren implements Sequence {

	public final ViewGroup viewGroup;

	public ViewGroupChildren(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	public final Iterator iterator() {
		// Each call builds fresh iterators, so the sequence can be traversed more than once.
		return new NestedViewIterator(new ChildViewIterator(viewGroup), ViewFunctions.CHILD_ITERATOR);
	}

}
