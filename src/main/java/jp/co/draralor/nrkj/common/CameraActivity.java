/*
 * Shows a camera preview for on-device text recognition. onCreate builds an ML Kit text recognizer
 * with default Latin options and a single-thread executor. It then starts the camera at once if
 * the CAMERA permission is held, or asks for it with request code 101. A granted answer starts the
 * camera and a refusal closes the screen. startCamera hands the camera-provider future and this
 * activity to TaskRunner2, and onDestroy shuts the executor down and closes the recognizer.
 */
package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;

import unnamed.LanguageUtils;
import unnamed.TaskRunner2;

public class CameraActivity extends BaseAppCompatActivity {

  public static final int UNSET = 0;
  /** Request code of the camera permission request. */
  public static final int REQUEST_CODE = 101;
  public PreviewView previewView;
  public TextRecognizer cameraController;
  public ExecutorService cameraExecutor;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Found only if the layout is already in place when super.onCreate returns.
    previewView = findViewById(R.id.previewView);
		TextRecognizerOptions config = new TextRecognizerOptions.Builder().build();
		// The text recogniser reads the camera frames. It is closed in onDestroy.
		cameraController = TextRecognition.getClient(config);
		cameraExecutor = Executors.newSingleThreadExecutor();

		// カメラ権限を取得
		if (LanguageUtils.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			// 101 matches REQUEST_CODE, the value onRequestPermissionsResult checks.
			LanguageUtils.requestPermissionsCompat(this, new String[]{Manifest.permission.CAMERA}, 101);
		}
  }

	@Override
	protected final void init() {
		layoutResId = R.layout.layout_0c0028;
	}

  @Override
  public final void onDestroy() {
    super.onDestroy();
    cameraExecutor.shutdown();
		cameraController.close();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 101) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startCamera();
      } else {
        // Any other answer finishes the activity, including an empty result array from an
        // interrupted request.
        finish();
      }
    }
  }

	public final void startCamera() {
		// The shared camera provider is initialized once; the preview and the code analyzer are
		// bound on the main thread when it is ready (TaskRunner2 kind 18).
		ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
		providerFuture.addListener(new TaskRunner2(this, providerFuture, (byte) 18), getMainExecutor());
	}
}
