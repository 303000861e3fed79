package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the memo registration screen that MemoRegActivity.onCreate looks up and hands to the
 * swap and register listeners.
 */
public final class MemoRegBinding {
    public Button cancelButton;
    public EditText commentEditText;
    public EditText costEditText;
    public ImageView datePickIcon;
    public LinearLayout datePick;
    public TextView fromStationTextView;
    public EditText fromStationEditText;
    public Button registerButton;
    public EditText toStationEditText;
}
