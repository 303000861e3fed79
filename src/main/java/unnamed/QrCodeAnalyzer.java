package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzms;
import com.google.android.gms.internal.mlkit_vision_common.zzmu;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.draralor.nrkj.common.CameraActivity;

/**
 * One class serves both roles: onResult sends camera frames to the detector, and onSuccess reads
 * the decoded code.
 */
public final class QrCodeAnalyzer implements OnSuccessListener, ResultListener5 {
    public final CameraActivity activity;

    public QrCodeAnalyzer(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Frame imageFrame) {
        CameraActivity activity = this.activity;
        int i = CameraActivity.UNSET;
        Image mediaImage = imageFrame.source.getImage();
        // A frame with no image is closed here. Otherwise it is handed to the completion listener
        // below.
        if (mediaImage == null) {
            imageFrame.close();
            return;
        }
        DetectorClient imageClassifier = activity.cameraController;
        int rotation = imageFrame.info.getRotationDegrees();
        long startMs = SystemClock.elapsedRealtime();
        Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
        InputImage.a(rotation);
        // 256 and 35 are the ImageFormat values for JPEG and YUV_420_888.
        Preconditions.checkArgument(mediaImage.getFormat() == 256 || mediaImage.getFormat() == 35, "Only JPEG and YUV_420_888 are supported now");
        Image.Plane[] planes = mediaImage.getPlanes();
        InputImage image;
        int byteLength;
        if (mediaImage.getFormat() == 256) {
            byteLength = mediaImage.getPlanes()[0].getBuffer().limit();
            Preconditions.checkArgument(mediaImage.getFormat() == 256, "Only JPEG is supported now");
            Image.Plane[] planeArray = mediaImage.getPlanes();
            if (planeArray == null || planeArray.length != 1) {
                MultiHandler.throwIllegalArgument("Unexpected image format, JPEG should have exactly 1 image plane");
                return;
            }
            ByteBuffer buffer = planeArray[0].getBuffer();
            ((Buffer) buffer).rewind();
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes);
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, remaining);
            // JPEG is decoded and rotated into a bitmap up front, while YUV keeps the raw image
            // and passes the rotation along.
            Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bm, rotation, bm.getWidth(), bm.getHeight());
            image = new InputImage(rotatedBitmap);
        } else {
            for (Image.Plane plane : planes) {
                if (plane.getBuffer() != null) {
                    ((Buffer) plane.getBuffer()).rewind();
                }
            }
            int width = mediaImage.getWidth();
            int height = mediaImage.getHeight();
            image = new InputImage(mediaImage, width, height, rotation);
            // YUV_420_888: full-resolution luma plane plus subsampled chroma
            byteLength = mediaImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
        }
        int format = mediaImage.getFormat();
        int height = mediaImage.getHeight();
        int width = mediaImage.getWidth();
        zzmu.zza(zzms.zzb("vision-common"), format, 5, startMs, height, width, byteLength, rotation);
        Task task;
        // The closed check and the scheduling happen under one lock on the client.
        synchronized (imageClassifier) {
            Preconditions.checkNotNull(image, "InputImage can not be null");
            if (imageClassifier.closed.get()) {
                task = Tasks.forException(new DetectorException("This detector is already closed!", 14));
            } else if (image.c >= 32 && image.d >= 32) {
                DetectionTask runTask = new DetectionTask(imageClassifier, image);
                task = imageClassifier.taskRunner.run(imageClassifier.executor, runTask, imageClassifier.cancellationSource.getToken());
            } else {
                task = Tasks.forException(new DetectorException("InputImage width and height should be at least 32!", 3));
            }
        }
        // A fresh analyzer handles the success callback. The frame goes to the completion
        // listener, which runs on success and on failure.
        task.addOnSuccessListener(new QrCodeAnalyzer(activity)).addOnFailureListener(new MultiHandler((byte) 27)).addOnCompleteListener(new MultiplexListener((byte) 16, imageFrame));
    }

    @Override
    public void onSuccess(Object result) {
        CodeBlock barcode = (CodeBlock) result;
        int i = CameraActivity.UNSET;
        String rawValue = barcode.rawValue;
        // rawValue must be non-null here, since isEmpty is called on it directly.
        if (!rawValue.isEmpty()) {
            String jcode = null;

            if (!TextUtils.isEmpty(rawValue)) {
                // Takes the first run of 16 letters or digits, even inside a longer string. If
                // there is none, the activity stays open.
                Matcher regexMatcher = Pattern.compile("[a-zA-Z0-9]{16}").matcher(rawValue);
                if (regexMatcher.find()) {
                    jcode = regexMatcher.group();
                }
            }

            if (!TextUtils.isEmpty(jcode)) {
                Intent intent = new Intent();
                intent.putExtra("JCODE", jcode);
                // Returns RESULT_OK with the code under the JCODE extra.
                this.activity.setResult(-1, intent);
                this.activity.finish();
            }
        }
    }
}
