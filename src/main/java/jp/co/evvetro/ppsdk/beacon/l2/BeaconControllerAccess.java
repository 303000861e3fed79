package jp.co.evvetro.ppsdk.beacon.l2;

public final class BeaconControllerAccess {
    /**
     * Creates the shared controller on the first call and returns the same instance after that.
     */
    public static PP3BBeaconController getInstance() {
        if (PP3BBeaconController.instance == null) {
            PP3BBeaconController.instance = new PP3BBeaconController(null);
        }
        PP3BBeaconController controller = PP3BBeaconController.instance;
        return controller;
    }
}
