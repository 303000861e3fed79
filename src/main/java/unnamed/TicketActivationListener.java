package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.maas.MaaSWebActivity;

/**
 * The positive button of the MaaS ticket's use-confirmation dialog: it runs the step it asked
 * for again, now confirmed. Kind 0 is MaaSWebActivity.activateTicket (arg: the layout URL, flag:
 * whether a usage log entry is written), kind 1 handleRideTicket (arg: its String[] arguments,
 * flag: logUsage).
 */
public final class TicketActivationListener implements DialogInterface.OnClickListener {
    public final MaaSWebActivity activity;
    public final Ticket ticket;
    public final Object arg;
    public final boolean flag;
    public final byte kind;

    public TicketActivationListener(MaaSWebActivity activity, Ticket ticket, Object arg, boolean flag, byte kind) {
        this.activity = activity;
        this.ticket = ticket;
        this.arg = arg;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.activateTicket(ticket, (String) arg, true, flag);
        } else {
            activity.handleRideTicket(ticket, (String[]) arg, true, flag);
        }
    }
}
