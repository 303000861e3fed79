/*
 * Describes a line from string attributes. The id is decoded, the style string is parsed into a
 * KeyValueStore, and the four end coordinates are parsed as floats and cut to ints. getName joins
 * these values with underscores into a "line_" key; toString gives a readable form. execute clears
 * everything, setting coordinates to 0.
 */
package unnamed;

public final class LineElement extends EscapedText {
	public java.lang.String id;
	public KeyValueStore style;
	public int startX;
	public int startY;
	public int endX;
	public int endY;

	public LineElement(java.lang.String elementId, java.lang.String style, java.lang.String rectStartX, java.lang.String rectStartY, java.lang.String rectEndX, java.lang.String rectEndY) {
		// 初始化成员变量
		this.id = null;
		this.style = null;
		this.startX = -1;
		this.startY = -1;
		this.endX = -1;
		this.endY = -1;

		// 设置ID
		this.id = decodeField(elementId);
		this.style = new KeyValueStore(style);

		// 解析起始X坐标
		try {
			// The cast truncates toward zero, so "12.9" gives 12 and "-0.5" gives 0. A null or
			// non-numeric string throws inside the try and leaves -1.
			this.startX = (int) Float.parseFloat(rectStartX);
		} catch (Exception ignored) {
			this.startX = -1;
		}

		// 解析起始Y坐标
		try {
			this.startY = (int) Float.parseFloat(rectStartY);
		} catch (Exception ignored) {
			this.startY = -1;
		}

		// 解析结束X坐标
		try {
			this.endX = (int) Float.parseFloat(rectEndX);
		} catch (Exception ignored) {
			this.endX = -1;
		}

		// 解析结束Y坐标
		try {
			this.endY = (int) Float.parseFloat(rectEndY);
		} catch (Exception ignored) {
			this.endY = -1;
		}

	}

	@Override
	public final void execute() {
		// Cleared coordinates become 0, not the -1 used for unparsed ones. The style object is
		// kept but emptied.
		this.id = null;
		this.startX = 0;
		this.startY = 0;
		this.endX = 0;
		this.endY = 0;
		if (this.style != null) {
			this.style.clear();
		}

	}

	@Override
	public final java.lang.String getName() {
		StringBuilder builder = new StringBuilder();
		builder.append("line_");
		// Only the id is escaped; the style text and the numbers are appended as they are.
		builder.append(escapeUnderscores(this.id));
		builder.append("_");
		// No null check is needed here, since the constructor always assigns style.
		builder.append(this.style.toString());
		builder.append("_");
		builder.append(this.startX);
		builder.append("_");
		builder.append(this.startY);
		builder.append("_");
		builder.append(this.endX);
		builder.append("_");
		return StringBuilderUtils.appendAndBuild(this.endY, "_", builder);
	}

	@Override
	public final java.lang.String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Line: id=");
		builder.append(this.id);
		builder.append(" x1=");
		builder.append(this.startX);
		builder.append(" y1=");
		builder.append(this.startY);
		builder.append(" x2=");
		builder.append(this.endX);
		builder.append(" y2=");
		builder.append(this.endY);
		builder.append(" style=[");
		if (this.style != null) {
			builder.append(this.style.toString());
		}

		builder.append("]");
		return builder.toString();
	}
}
