/*
 * Dialog that shows two labels from ImageLoader.positionEntries, chosen by the static leftIndex
 * and rightIndex: the entry's fromLabel on the left and toLabel on the right. Both labels and two
 * buttons get click listeners. It also listens for fragment results under "REQUEST_KEY" and hands
 * the two label views to a TrainInfoViewHolder.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ActionDialogFragment extends DialogFragment {
    /**
     * Both indices must be set before the dialog is shown. They index ImageLoader.positionEntries.
     */
    public static int leftIndex;
    public static int rightIndex;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure here, including an index outside positionEntries, is logged and the method
        // returns no view.
        try {
            View view = View.inflate(getContext(), 2131493115, null);
            TextView leftView = view.findViewById(2131299336);
            leftView.setText(ImageLoader.positionEntries.get(leftIndex).fromLabel);
            leftView.setOnClickListener(new ActionDialogClickListener(this, (byte) 0));
            TextView rightView = view.findViewById(2131299339);
            rightView.setText(ImageLoader.positionEntries.get(rightIndex).toLabel);
            rightView.setOnClickListener(new ActionDialogClickListener(this, (byte) 1));
            // The listener is tied to the view lifecycle owner, so it is dropped when this view is
            // destroyed.
            getParentFragmentManager().setFragmentResultListener("REQUEST_KEY", getViewLifecycleOwner(), new TrainInfoViewHolder(leftView, rightView));
            ((Button) view.findViewById(2131299624)).setOnClickListener(new EmptyClickListener(this));
            ((Button) view.findViewById(2131299613)).setOnClickListener(new ActionDialogClickListener(this, (byte) 2));
            return view;
        } catch (Exception e) {
            AppHelper.logException(e);
            return null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and
            // its height fits its content.
            getDialog().getWindow().setLayout(-1, -2);
        }
    }
}
