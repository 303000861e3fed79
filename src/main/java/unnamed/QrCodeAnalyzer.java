/*
 * Runs each camera frame through the activity's text recognizer. When the recognized text contains
 * a run of 16 letters or digits, it returns that run as the JCODE extra with RESULT_OK and
 * finishes the activity. Each frame gets a fresh instance as its success listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.Image;
import android.text.TextUtils;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.draralor.nrkj.common.CameraActivity;

/**
 * One class serves both roles: analyze sends camera frames to the text recogniser, and onSuccess
 * reads the recognised text.
 */
public final class QrCodeAnalyzer implements OnSuccessListener, ImageAnalysis.Analyzer {
    public final CameraActivity activity;

    public QrCodeAnalyzer(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy imageFrame) {
        CameraActivity activity = this.activity;
        int i = CameraActivity.UNSET;
        Image mediaImage = imageFrame.getImage();
        // A frame with no backing image is closed at once, so the analyzer can be given the next
        // frame.
        if (mediaImage == null) {
            imageFrame.close();
            return;
        }
        TextRecognizer recognizer = activity.cameraController;
        int rotation = imageFrame.getImageInfo().getRotationDegrees();
        InputImage image = InputImage.fromMediaImage(mediaImage, rotation);
        // On this path the frame is not closed here; it is handed to the completion listener,
        // which runs after either success or failure.
        recognizer.process(image).addOnSuccessListener(new QrCodeAnalyzer(activity)).addOnFailureListener(new MultiHandler((byte) 27)).addOnCompleteListener(new MultiplexListener((byte) 16, imageFrame));
    }

    @Override
    public void onSuccess(Object result) {
        Text text = (Text) result;
        int i = CameraActivity.UNSET;
        String rawValue = text.getText();
        if (!rawValue.isEmpty()) {
            String jcode = null;

            if (!TextUtils.isEmpty(rawValue)) {
                // find takes the first run of 16 letters or digits anywhere in the text. In "No.
                // AB12CD34EF56GH78X" it yields AB12CD34EF56GH78, while shorter runs never match.
                Matcher regexMatcher = Pattern.compile("[a-zA-Z0-9]{16}").matcher(rawValue);
                if (regexMatcher.find()) {
                    jcode = regexMatcher.group();
                }
            }

            if (!TextUtils.isEmpty(jcode)) {
                Intent intent = new Intent();
                intent.putExtra("JCODE", jcode);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
        }
    }
}
