/*
 * Prepares one of the controller's delegate views and attaches it to the root layout. A failure in
 * prepare or addView is not thrown; it is reported to the controller's ad format, with an error
 * code that tells which view failed.
 */
package unnamed;

/**
 * Mode 0 works on the controller's current layout view and any other mode on its previous one.
 * Both add the view to the root layout.
 */
public final class FullScreenViewRunnable implements Runnable
{
    public final byte mode;
    public final com.elvovia.ad.internal.fullscreen.FullscreenController controller;

    public FullScreenViewRunnable(com.elvovia.ad.internal.fullscreen.FullscreenController controller, byte mode)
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
                try {
                    // prepare runs before addView, so a view whose prepare throws is never
                    // attached.
                    controller.currentDelegate.prepare();
                    controller.rootLayout.addView(controller.currentDelegate);
                } catch (Exception e) {
                    // The error uses the mid-view code, a null second argument, and the caught
                    // exception as its cause.
                    com.elvovia.ad.internal.ErrorInfo error = new com.elvovia.ad.internal.ErrorInfo(
                            com.elvovia.ad.internal.ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_MID_VIEW,
                            null, e);
                    com.elvovia.ad.AdController adFormat = controller.adFormat;
                    // The ad format receives a snapshot of its own state taken at the moment of
                    // failure, together with the error.
                    adFormat.handleFailure(adFormat.state.snapshot(), error);
                }
                break;
            }
            default:
            {
                controller.getClass();
                try {
                    // Same steps as mode 0, applied to the previous delegate.
                    controller.previousDelegate.prepare();
                    controller.rootLayout.addView(controller.previousDelegate);
                } catch (Exception e) {
                    // The post-view code keeps failures on this path separate from mode 0
                    // failures.
                    com.elvovia.ad.internal.ErrorInfo error = new com.elvovia.ad.internal.ErrorInfo(
                            com.elvovia.ad.internal.ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_POST_VIEW,
                            null, e);
                    com.elvovia.ad.AdController adFormat = controller.adFormat;
                    adFormat.handleFailure(adFormat.state.snapshot(), error);
                }
                break;
            }
        }
    }
}
