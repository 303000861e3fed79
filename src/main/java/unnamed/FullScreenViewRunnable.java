package unnamed;

/**
 * Mode 0 works on the controller's k view and any other mode on its l view. Both add the view to
 * g.
 */
public final class FullScreenViewRunnable implements Runnable
{
    public final byte mode;
    public final com.elvovia.ad.internal.fullscreen.c controller;

    public FullScreenViewRunnable(com.elvovia.ad.internal.fullscreen.c controller, byte mode)
    {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
            {
                // Exceptions from preparing or adding the view are reported rather than thrown out
                // of run().
                try {
                    controller.k.a();
                    controller.g.addView(controller.k);
                } catch (Exception e) {
                    // The MID_VIEW code lets this failure be told apart from the post-view stage.
                    com.elvovia.ad.internal.l error = new com.elvovia.ad.internal.l(
                            com.elvovia.ad.internal.m.RESIZABLE_FULL_SCREEN_SHOW_MID_VIEW,
                            null, e);
                    com.elvovia.ad.f adFormat = controller.i;
                    adFormat.d(adFormat.h.h(), error);
                }
                break;
            }
            default:
            {
                // getClass() throws NullPointerException early if the controller is null.
                controller.getClass();
                try {
                    controller.l.a();
                    controller.g.addView(controller.l);
                } catch (Exception e) {
                    // The POST_VIEW code marks failures in this branch only.
                    com.elvovia.ad.internal.l error = new com.elvovia.ad.internal.l(
                            com.elvovia.ad.internal.m.RESIZABLE_FULL_SCREEN_SHOW_POST_VIEW,
                            null, e);
                    com.elvovia.ad.f adFormat = controller.i;
                    adFormat.d(adFormat.h.h(), error);
                }
                break;
            }
        }
    }
}
