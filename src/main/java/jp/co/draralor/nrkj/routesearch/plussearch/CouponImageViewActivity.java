/*
 * Shows a facility's coupon photos in a swipeable pager. onCreate reads the facility name, the
 * photo URL list and a starting index from the intent extras, fills a private PagerAdapter with
 * the URLs, attaches it and jumps to the chosen page. Each page is built on demand: it is labelled
 * with its position, shows a loading placeholder and starts an ImageLoadTask for its URL.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import imageloading.ImageLoadTask;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

/**
 * 説明：施設画像（クーポン）ImageView画面
 */
public class CouponImageViewActivity extends BaseAppCompatActivity {

    /***
     * メソッド名 ： protected final void init()
     * 説明      ： 初期化
     */
    @Override
    protected final void init() {
        // Supplies the layout and title values held in the base activity's fields.
        layoutResId = R.layout.activity_coupon_imageview;
        title = getString(R.string.menu_coupon);
    }

    /***
     * メソッド名 ： public final void onCreate(Bundle savedInstanceState)
     * 説明      ： 生成
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager couponPager = findViewById(R.id.view_pager);    // 施設写真ViewPager

        // These defaults stay in effect for any extra that is absent, so with no extras the pager
        // simply has zero pages.
        String facilityName = "";
        ArrayList<String> photoUrls = new ArrayList<>();  // 施設写真
        int pageIndex = 0;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("result_facility_name")) {
                facilityName = bundle.getString("result_facility_name");
            }
            if (bundle.containsKey("result_facility_photo_url")) {
                photoUrls = bundle.getStringArrayList("result_facility_photo_url"); // 施設写真リストを取得
            }
            if (bundle.containsKey("COUPON_PAGE_INDEX")){
                pageIndex = bundle.getInt("COUPON_PAGE_INDEX"); // 選択した写真のインデックスを取得
            }
        }

        TextView facilityNameText = findViewById(R.id.facilityName);    // 施設名
        facilityNameText.setText(facilityName);

        CouponPagerAdapter couponPagerAdapter = new CouponPagerAdapter(this);
        // All URLs are added before setAdapter, so the count is complete when the pager first asks
        // for it.
        for (int j = 0; j < photoUrls.size(); j++) {
            couponPagerAdapter.addPhoto(photoUrls.get(j));
        }
        couponPager.setAdapter(couponPagerAdapter);
        // An index outside the list is ignored and the pager stays on the first page; for example,
        // with 3 photos an index of 3 is skipped.
        if (pageIndex >= 0 && pageIndex < photoUrls.size()) {
            couponPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * クーポン画像表示
     */
    private final class CouponPagerAdapter extends PagerAdapter {
        private ArrayList<String> photoUrls; // 施設写真リスト
        private Context context;

        public CouponPagerAdapter(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.photoUrls = new ArrayList<>();
        }

        public final void addPhoto(String src) {
            photoUrls.add(src);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the same layout that instantiateItem added and returned for this position.
            container.removeView((View) view);
        }

        @Override
        public final int getCount() {
            return photoUrls.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // レイアウトを取得する
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.coupon_facility_photo_item, null);
            ImageView imageView = layout.findViewById(R.id.imageView1);

            TextView pageControl = layout.findViewById(R.id.pageControl);
            // Positions are zero-based, so the first of 3 photos reads "1 / 3".
            String page = (position + 1) + " / " + photoUrls.size();
            pageControl.setText(page);

            // The placeholder stays visible until the load task replaces it.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.coupon_loading_image));

            String url = photoUrls.get(position);
            // Any exception thrown while starting the load is swallowed, and the page keeps the
            // placeholder.
            try {
                imageView.setTag(url);
                new ImageLoadTask(context, imageView).execute(new String[]{url});
            } catch (Exception ignored) {

            }
            // Pagerに追加
            container.addView(layout);

            return layout;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing the view with
            // that key identifies the page.
            return view.equals(object);
        }
    }
}
