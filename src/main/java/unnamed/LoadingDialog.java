/*
 * Builds a loading dialog whose look depends on app configuration. The constructor inflates the
 * layout and draws one random index, used for the animation resource and in one branch for the
 * frame drawable. It then takes the first matching branch. Two layout types get fixed background
 * images with that animation. An animated config plays a frame-by-frame drawable. A static-image
 * config shows the indexed frame. A spinner config rotates the themed loading drawable. Otherwise
 * that drawable is shown as a plain background.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseTabActivity;

public final class LoadingDialog extends Dialog {
    public final TextView loadingText;


    /**
     * The second activity is the dialog's context and is passed to Dialog with the style.
     */
    public LoadingDialog(BaseTabActivity baseTabActivity1, BaseTabActivity baseTabActivity2) {
        super(baseTabActivity2, R.style.Style140140);
        boolean busy = BaseTabActivity.isBusy;
        setContentView(R.layout.layout_0c0204);
        loadingText = findViewById(R.id.loadingText);
        // This one random index chooses the animation here and the frame drawable in the
        // static-image branch, so those two choices stay paired.
        int nextInt = new Random().nextInt(AppSettings.animationRes.length);
        Animation loadAnimation = AnimationUtils.loadAnimation(StartApplication.getAppContext(), AppSettings.colorAttrs[nextInt]);
        // -1 is Animation.INFINITE, so the animation repeats until it is cleared.
        loadAnimation.setRepeatCount(-1);
        int layoutType = AppConfig.getLayoutType();
        // These two layout types get a fixed background pair, show the view R.id.id_090c84 and hide
        // the custom loader layout.
        if (layoutType == 18 || layoutType == 19) {
            View linearLayout = findViewById(R.id.linearLayout);
            View linearLayout2 = findViewById(R.id.linearLayout2);
            linearLayout.setBackground(AppSettings.getDrawable(R.drawable.image_0804c4));
            linearLayout2.setBackground(AppSettings.getDrawable(R.drawable.image_0804c3));
            linearLayout2.setAnimation(loadAnimation);
            findViewById(R.id.customLoaderLyt).setVisibility(View.GONE);
            findViewById(R.id.id_090c84).setVisibility(View.VISIBLE);
        } else if (AppConfig.getLoadingConfig().animated) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // Frames whose themed drawable is null are skipped, so the result may hold fewer
            // frames than configured, or none.
            for (int i = 0; i < AppConfig.getLoadingConfig().frames.size(); i++) {
                AnimationFrame animationFrame = (AnimationFrame) AppConfig.getLoadingConfig().frames.get(i);
                if (AppHelper.getThemeDrawable(animationFrame.name) != null) {
                    animationDrawable.addFrame(AppHelper.getThemeDrawable(animationFrame.name), animationFrame.duration);
                }
            }
            ImageView imageView = (ImageView) findViewById(R.id.id_090b16);
            LinearLayout customLoaderLyt = (LinearLayout) findViewById(R.id.customLoaderLyt);
            if (AppConfig.getLoadingConfig().gravity.equals("center")) {
                // 17 is Gravity.CENTER.
                customLoaderLyt.setGravity(17);
            }
            // With no frames, the drawable is neither started nor set, and the image view keeps
            // its layout content.
            if (animationDrawable.getNumberOfFrames() > 0) {
                animationDrawable.setOneShot(false);
                animationDrawable.start();
                imageView.setImageDrawable(animationDrawable);
            }
        } else if (AppConfig.getLoadingConfig().animated || AppConfig.getLoadingConfig().staticImage) {
            ((ImageView) findViewById(R.id.id_090b16)).setImageDrawable(AppConfig.getFrameDrawable(nextInt));
            findViewById(R.id.id_090b16).setAnimation(loadAnimation);
            findViewById(R.id.customLoaderLyt).setVisibility(View.VISIBLE);
            findViewById(R.id.id_090c84).setVisibility(View.GONE);
        } else if (AppConfig.getLoadingConfig().spinner) {
            LinearLayout customLoaderLyt2 = findViewById(R.id.customLoaderLyt);
            ImageView imageView2 = findViewById(R.id.id_090b16);
            imageView2.setImageDrawable(AppHelper.getThemeDrawable("loading"));
            // One full turn about the view's own centre: pivot type 1 is RELATIVE_TO_SELF, at 0.5
            // on each axis.
            Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration((long) AppConfig.getLoadingConfig().spinDuration);
            // Five repeats give six turns in all. fillAfter holds the final rotation once the
            // animation ends.
            rotateAnimation.setRepeatCount(5);
            rotateAnimation.setFillAfter(true);
            imageView2.startAnimation(rotateAnimation);
            if (AppConfig.getLoadingConfig().gravity.equals("center")) {
                customLoaderLyt2.setGravity(17);
            }
        } else {
            LinearLayout customLoaderLyt3 = findViewById(R.id.customLoaderLyt);
            ImageView imageView3 = findViewById(R.id.id_090b16);
            // Set as background rather than image content, with no animation.
            imageView3.setBackground(AppHelper.getThemeDrawable("loading"));
            if (AppConfig.getLoadingConfig().gravity.equals("center")) {
                customLoaderLyt3.setGravity(17);
            }
        }
    }
}
