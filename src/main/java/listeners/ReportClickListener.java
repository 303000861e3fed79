package listeners;

import android.view.View;

import jp.co.draralor.nrkj.pinchmap.PinchMapDetailActivity;

/**
 * Click listener of the report buttons; kind says which screen's report it sends.
 * 12: the pinch map detail screen mails a report on its entry.
 */
public final class ReportClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ReportClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 12:
                PinchMapDetailActivity.sendReportMail((PinchMapDetailActivity) target);
                break;
            default:
                break;
        }
    }
}
