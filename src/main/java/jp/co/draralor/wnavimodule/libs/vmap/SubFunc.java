/*
 * Renders text into an ARGB bitmap whose sides are powers of two, either as rows or as vertical
 * columns of single characters, with optional background, frame line, white outline, bold, italic
 * and underline. createStrImage measures the text, pads it, rounds the size up with AlignPow2,
 * works out the alignment offsets, and then calls drawText once or twice on the same canvas.
 * drawText reads the static marginLeft and marginTop, which createStrImage sets for the current
 * direction, so it must run inside that call.
 */
package jp.co.draralor.wnavimodule.libs.vmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class SubFunc {
	// 色インデックス
	private static final int COLOR_IDX_WHITE = 24;
	private static final int COLOR_IDX_TRANS = 31;

	/**
	 * 横タテの縁取り部分のマージン
	 */
	private static final int V_MARGIN_LEFT = 0;
	private static final int V_MARGIN_TOP = 0;
	private static final int H_MARGIN_LEFT = 4;
	private static final int H_MARGIN_TOP = 0;
	private static final int FRAME_MARGIN = 4;
	/**
	 * Set by each createStrImage call from the direction and read by drawText during that same
	 * call.
	 */
	private static int marginLeft;
	private static int marginTop;

	/**
	 * 2のべき乗になる値を返す
	 *
	 * @param	val	元の値
	 * @return		2のべき乗になった値
	 */
	public static int AlignPow2(int val) {
		int ret = val;
		// 2のべき乗の判定
		if (((val - 1) & val) != 0) {
			for (int i = 0; i < 32; i++) {
				if (ret == 1) {
					ret <<= i+1;
					break;
				} else {
					ret >>= 1;
				}
			}
		}
		return ret;
	}

	/**
	 * 文字列画像生成メイン関数
	 *
	 * @param	strs		描画文字列（縦描画時は列も含む）
	 * @param	attrs		属性情報
	 * @param	textSize	フォントサイズ
	 * @param	bmpSize		実際に生成されたビットマップのサイズが返る
	 * @param	spare		未使用
	 * @param	strSize		文字列が含まれる領域のみのサイズが返る
	 * @return	生成されたビットマップ
	 */
	public static Bitmap createStrImage(String[] strs, short[] attrs, float textSize, int[] bmpSize, int[] spare, int[] strSize) {
		// 属性情報の展開
		final short colorLine = attrs[0];	// 外枠の線の色
		final short colorBack = attrs[1];	// 背景色（背景有り）
		final short colorFont = attrs[2];	// 文字色
		final short colorFill = attrs[3];	// 縁取り色
		final short direction = attrs[4]; 	// 表示方法（1:横書き、それ以外:縦書き）
		final short align	= attrs[5];	// アライン
		// The two decimal digits of align hold one axis each, so 23 gives alignH 2 and alignV 3.
		final short alignH	= (short)(align / 10);	// アライン（横）
		final short alignV	= (short)(align % 10);	// アライン（縦）
		final short charAttr = attrs[6];	// 文字属性（ビット0:太字、ビット1:斜体、ビット2:下線）
		// Bold draws with a 3-pixel stroke, and this width is put back after the frame and outline
		// passes.
		final float mulWidth = ((charAttr & 1) != 0)? 3.0f: 0.0f;
		final boolean italic = ((charAttr & 2) != 0);
		final boolean underline = ((charAttr & 4) != 0);

		// テキスト用のペイント作成
		final Paint paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT); // フォントの設定
		paint.setTextSize(textSize); // フォントサイズの設定

		if (mulWidth > 0.0f) {
			paint.setStrokeWidth(mulWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(true);
		}
		if (italic) {
			paint.setTextSkewX(-0.25f); // 斜体
		}
		if (underline) {
			paint.setUnderlineText(true);	// 下線
		}

		// 横書きの場合のみマージンを追加
		if (direction == 1) {
			marginLeft = H_MARGIN_LEFT;
			marginTop = H_MARGIN_TOP;
		} else {
			marginLeft = V_MARGIN_LEFT;
			marginTop = V_MARGIN_TOP;
		}

		// FontMetricsを取得
		final Paint.FontMetrics fm = paint.getFontMetrics();

		// 各行・各文字の幅/高さ格納用の配列確保
		final int lineWidth[] = new int[strs.length];
		final int lineHeight[] = new int[strs.length];
		final int charWidth[][] = new int[strs.length][];
		final int charHeight[][] = new int[strs.length][];
		int width = 0;
		int height = 0;

		// 文字幅/高さを求める
		for (int i = 0; i < strs.length; i++) {
			charWidth[i] = new int[strs[i].length()];
			charHeight[i] = new int[strs[i].length()];
			// In vertical text each string is a column: it is as wide as its widest character and
			// as tall as one ascent per character, and the columns sit side by side.
			if (direction != 1) {
				lineWidth[i] = 0;
				lineHeight[i] = 0;
				for (int j = 0; j < strs[i].length(); j++) {
					charWidth[i][j] = (int)paint.measureText("" + strs[i].charAt(j));
					charHeight[i][j] = (int)(-fm.ascent + V_MARGIN_TOP);
					lineWidth[i] = (lineWidth[i] < charWidth[i][j])? charWidth[i][j]: lineWidth[i];
					lineHeight[i] += charHeight[i][j];
				}
				width += lineWidth[i];
				height = (height < lineHeight[i])? lineHeight[i]: height;
			} else {
				// In horizontal text each string is a row one ascent tall, so the image is as wide
				// as the widest row and as tall as all rows together.
				lineWidth[i] = (int)paint.measureText(strs[i]);
				lineHeight[i] = (int)(-fm.ascent + marginTop);
				width = (width < lineWidth[i])? lineWidth[i]: width;
				height += lineHeight[i];
			}
		}
		// For rows 80 and 60 wide with ascent -20, width becomes 80+4+8=92 and height 40+0+8=48,
		// so the bitmap is 128x64 while strSize keeps 92x48.
		width += marginLeft + FRAME_MARGIN*2;
		height += marginTop + FRAME_MARGIN*2;

		// サイズ調整（2のべき乗に揃える）
		bmpSize[0] = AlignPow2(width);
		bmpSize[1] = AlignPow2(height);
		strSize[0] = width;
		strSize[1] = height;

		// ビットマップ作成
		final Bitmap bmp = Bitmap.createBitmap(bmpSize[0], bmpSize[1], Bitmap.Config.ARGB_8888);

		// キャンバス作成と背景/枠の描画
		final Canvas canvas = new Canvas(bmp);

		// アラインを反映
		float alignHr = (float)(alignH - 1) * 0.5f;
		float alignVr = (float)(alignV - 1) * 0.5f;
		float offsetX = (alignH == 1)? 0: (bmpSize[0] - width) * alignHr - 2;
		float offsetY = (alignV == 1)? -fm.ascent: (bmpSize[1] - height) * alignVr - fm.ascent - 2;

		final Rect rect = new Rect(
				(int)(offsetX + marginLeft),
				(int)(offsetY + marginTop + fm.ascent),
				(int)(offsetX + width),
				(int)(offsetY + fm.ascent + height));
		paint.setAntiAlias(true);

		// 背景塗り潰し
		if (colorBack != Color.argb(0, 0, 0, 0)) {
			paint.setColor(VMapLib.getIntColor(colorBack));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		// 外枠線描画
		if (colorLine != COLOR_IDX_TRANS && colorLine != 0) {
			paint.setColor(VMapLib.getIntColor(colorLine));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
			paint.setStrokeWidth(mulWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		// 縁取り色が白の場合は白の縁取りを先に描画
		if (colorFill == COLOR_IDX_WHITE) {
			paint.setStrokeWidth(mulWidth + 5.0f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xffffffff);
			drawText(canvas, paint, strs, direction, alignH, alignV,
				lineWidth, lineHeight, charHeight, charWidth,
				bmpSize, width, height,
				offsetX, offsetY, alignHr, alignVr);
			paint.setStrokeWidth(mulWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		// 文字本体の描画
		paint.setColor(VMapLib.getIntColor(colorFont));
		drawText(canvas, paint, strs, direction, alignH, alignV,
			lineWidth, lineHeight, charHeight, charWidth,
			bmpSize, width, height,
			offsetX, offsetY, alignHr, alignVr);

		// 生成ビットマップ返す
		return bmp;
	}

	/**
	 * 文字列の描画本体
	 *
	 * @param	canvas	キャンバス
	 * @param	paint	ペイント
	 * @param	strs		描画文字列
	 * @param	direction	表示方法（横or縦）
	 * @param	alignH		水平アライン（x軸）
	 * @param	alignV		垂直アライン（y軸）
	 * @param	lineWidth	行ごとの幅
	 * @param	lineHeight	行ごとの高さ
	 * @param	charHeight	文字ごとの高さ
	 * @param	charWidth	文字ごとの幅
	 * @param	bmpSize		ビットマップサイズ
	 * @param	width		文字列の幅 + 枠 + 余幅
	 * @param	height		文字列の高さ + 枠 + 余幅
	 * @param	offsetX		x座標オフセット（アラインより）
	 * @param	offsetY		y座標オフセット（アラインより）
	 * @param	alignHr		アライン（x軸）比率（0, 0.5, 1）
	 * @param	alignVr		アライン（y軸）比率（0, 0.5, 1）
	 */
	private static void drawText(Canvas canvas, Paint paint,
			String[] strs, int direction, int alignH, int alignV,
			int[] lineWidth, int[] lineHeight, int[][] charHeight, int[][] charWidth,
			int[] bmpSize, int width, int height,
			float offsetX, float offsetY, float alignHr, float alignVr) {
		if (direction == 1) {
			// 横書き
			int y = marginTop + H_MARGIN_TOP + FRAME_MARGIN;
			for (int i = 0; i < strs.length; i++) {
				canvas.drawText(strs[i], offsetX + marginLeft + FRAME_MARGIN, offsetY + marginTop + y, paint);
				y += lineHeight[i];
			}
		} else {
			// 縦書き
			int x = marginLeft + ((alignH == 1)? FRAME_MARGIN: V_MARGIN_LEFT + 2);
			for (int i = 0; i < strs.length; i++) {
				int y = marginTop + ((alignV == 1)? 0: V_MARGIN_TOP + -2);
				for (int j = 0; j < strs[i].length(); j++) {
					y += charHeight[i][j];
					String s = "" + strs[i].charAt(j);
					float tx = (float)((lineWidth[i] - charWidth[i][j]) / 2 + x);
					float ty = (float)y;

					canvas.drawText(s, (bmpSize[0] - width) * alignHr + tx , (bmpSize[1] - height) * alignVr + ty, paint);
				}
				x += lineWidth[i];
			}
		}
	}

}
