/*
 * Immutable value of width, height and format, where equality and hashing use all three fields.
 */
package unnamed;

public final class InputConfig
{
	public final int width;
	public final int height;
	public final int format;
	
	public InputConfig(int width, int height, int format)
	{
		this.width = width;
		this.height = height;
		this.format = format;
	}

	@Override
	public final boolean equals(Object paramObject)
	{
		// A reference to the same object returns true at once, and null fails the instanceof test
		// and returns false.
		if (this == paramObject) {
			return true;
		}
		if (!(paramObject instanceof InputConfig)) {
			return false;
		}
		InputConfig localInputConfig = (InputConfig) paramObject;
		if (this.width != localInputConfig.width) {
			return false;
		}
		if (this.height != localInputConfig.height) {
			return false;
		}
		return this.format == localInputConfig.format;
	}

	@Override
	public final int hashCode()
	{
		// Width's hash is multiplied by 31 first, then height is folded in through
		// HashHelper.accumulate, and format's hash is added last.
		int result = Integer.hashCode(this.width) * 31;
		result = HashHelper.accumulate(this.height, result, 31);
		return Integer.hashCode(this.format) + result;
	}

	@Override
	public final String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder("InputConfigData(width=");
		localStringBuilder.append(this.width);
		localStringBuilder.append(", height=");
		localStringBuilder.append(this.height);
		localStringBuilder.append(", format=");
		// StringUtils.finish is given the builder, the format and ')' to finish the text after
		// "format=".
		return StringUtils.finish(localStringBuilder, this.format, ')');
	}
}
