/*
 * Camera capture callback that completes target with 0 once auto-exposure has settled and exposure
 * compensation is zero.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public final class AutoExposureListener implements CaptureCallback3
{
	public final DeferredCompletion target;

	public AutoExposureListener(DeferredCompletion deferredCompletion)
	{
		target = deferredCompletion;
	}

	@Override
	public final void onCaptureResult(CaptureSessionRef session, long id, CaptureResultData result)
	{
		Integer num = 0;
		CaptureMetadata metadata = result.metadata;

		CaptureResult.Key<Integer> captureKey = CaptureResult.CONTROL_AE_STATE;
		captureKey.getClass();
		Integer aeState = (Integer) metadata.get(captureKey);

		captureKey = CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION;
		captureKey.getClass();
		Integer exposure = (Integer) metadata.get(captureKey);

		if(aeState != null && exposure != null) {
			int value = aeState;
			// In CaptureResult, AE states 2, 3 and 4 are CONVERGED, LOCKED and FLASH_REQUIRED. Any
			// other state waits for a later result.
			if((value == 2 || value == 3 || value == 4) && exposure.intValue() == 0) {
				target.complete(num);
			}
		}
		else if(exposure != null && exposure.intValue() == 0) {
			// If the AE state is missing, zero compensation alone completes the target. A missing
			// compensation never completes it.
			target.complete(num);
		}
	}
}
