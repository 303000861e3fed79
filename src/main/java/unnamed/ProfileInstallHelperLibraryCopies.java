package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.Format;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

/*
 * Library copies moved unchanged out of ProfileInstallHelper, left out of the build: androidx
 * camera-core's feature-group resolution (the use-case type of a use case, DefaultFeatureGroupResolver
 * / ResolvedFeatureGroup's resolveFeatureGroup). camera-core is on the class path whole and no file
 * calls these.
 */
final class ProfileInstallHelperLibraryCopies {
    /**
     * Checks concrete classes in this order and the first match wins. Anything unrecognized maps
     * to UNDEFINED.
     */
    public static UseCaseType getUseCaseType(BillingConfig billingConfig) {
        // Throws NullPointerException on null input before any check.
        billingConfig.getClass();
        if (billingConfig instanceof PreviewUseCase) {
            return UseCaseType.PREVIEW;
        }
        if (billingConfig instanceof ImageCaptureUseCase) {
            return UseCaseType.IMAGE_CAPTURE;
        }
        if (billingConfig instanceof ImageAnalysisUseCase) {
            return UseCaseType.IMAGE_ANALYSIS;
        }
        if (VideoCaptureUtil.isVideoCapture(billingConfig)) {
            return UseCaseType.VIDEO_CAPTURE;
        }
        return billingConfig instanceof StreamSharingUseCase ? UseCaseType.STREAM_SHARING : UseCaseType.UNDEFINED;
    }
    /**
     * Returns null when neither required nor preferred features are given. Otherwise it runs three
     * passes and the first failure wins: an unknown use case, then a required feature missing a
     * use case. Last, preferred features missing a use case are dropped before resolving. Only a
     * resolved outcome returns a group; every other outcome goes down an error path.
     */
    public static FeatureGroup resolveFeatureGroup(TileSource tileSource, BicycleMapBinding bicycleMapBinding) {
        FeatureGroup featureGroup = new FeatureGroup((byte) 24, tileSource);
        Set<BaseScreen> set = (Set) bicycleMapBinding.requiredFeatures;
        CameraLog.i("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + bicycleMapBinding + ", lensFacing = " + tileSource.getLensFacing());
        List list = (List) bicycleMapBinding.preferredFeatures;
        if (set.isEmpty() && list.isEmpty()) {
            return null;
        }

        List list2 = (List) bicycleMapBinding.useCases;
        Object result = null;
        if (set.isEmpty() && list.isEmpty()) {
            AudioQuality.throwIllegalArgument("Must have at least one required or preferred feature");
            return null;
        }

        // Pass 1: check if any use case is unsupported
        Iterator eventIterator = list2.iterator();
        while (eventIterator.hasNext()) {
            BillingConfig useCase = (BillingConfig) eventIterator.next();
            // Stops at the first unrecognized use case, which is the one reported.
            if (getUseCaseType(useCase) == UseCaseType.UNDEFINED) {
                result = new UseCaseUnsupported(useCase);
                break;
            }
        }
        if (result == null) {
            // Pass 2: check if any required feature doesn't support some use case added
            eventIterator = set.iterator();
            while (eventIterator.hasNext()) {
                Object next = eventIterator.next();
                BaseScreen screen = (BaseScreen) next;
                UseCaseMissing exception = FeatureGroup.findMissingUseCase(screen, list2);
                if (exception != null) {
                    result = exception;
                    break;
                }
            }
        }
        if (result == null) {
            // Pass 3: check if any preferred feature doesn't support some use case added
            ArrayList filtered = new ArrayList();
            Iterator featureIterator = list.iterator();
            while (featureIterator.hasNext()) {
                Object feature = featureIterator.next();
                BaseScreen screen = (BaseScreen) feature;
                UseCaseMissing exception = FeatureGroup.findMissingUseCase(screen, list2);
                // Unlike a required feature, a preferred feature that lacks a use case is only
                // logged and dropped. The call does not fail.
                if (exception != null) {
                    CameraLog.i("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to " + exception);
                } else {
                    exception = null;
                }
                if (exception == null) {
                    filtered.add(feature);
                }
            }
            CameraLog.i("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = " + filtered);
            // Only the preferred features that passed the filter are handed to resolve.
            result = featureGroup.resolve(bicycleMapBinding, filtered, 0, CollectionsKt.emptyList());
        }
        if (result instanceof FeatureGroupResolved) {
            FeatureGroup featureGroup2 = ((FeatureGroupResolved) result).featureGroup;
            CameraLog.i("ResolvedFeatureGroup", "resolvedFeatureGroup = " + featureGroup2);
            return featureGroup2;
        }
        if (!(result instanceof FeatureGroupUnsupported)) {
            if (result instanceof UseCaseUnsupported) {
                UseCaseUnsupported unsupported = (UseCaseUnsupported) result;
                throw new IllegalArgumentException(unsupported.useCase + " is not supported");
            }
            if (!(result instanceof UseCaseMissing)) {
                BranchErrors.throwNoWhenBranch();
                return null;
            }
            UseCaseMissing missing = (UseCaseMissing) result;
            ThrowHelper2.throwIllegalArgument(" must be added for ", missing.missing, missing.requiredBy);
            return null;
        }

        AudioQuality.throwIllegalArgument("Feature group is not supported");
        return null;
    }
}
