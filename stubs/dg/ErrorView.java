// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a full-screen error panel with retry and close buttons.
package dg;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ErrorView extends LinearLayout {
    public final Button retryButton;
    public final Button closeButton;

    public ErrorView(Context context, ErrorViewListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(v -> listener.retryClick());
        closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setOnClickListener(v -> listener.closeErrorView());
        addView(retryButton);
        addView(closeButton);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
