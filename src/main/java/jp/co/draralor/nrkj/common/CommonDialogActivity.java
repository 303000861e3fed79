/*
 * Shows an image dialog described by three intent extras, LINK_URL, IMG_URL and DIALOG_KEY, and
 * closes at once if any of them is missing or empty. Otherwise it wires the cancel and OK buttons
 * to CommonDialogClickListener kinds 0 and 1 and hides the check box. It loads the image from the
 * ImageLoader base URL plus IMG_URL and stores the dialog key under "COMMON_DIALOG".
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;

import unnamed.AppSettings;
import unnamed.CommonDialogClickListener;
import unnamed.ImageLoader;

public class CommonDialogActivity extends Activity {

  public final static int UNSET = 0;
  public String linkUrl = "";
  public String imageUrl = "";
  public String dialogKey = "";

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_0c0023);
    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // Each field keeps its empty default unless its extra is present and non-empty, so the check
    // below catches both absent and blank values.
    if (extras != null && extras.containsKey("LINK_URL") && !TextUtils.isEmpty(extras.getString("LINK_URL"))) { //$NON-NLS-1$ //$NON-NLS-2$
      linkUrl = extras.getString("LINK_URL");
    }
    if (extras != null && extras.containsKey("IMG_URL") && !TextUtils.isEmpty(extras.getString("IMG_URL"))) { //$NON-NLS-1$ //$NON-NLS-2$
      imageUrl = extras.getString("IMG_URL");
    }
    if (extras != null && extras.containsKey("DIALOG_KEY") && !TextUtils.isEmpty(extras.getString("DIALOG_KEY"))) { //$NON-NLS-1$ //$NON-NLS-2$
      dialogKey = extras.getString("DIALOG_KEY");
    }
    if (TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(dialogKey)) {
      finish();
      return;
    }
    ((Button) findViewById(R.id.cancel_button)).setText(R.string.cancel);
    findViewById(R.id.cancel_button).setOnClickListener(new CommonDialogClickListener(this, (byte) 0));
    findViewById(R.id.ok_button).setOnClickListener(new CommonDialogClickListener(this, (byte) 1));
    final View findViewById = findViewById(R.id.checkBox1);
    findViewById.setVisibility(View.GONE);

    final boolean baseUrlOption = false;
    // The extra is appended as it is to getImageBaseUrl(false) with no separator added, so base
    // "B" and IMG_URL "a.png" give "Ba.png".
    final String imageFullUrl = new StringBuilder(ImageLoader.getImageBaseUrl(baseUrlOption)).append(imageUrl).toString();
    final ImageView imageView = findViewById(R.id.image);
    ImageLoader.loadInto(imageFullUrl, R.drawable.blank, imageView, null, false);

    // Written on every onCreate that gets this far, including each time the activity is recreated.
    AppSettings.saveString("COMMON_DIALOG", dialogKey);
    return;
  }
}
