/*
 * Snapshot of a view's translation, elevation, scale and rotation values, taken at construction.
 * Equality and hashing go field by field, so two snapshots can be checked for identical
 * transforms.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewTransformState
{
	public final float translationX;

	public final float translationY;

	public final float elevation;

	public final float scaleX;

	public final float scaleY;

	public final float rotationX;

	public final float rotationY;

	public final float rotation;

	public ViewTransformState(View view)
	{
		this.translationX = view.getTranslationX();
		this.translationY = view.getTranslationY();
		WeakHashMap elevationMap = ViewPropertyRegistry.viewMap;
		this.elevation = rf5.g(view);
		this.scaleX = view.getScaleX();
		this.scaleY = view.getScaleY();
		this.rotationX = view.getRotationX();
		this.rotationY = view.getRotationY();
		this.rotation = view.getRotation();
	}

	@Override
	public final boolean equals(Object paramObject)
	{
		// There is no identity shortcut, and null fails instanceof. Fields are compared with float
		// ==, so a NaN field makes a snapshot unequal even to itself, while 0.0 and -0.0 count as
		// equal.
		if (!(paramObject instanceof ViewTransformState)) {
			return false;
		}
		ViewTransformState localViewTransform = (ViewTransformState) paramObject;
		return (localViewTransform.translationX == this.translationX) && (localViewTransform.translationY == this.translationY) && (localViewTransform.elevation == this.elevation) && (localViewTransform.scaleX == this.scaleX) && (localViewTransform.scaleY == this.scaleY) && (localViewTransform.rotationX == this.rotationX) && (localViewTransform.rotationY == this.rotationY) && (localViewTransform.rotation == this.rotation);
	}

	@Override
	public final int hashCode()
	{
		// Any value that == 0.0f, including -0.0f, hashes to 0 explicitly, which keeps hashCode
		// consistent with equals for signed zeros.
		int i = translationX != 0.0F ? Float.floatToIntBits(translationX) : 0;
		int j = translationY != 0.0F ? Float.floatToIntBits(translationY) : 0;
		int k = elevation != 0.0F ? Float.floatToIntBits(elevation) : 0;
		int m = scaleX != 0.0F ? Float.floatToIntBits(scaleX) : 0;
		int n = scaleY != 0.0F ? Float.floatToIntBits(scaleY) : 0;
		int i1 = rotationX != 0.0F ? Float.floatToIntBits(rotationX) : 0;
		int i2 = rotationY != 0.0F ? Float.floatToIntBits(rotationY) : 0;
		int i3 = rotation != 0.0F ? Float.floatToIntBits(rotation) : 0;
		// The eight field hashes are folded with multiplier 31 in declaration order, and int
		// overflow simply wraps.
		return ((((((((i * 31 + j) * 31 + k) * 31 + m) * 31 + n) * 31 + i1) * 31 + i2) * 31 + i3));
	}
}
