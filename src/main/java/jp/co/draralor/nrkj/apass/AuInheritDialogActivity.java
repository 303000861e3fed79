/*
 * Shows the activity_dialog_au_inherit layout, loads an icon from a base URL plus a string
 * resource, and attaches shared click listeners to the OK and cancel buttons.
 */
package jp.co.draralor.nrkj.apass;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import unnamed.DualActivityClickListener;
import unnamed.FinishActivityClickListener;
import unnamed.ImageLoader;

public class AuInheritDialogActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById lookups below find no views.
        setContentView(R.layout.activity_dialog_au_inherit);



        int idImg = ImageLoader.getDefaultImageId();
        ImageView imgicon = findViewById(R.id.iconImg);

        String html = ImageLoader.getImageBaseUrl(false);
        // The image address is the base URL (requested with false) with the resource text
        // appended.
        html += getString(R.string.docomo_inherit_desc);
        ImageLoader.loadInto(html, idImg, imgicon, null, true);

        // 引き継ぎボタン
        Button okbtn = findViewById(R.id.okBtn);
        // This activity is passed as both arguments, with the same 2 the cancel listener uses.
        okbtn.setOnClickListener(new DualActivityClickListener(2, this, this));

        // キャンセルボタン
        findViewById(R.id.cancelBtn).setOnClickListener(new FinishActivityClickListener(this, 2));

    }

}
