/*
 * Turns a stream of motion events into a fling velocity along one axis and hands it to a Flingable
 * listener. For each event, updateVelocity first gets a minimum and maximum fling speed for the
 * event's source, device and axis. On API 34 and later it reads these from ViewConfiguration
 * through a compat helper. On older releases it reads the device's motion range and framework
 * dimen resources instead. It caches the pair until any of the three keys changes. On releases
 * before 34, rotary events also fill a 20-slot ring of samples kept in VelocityStore.samples per
 * tracker, from which a scroll-axis speed is estimated. The listener is stopped on a range change
 * or a direction reversal, and canFling decides whether the clamped speed is kept.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Map;

public final class FlingVelocityTracker {
    /**
     * Obtained on the first event that can fling, and recycled and nulled as soon as the minimum
     * speed is Integer.MAX_VALUE.
     */
    public VelocityTracker tracker;
    /**
     * Last speed accepted by the listener, or 0 when canFling refused it; only its sign is read,
     * to detect a change of direction.
     */
    public float lastVelocity;
    /**
     * Cache key for flingRange; the -1 start values make the first event with real ids run the
     * lookup.
     */
    public int lastAxis = -1, lastSource = -1, lastDeviceId = -1;
    // minimum and maximum fling velocity for the last source, device and axis
    public final int[] flingRange = new int[]{Integer.MAX_VALUE, 0};
    public final Context context;
    /**
     * Supplies the factor the raw speed is multiplied by, and receives stop and canFling calls.
     */
    public final Flingable listener;

    public FlingVelocityTracker(Context context, Flingable listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must be fed every event of a gesture in order, since the tracker and the rotary ring
     * accumulate across calls; minVelocityAxis is the axis used both for the range lookups and for
     * reading the speed.
     */
    public final void updateVelocity(MotionEvent event, int minVelocityAxis) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        int[] flingRange = this.flingRange;
        boolean rangeChanged;
        // Same source, device and axis as the previous event, so the cached range is reused and no
        // stop is forced for this reason.
        if (this.lastSource == source && this.lastDeviceId == deviceId && this.lastAxis == minVelocityAxis) {
            rangeChanged = false;
        } else {
            Context context = this.context;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            int minDeviceId = event.getDeviceId();
            int minSource = event.getSource();
            int sdk = Build.VERSION.SDK_INT;
            int minVelocity;
            if (sdk >= 34) {
                minVelocity = TopicsAndAccessibilityCompat.getScaledMinimumFlingVelocity(configuration, minDeviceId,
                        minVelocityAxis, minSource);
            } else {
                InputDevice device = InputDevice.getDevice(minDeviceId);
                // A device that is gone, or that has no range for this axis and source, gets a
                // minimum of Integer.MAX_VALUE, which turns tracking off below.
                if (device != null && device.getMotionRange(minVelocityAxis, minSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // rotary encoder source on the scroll axis
                    if (minSource == 4194304 && minVelocityAxis == 26) {
                        identifier = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        // -1 here means there is no special resource, so the plain
                        // ViewConfiguration value is used; getIdentifier returns 0 when the
                        // resource is missing, and that case falls to Integer.MAX_VALUE.
                        identifier = -1;
                    }
                    if (identifier == -1) {
                        minVelocity = configuration.getScaledMinimumFlingVelocity();
                    } else if (identifier != 0) {
                        minVelocity = resources.getDimensionPixelSize(identifier);
                        // A negative dimension is treated like a missing one, so the event cannot
                        // fling.
                        if (minVelocity < 0) {
                            minVelocity = Integer.MAX_VALUE;
                        }
                    } else {
                        minVelocity = Integer.MAX_VALUE;
                    }
                } else {
                    minVelocity = Integer.MAX_VALUE;
                }
            }
            flingRange[0] = minVelocity;
            int maxDeviceId = event.getDeviceId();
            int maxSource = event.getSource();
            int maxVelocity;
            // Mirrors the minimum lookup, but a failed lookup here yields Integer.MIN_VALUE
            // instead.
            if (sdk >= 34) {
                maxVelocity = TopicsAndAccessibilityCompat.getScaledMaximumFlingVelocity(configuration, maxDeviceId,
                        minVelocityAxis, maxSource);
            } else {
                InputDevice device = InputDevice.getDevice(maxDeviceId);
                if (device != null && device.getMotionRange(minVelocityAxis, maxSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    if (maxSource == 4194304 && minVelocityAxis == 26) {
                        identifier = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    if (identifier == -1) {
                        maxVelocity = configuration.getScaledMaximumFlingVelocity();
                    } else if (identifier != 0) {
                        maxVelocity = resources.getDimensionPixelSize(identifier);
                        if (maxVelocity < 0) {
                            maxVelocity = Integer.MIN_VALUE;
                        }
                    } else {
                        maxVelocity = Integer.MIN_VALUE;
                    }
                } else {
                    maxVelocity = Integer.MIN_VALUE;
                }
            }
            flingRange[1] = maxVelocity;
            // The cache key is written only after both bounds are stored, so a later event with
            // the same key reads a complete pair.
            this.lastSource = source;
            this.lastDeviceId = deviceId;
            this.lastAxis = minVelocityAxis;
            rangeChanged = true;
        }
        int minFling = flingRange[0];
        VelocityTracker velocityTracker = this.tracker;
        // No fling is possible for this input, so the tracker is released and the listener is not
        // called at all.
        if (minFling == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.tracker = null;
            }
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            this.tracker = velocityTracker;
        }
        velocityTracker.addMovement(event);
        // Before API 34 the platform tracker gives no scroll-axis speed for rotary input, so those
        // events are also recorded in a separate sample ring.
        if (Build.VERSION.SDK_INT < 34 && event.getSource() == 4194304) {
            Map samples = VelocityStore.samples;
            // One sample ring per tracker object, created on its first rotary event.
            if (!samples.containsKey(velocityTracker)) {
                samples.put(velocityTracker, new VelocitySample());
            }
            VelocitySample sample = (VelocitySample) samples.get(velocityTracker);
            long[] times = sample.times;
            long eventTime = event.getEventTime();
            int count = sample.count;
            // a gap of more than 40 ms starts a new gesture
            if (count != 0 && eventTime - times[sample.index] > 40L) {
                sample.count = 0;
                sample.velocity = 0.0F;
                count = 0;
            }
            // The index moves forward before storing, so it always points at the newest sample;
            // for example index 19 wraps to 0. Count stops at 20, so later events overwrite the
            // oldest slot.
            int index = sample.index = (sample.index + 1) % 20;
            if (count != 20) {
                count++;
                sample.count = count;
            }
            // Each stored value is later divided by the time gap to the previous sample, so it is
            // treated as the movement since that sample.
            sample.values[index] = event.getAxisValue(26);
            times[sample.index] = eventTime;
        }
        // Units of 1000 give speeds per second, and Float.MAX_VALUE leaves the platform speed
        // uncapped.
        velocityTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
        // Null for trackers that never saw a rotary event before API 34, in which case only the
        // platform speed is used.
        VelocitySample sample = (VelocitySample) VelocityStore.samples.get(velocityTracker);
        if (sample != null) {
            float[] values = sample.values;
            long[] times = sample.times;
            int count = sample.count;
            float velocity;
            if (count >= 2) {
                int lastIndex = sample.index;
                count--;
                // Points at the oldest stored sample: with index 5 and count 3, count becomes 2
                // and start is 3, covering slots 3, 4 and 5.
                int start = (lastIndex + 20 - count) % 20;
                long lastTime = times[lastIndex];
                long startTime;
                int remaining;
                // drop samples older than 100 ms
                while (true) {
                    // Dropping old samples lowers the stored count itself, not just a local copy.
                    // The loop always stops, because at the newest slot the time gap is 0.
                    startTime = times[start];
                    remaining = sample.count;
                    if (lastTime - startTime <= 100L) {
                        break;
                    }
                    remaining--;
                    sample.count = remaining;
                    start++;
                    start %= 20;
                }
                if (remaining >= 2) {
                    // With two samples left, the speed is the newer value over the time between
                    // the two samples, or 0 when both share a timestamp.
                    if (remaining == 2) {
                        start++;
                        int next = start % 20;
                        long nextTime = times[next];
                        if (startTime == nextTime) {
                            velocity = 0.0F;
                        } else {
                            velocity = values[next] / (nextTime - startTime);
                        }
                    } else {
                        // velocity from the accumulated kinetic energy of the samples
                        float work = 0.0F;
                        // Each segment with distinct times adds |v|·(v − current), where current
                        // is sqrt(2·|work|) with work's sign, and the first segment is halved.
                        // Example: two segments each at 2 per ms give work 2·2/2 = 2 and then 2 +
                        // 2·(2−2) = 2, so the result is sqrt(4) = 2.
                        int step = 0;
                        int segments = 0;
                        float sign;
                        while (true) {
                            int last = sample.count - 1;
                            // Reset on every pass, so at loop exit sign is 1 and the final sign
                            // comes only from work.
                            sign = 1.0F;
                            if (step >= last) {
                                break;
                            }
                            int position = step + start;
                            long segmentStart = times[position % 20];
                            int segmentEnd = (position + 1) % 20;
                            if (times[segmentEnd] != segmentStart) {
                                segments++;
                                if (work < 0.0F) {
                                    sign = -1.0F;
                                }
                                float currentVelocity = sign * (float) Math.sqrt(Math.abs(work) * 2.0F);
                                float segmentVelocity = values[segmentEnd] / (times[segmentEnd] - segmentStart);
                                work += Math.abs(segmentVelocity) * (segmentVelocity - currentVelocity);
                                if (segments == 1) {
                                    work *= 0.5F;
                                }
                            }
                            step++;
                        }
                        // Turns the accumulated work back into a speed in units per millisecond,
                        // carrying work's sign.
                        velocity = (work < 0.0F ? -1.0F : sign) * (float) Math.sqrt(Math.abs(work) * 2.0F);
                    }
                } else {
                    velocity = 0.0F;
                }
            } else {
                velocity = 0.0F;
            }
            // Converts to units per second and keeps the result within ±Float.MAX_VALUE.
            if ((sample.velocity = velocity * 1000.0F) < -Math.abs(Float.MAX_VALUE)) {
                sample.velocity = -Math.abs(Float.MAX_VALUE);
            } else if (sample.velocity > Math.abs(Float.MAX_VALUE)) {
                sample.velocity = Math.abs(Float.MAX_VALUE);
            }
        }
        float axisVelocity;
        if (Build.VERSION.SDK_INT >= 34) {
            axisVelocity = TopicsAndAccessibilityCompat.getAxisVelocity(velocityTracker, minVelocityAxis);
        } else if (minVelocityAxis == 0) {
            axisVelocity = velocityTracker.getXVelocity();
        } else if (minVelocityAxis == 1) {
            axisVelocity = velocityTracker.getYVelocity();
        } else {
            VelocitySample axisSample = (VelocitySample) VelocityStore.samples.get(velocityTracker);
            axisVelocity = axisSample != null && minVelocityAxis == 26 ? axisSample.velocity : 0.0F;
        }
        Flingable listener = this.listener;
        float scaled = listener.getVelocity() * axisVelocity;
        float signum = Math.signum(scaled);
        // A reversal only counts when the new sign is non-zero. Because an unset or refused
        // lastVelocity is 0, a non-zero speed after it also stops the listener; for example
        // lastVelocity 0 and scaled 500 give signums 1 and 0.
        if (rangeChanged || signum != Math.signum(this.lastVelocity) && signum != 0.0F) {
            listener.stop();
        }
        // Speeds below the minimum leave lastVelocity unchanged; for example a minimum of 50 skips
        // a scaled speed of -30.
        if (!(Math.abs(scaled) < flingRange[0])) {
            int maxFling = flingRange[1];
            // Clamps into [-max, max]; for example a max of 8000 turns 12000 into 8000 and -9000
            // into -8000.
            float clamped = Math.max(-maxFling, Math.min(scaled, maxFling));
            this.lastVelocity = listener.canFling(clamped) ? clamped : 0.0F;
        }
    }
}
