package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Applies brightness, saturation, contrast and temperature to an ImageView as one combined color
 * matrix. A value of 1.0 means that adjustment is left out.
 */
public final class ColorMatrixAdjuster {
  public final float[] matrixArray = new float[20];
  public final ColorMatrix matrix = new ColorMatrix();
  public final ColorMatrix tempMatrix = new ColorMatrix();

  public float brightness;

  public float saturation;

  public float contrast;

  public float temperature;

  public ColorMatrixAdjuster() {
    brightness = 1.0f;
    saturation = 1.0f;
    contrast = 1.0f;
    temperature = 1.0f;
  }

  public final void applyTo(ImageView imageView) {
    // The matrix is reused between calls, so it starts again from identity. Without the reset,
    // contrast and the later steps would stack on the previous call's result whenever saturation
    // is 1.0.
    matrix.reset();
    boolean filterApplied = false;

    // 彩度（Color Saturation）
    if (saturation != 1.0f) {
      // These are luminance weights. At saturation 0 every row becomes 0.2999, 0.587, 0.114, so
      // each channel gets the same gray value.
      float rwgt = 0.2999f;
      float gwgt = 0.587f;
      float bwgt = 0.114f;
      float invSat = 1.0f - saturation;
      float r = invSat * rwgt;
      float g = invSat * gwgt;
      float b = invSat * bwgt;

      matrixArray[0] = r + saturation;
      matrixArray[1] = g;
      matrixArray[2] = b;
      matrixArray[3] = 0.0f;
      matrixArray[4] = 0.0f;
      matrixArray[5] = r;
      matrixArray[6] = g + saturation;
      matrixArray[7] = b;
      matrixArray[8] = 0.0f;
      matrixArray[9] = 0.0f;
      matrixArray[10] = r;
      matrixArray[11] = g;
      matrixArray[12] = b + saturation;
      matrixArray[13] = 0.0f;
      matrixArray[14] = 0.0f;
      matrixArray[15] = 0.0f;
      matrixArray[16] = 0.0f;
      matrixArray[17] = 0.0f;
      matrixArray[18] = 1.0f;
      matrixArray[19] = 0.0f;

      matrix.set(matrixArray);
      filterApplied = true;
    }

    // コントラスト（Contrast）
    if (contrast != 1.0f) {
      // Only R, G and B are multiplied, and there is no offset. Alpha keeps its scale of 1.
      tempMatrix.setScale(contrast, contrast, contrast, 1.0f);
      // postConcat runs each step after the ones before it, so the order is saturation, contrast,
      // temperature, brightness.
      matrix.postConcat(tempMatrix);
      filterApplied = true;
    }

    // 色温度（Color Temperature）
    if (temperature != 1.0f) {
      // Zero or negative input is raised to 0.01, which keeps the division finite (kelvin 5000).
      float temp = temperature <= 0 ? 0.01f : temperature;
      // The result is in hundreds of kelvin. Temperature 1.0 gives 50 (5000 K), 2.0 gives 25 and
      // 0.5 gives 100, so a larger value is warmer.
      float kelvin = 5000.0f / temp / 100.0f;

      float red;
      float green;
      if (kelvin > 66.0f) {
        float gamma = (float) Math.pow(kelvin - 60, -0.13320475816726685);
        red = 329.69873f * gamma;
        green = 288.12216f * (float) Math.pow(kelvin - 60, -0.07551485300064087);
      } else {
        green = 99.4708f * (float) Math.log(kelvin) - 161.11957f;
        red = 255.0f;
      }

      float blue = kelvin < 66.0f
          ? kelvin > 19.0f
              ? 138.51773f * (float) Math.log(kelvin - 10) - 305.0448f
              : 0f
          : 255f;

      // Each channel is clamped to the 8-bit range 0..255.
      float r = Math.min(255.0f, Math.max(red, 0.0f));
      float g = Math.min(255.0f, Math.max(green, 0.0f));
      float b = Math.min(255.0f, Math.max(blue, 0.0f));

      // 基準値 (1.0) の色温度で同じ計算を行い、各色の比率を求める
      float standardTemp = 1.0f;
      // The reference point is kelvin 50, which takes the lower branch: red 255, green about
      // 228.0, blue about 205.9. All three are nonzero divisors.
      float kelvinStandard = 5000.0f / standardTemp / 100.0f;

      float rStandard;
      float gStandard;
      if (kelvinStandard > 66.0f) {
        float gamma = (float) Math.pow(kelvinStandard - 60, -0.13320475816726685);
        rStandard = 329.69873f * gamma;
        gStandard = 288.12216f * (float) Math.pow(kelvinStandard - 60, 0.07551485300064087);
      } else {
        gStandard = 99.4708f * (float) Math.log(kelvinStandard) - 161.11957f;
        rStandard = 255.0f;
      }

      float bStandard = kelvinStandard < 66.0f
          ? kelvinStandard > 19.0f
              ? 138.51773f * (float) Math.log(kelvinStandard - 10) - 305.0448f
              : 0f
          : 255f;

      rStandard = Math.min(255.0f, Math.max(rStandard, 0.0f));
      gStandard = Math.min(255.0f, Math.max(gStandard, 0.0f));
      bStandard = Math.min(255.0f, Math.max(bStandard, 0.0f));

      // Example: temperature 0.5 (kelvin 100) gives red about 201.7, green about 218.1 and blue
      // 255 after clamping. That scales to about 0.79, 0.96 and 1.24, a bluer tint.
      float rScale = r / rStandard;
      float gScale = g / gStandard;
      float bScale = b / bStandard;

      matrixArray[0] = rScale;
      matrixArray[1] = 0.0f;
      matrixArray[2] = 0.0f;
      matrixArray[3] = 0.0f;
      matrixArray[4] = 0.0f;
      matrixArray[5] = 0.0f;
      matrixArray[6] = gScale;
      matrixArray[7] = 0.0f;
      matrixArray[8] = 0.0f;
      matrixArray[9] = 0.0f;
      matrixArray[10] = 0.0f;
      matrixArray[11] = 0.0f;
      matrixArray[12] = bScale;
      matrixArray[13] = 0.0f;
      matrixArray[14] = 0.0f;
      matrixArray[15] = 0.0f;
      matrixArray[16] = 0.0f;
      matrixArray[17] = 0.0f;
      matrixArray[18] = 1.0f;
      matrixArray[19] = 0.0f;

      tempMatrix.set(matrixArray);
      matrix.postConcat(tempMatrix);

      filterApplied = true;
    }

    // 画像の明るさ
    if (brightness != 1.0f) {
      // Brightness is a plain multiplier applied last, with no offset.
      matrixArray[0] = brightness;
      matrixArray[1] = 0.0f;
      matrixArray[2] = 0.0f;
      matrixArray[3] = 0.0f;
      matrixArray[4] = 0.0f;
      matrixArray[5] = 0.0f;
      matrixArray[6] = brightness;
      matrixArray[7] = 0.0f;
      matrixArray[8] = 0.0f;
      matrixArray[9] = 0.0f;
      matrixArray[10] = 0.0f;
      matrixArray[11] = 0.0f;
      matrixArray[12] = brightness;
      matrixArray[13] = 0.0f;
      matrixArray[14] = 0.0f;
      matrixArray[15] = 0.0f;
      matrixArray[16] = 0.0f;
      matrixArray[17] = 0.0f;
      matrixArray[18] = 1.0f;
      matrixArray[19] = 0.0f;

      tempMatrix.set(matrixArray);
      matrix.postConcat(tempMatrix);

      filterApplied = true;
    }

    // ImageViewに変換後の色を反映
    if (filterApplied) {
      imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    } else {
      // When all four values are 1.0, any earlier filter is removed.
      imageView.clearColorFilter();
    }
  }
}
