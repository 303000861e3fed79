/*
 * Shows a fixed-size banner image chosen at random from a short list of image URLs, and reports
 * the result to a listener held through a weak reference. The constructors build the image view.
 * load() hides that view, picks an item and starts a background download. The download's callbacks
 * reach this view's own handlers only if they belong to the latest request. Those handlers show
 * the bitmap and report an impression, or report a failure with code 1001.
 */
package jp.co.valvilio.reward.rewardsdk.ui.ads.layout.deprecated;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import util.DisplayUtils;

import config.AdConstants;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.valvilio.reward.rewardsdk.ui.ads.AdType;
import jp.co.valvilio.reward.rewardsdk.ui.ads.listener.deprecated.RADViewListener;

import task.BitmapDownloadTask;

import model.BannerItem;

import image.DownloadedBitmap;

import listener.BitmapDownloadListener;

/**
 * デフォルトバナー表示ビュー
 */
public class DefaultBannerView extends RADView implements BitmapDownloadListener {

    private static final String TAG = "DefaultBannerView";

    /**
     * May be null or its referent cleared, and each callback checks both, so without a listener
     * events are dropped.
     */
    private WeakReference<RADViewListener> listenerRef;
    private BannerItem currentItem;
    private ImageView imageView;
    /**
     * Callback of the newest request; replacing it in load() makes every earlier request's
     * callbacks fail their identity check and do nothing.
     */
    private BitmapDownloadListener pendingListener;

    @Override
    public void downloadBitmapImage(DownloadedBitmap downloadedBitmap) {
        if (imageView != null) {
            // Visibility is restored here because load() hid the view while the download ran.
            imageView.setImageBitmap(downloadedBitmap.getBitmap());
            imageView.setVisibility(View.VISIBLE);
        }
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().impressionLoad(AdType.OTHERS);
        }
    }

    @Override
    public void downloadBitmapImageFailed(String requestUrl) {
        Log.w(TAG, "Image download failed");
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().adLoadFailed(AdType.OTHERS, "Cannot download default banner",
                    1001);
        }
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public DefaultBannerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性
     */
    public DefaultBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    属性
     * @param defStyle スタイル
     */
    public DefaultBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 画像生成
     *
     * @param context コンテキスト
     */
    private void initView(Context context) {
        // Fixed 320 by 50 size passed through DisplayUtils.toPixels, matching the 320x50 banner
        // images listed in load().
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.toPixels(getResources(), 320),
                DisplayUtils.toPixels(getResources(), 50));
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    /**
     * Returns null until load() has run once; afterwards it is the last chosen item, whether or
     * not its download succeeded.
     */
    public BannerItem getCurrent() {
        return currentItem;
    }

    public void setListener(WeakReference<RADViewListener> listenerRef) {
        this.listenerRef = listenerRef;
    }

    public void load() {
        // Hidden so the previous banner is not shown while the new image loads.
        imageView.setVisibility(INVISIBLE);
        int adVersion = AdConstants.adVersion;
        List<BannerItem> bannerList = new ArrayList<>();
        // 広告追加。画像サイズは320x50
        bannerList.add(new BannerItem(
                "https://assets.example/sdk-ad/banner/bnr_6h_timesale.png"));
        bannerList.add(new BannerItem(
                "https://assets.example/sdk-ad/banner/bnr_ichiba.png"));
        bannerList.add(new BannerItem(
                "https://assets.example/sdk-ad/banner/bnr_ranking.png"));

        // ここまで広告の登録

        SecureRandom secureRandom = new SecureRandom();
        // With three items nextInt(3) yields 0, 1 or 2 with equal chance; the list is never empty
        // here, so nextInt never gets zero.
        int randomIndex = secureRandom.nextInt(bannerList.size());
        // Set before the download starts, so getCurrent reflects the choice at once.
        currentItem = bannerList.get(randomIndex);
        // Only the most recent request may update the view and report to the listener.
        pendingListener = new BitmapDownloadListener() {
            @Override
            public void downloadBitmapImage(DownloadedBitmap downloadedBitmap) {
                // Example: load() runs twice, creating listeners A then B; when A's result arrives
                // pendingListener is B, so A's bitmap is ignored and only B updates the view.
                if (pendingListener == this) {
                    DefaultBannerView.this.downloadBitmapImage(downloadedBitmap);
                }
            }

            @Override
            public void downloadBitmapImageFailed(String requestUrl) {
                if (pendingListener == this) {
                    DefaultBannerView.this.downloadBitmapImageFailed(requestUrl);
                }
            }
        };
        BitmapDownloadTask bmTask = new BitmapDownloadTask(currentItem.getUrl(), UUID.randomUUID()
                .toString(), pendingListener);

        // ダウンロード
        bmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
