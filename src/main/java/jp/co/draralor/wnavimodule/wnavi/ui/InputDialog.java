/*
 * Shows a dialog with a numeric text field and an OK button that hands the text to a listener only
 * when its length fits the configured limits. The OK handler is attached once the dialog is shown
 * and replaces the default one, so a failed check keeps the dialog open and puts an error on the
 * field. Limits are plain ints where zero means unset, and a fixed length takes priority over a
 * minimum or maximum.
 */
package jp.co.draralor.wnavimodule.wnavi.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;

public class InputDialog extends DialogFragment {

    /**
     * A string resource id passed to the builder's setTitle.
     */
    private int mTitle;

    private int mFixedLength;
    private int mMinimumLength;
    private int mMaximumLength;

    private EditText mEditText;

    private InputListener mListener;

    public interface InputListener {
        void onInputReceived(String input);
    }

    public void setOnInputReceivedListener(InputListener listener) {
        mListener = listener;
    }

    public void setFixedLength(int fixedLength) {
        mFixedLength = fixedLength;
    }

    public void setMinimumLength(int minimumLength) {
        mMinimumLength = minimumLength;
    }

    public void setMaximumLength(int maximumLength) {
        mMaximumLength = maximumLength;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mEditText = new EditText(getActivity());
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog);
        builder.setTitle(mTitle);
        builder.setView(mEditText);
        // The null listener only creates the button. Its real handler is set in onShow, where
        // getButton returns it.
        builder.setPositiveButton(R.string.cmn_ok, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) getDialog();
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLength()) {
                            // mListener must have been set before OK is tapped, since it is called
                            // without a null check.
                            mListener.onInputReceived(mEditText.getText().toString());
                            dismiss();
                        } else {
                            mEditText.setError(getLengthErrorText());
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Picks the message in the same priority order that checkLength uses, so the text matches the
     * rule that failed.
     */
    private String getLengthErrorText() {
        if (mFixedLength != 0) {
            return "長さを" + mFixedLength + "にしてください。";
        }
        if (mMinimumLength != 0 && mMaximumLength != 0) {
            return "長さを" + mMinimumLength + "から" + mMaximumLength + "にしてください。";
        }
        if (mMinimumLength != 0) {
            return "長さを" + mMinimumLength + "以上にしてください。";
        }
        return "長さを" + mMaximumLength + "以下にしてください。";
    }

    private boolean checkLength() {
        if (mFixedLength == 0 && mMinimumLength == 0 && mMaximumLength == 0) {
            return true;
        }

        int textLength = mEditText.getText().length();

        if (mFixedLength != 0) {
            // An empty field also passes a fixed-length check: with length 4, both "" and "1234"
            // are accepted but "12" is not.
            return textLength == mFixedLength || textLength == 0;
        }

        if (mMinimumLength != 0 && mMaximumLength != 0) {
            // Both bounds are inclusive: with 2 and 3, lengths 2 and 3 pass and 4 fails.
            return mMinimumLength <= textLength && textLength <= mMaximumLength;
        }

        if (mMinimumLength != 0) {
            return mMinimumLength <= textLength;
        }

        if (mMaximumLength != 0) {
            return textLength <= mMaximumLength;
        }

        return true;
    }

}
