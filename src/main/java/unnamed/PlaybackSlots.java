/*
 * Manages up to two PlaybackUnits that serve one slotIndex of a QueuedPeriod's stream array: the
 * first is always present and the second may be null. A unit's state moves between 0, 1 and 2.
 * prepareNext takes it from 1 to 2 and calls onStarted, resetPending takes it back from 2 to 1 and
 * calls onStopped, and release takes any non-zero state to 0 and detaches its stream. pendingState
 * decides which unit the other methods skip: 2 and 4 set the first aside, and 3 sets the second
 * aside. stop resets a unit only if its pending flag is set and it is already in state 0.
 */
package unnamed;

public final class PlaybackSlots {
    public int slotIndex;
    public Object firstSample;
    public boolean firstPending;
    public Object secondSample;
    public boolean secondPending;
    public int pendingState;

    /**
     * Calls stop for each unit in state 0, so a reset happens only if that slot's pending flag is
     * set; the second unit is checked only when present.
     */
    public void updateActive() {
        if (!isActive((PlaybackUnit) this.firstSample)) {
            stop(true);
        }
        if (this.secondSample != null) {
            if (!isActive((PlaybackUnit) this.secondSample)) {
                stop(false);
            }
        }
    }

    public static boolean isActive(PlaybackUnit unit) {
        return unit.state != 0;
    }

    /**
     * Starts at most one unit. The first is started if it is in state 1 and pendingState is not 4;
     * otherwise the second is started if it is in state 1 and pendingState is not 3. For example,
     * with both units in state 1 and pendingState 4, only the second starts.
     */
    public void prepareNext() {
        PlaybackUnit first = (PlaybackUnit) this.firstSample;
        if (first.state == 1 && this.pendingState != 4) {
            AppUtils3.checkTrue(first.state == 1);
            first.state = 2;
            first.onStarted();
            return;
        }
        PlaybackUnit second = (PlaybackUnit) this.secondSample;
        if (second != null && second.state == 1 && this.pendingState != 3) {
            AppUtils3.checkTrue(second.state == 1);
            second.state = 2;
            second.onStarted();
        }
    }

    public static void resetPending(PlaybackUnit unit) {
        if (unit.state == 2) {
            AppUtils3.checkTrue(unit.state == 2);
            unit.state = 1;
            unit.onStopped();
        }
    }

    public int countActive() {
        int i = isActive((PlaybackUnit) this.firstSample) ? 1 : 0;
        if (this.secondSample != null && isActive((PlaybackUnit) this.secondSample)) {
            i++;
        }
        return i;
    }

    /**
     * Matches by object identity against the period's stream at slotIndex; returns null when the
     * period is null or that slot has no stream.
     */
    public PlaybackUnit findActive(QueuedPeriod period) {
        if (period == null) {
            return null;
        }
        StreamSource stream = period.streams[this.slotIndex];
        if (stream == null) {
            return null;
        }
        if (((PlaybackUnit) this.firstSample).stream == stream) {
            return (PlaybackUnit) this.firstSample;
        }
        if (this.secondSample != null && ((PlaybackUnit) this.secondSample).stream == stream) {
            return (PlaybackUnit) this.secondSample;
        }
        return null;
    }

    /**
     * Returns true for a null unit or one with no stream. If the unit reads the period's current
     * stream, it returns true once that stream is read to the end, or when the seamless condition
     * below holds. Otherwise it returns true only if the next period holds the same stream object
     * at this slot.
     */
    public boolean canAdvance(QueuedPeriod period, PlaybackUnit unit) {
        int i = this.slotIndex;
        if (unit != null) {
            StreamSource stream = period.streams[i];
            StreamSource unitStream = unit.stream;
            if (unitStream != null) {
                if (unitStream == stream) {
                    if (stream == null || unit.hasReadStreamToEnd()) {
                        return true;
                    }
                    QueuedPeriod next = period.next;
                    // In a seamless transition to a prepared next period, positioned and auxiliary
                    // units can always advance; any other unit must first have read up to the next
                    // period's start position.
                    if (period.info.seamless && next != null && next.prepared && (unit instanceof PositionedPlaybackUnit || unit instanceof AuxiliaryPlaybackUnit || unit.readPosition >= next.getStartPosition())) {
                        return true;
                    }
                }
                QueuedPeriod following = period.next;
                if (following == null || following.streams[i] != unit.stream) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isPendingState() {
        return this.pendingState == 2 || this.pendingState == 4 || this.pendingState == 3;
    }

    /**
     * With pendingState 0, 2 or 4 the answer comes from the first unit; with any other value it
     * comes from the second, which must then be non-null.
     */
    public boolean isEnabled() {
        if (this.pendingState != 0 && this.pendingState != 2 && this.pendingState != 4) {
            return ((PlaybackUnit) this.secondSample).state != 0;
        }
        return isActive((PlaybackUnit) this.firstSample);
    }

    /**
     * Returns 1 when the unit is null, in state 0, set aside by pendingState, or enabled with an
     * unchanged stream. Returns 3 after swapping in the period's stream and the selected formats.
     * A unit whose stream is already final returns 0 while it has not ended, and 1 once it has
     * ended and been released.
     */
    public int readSample(PlaybackUnit unit, QueuedPeriod period, RequestJob adInsertPayload, BillingRouter router) {
        PlaybackUnit first = (PlaybackUnit) this.firstSample;
        int i = this.slotIndex;
        if (unit == null || unit.state == 0) {
            return 1;
        }
        if (unit == first && (this.pendingState == 2 || this.pendingState == 4)) {
            return 1;
        }
        if (unit == this.secondSample && this.pendingState == 3) {
            return 1;
        }
        boolean streamChanged = unit.stream != period.streams[i];
        boolean enabled = adInsertPayload.isRendererEnabled(i);
        if (enabled && !streamChanged) {
            return 1;
        }
        if (!unit.streamFinal) {
            FormatSelection selection = ((FormatSelection[]) adInsertPayload.selections)[i];
            // A null selection yields an empty format array rather than an error.
            int count = (selection == null) ? 0 : selection.length();
            androidx.media3.common.b[] formats = new androidx.media3.common.b[count];
            for (int k = 0; k < count; k++) {
                formats[k] = selection.getFormat(k);
            }
            unit.replaceStream(formats, period.streams[i], period.getStartPosition(), period.offset, period.info.id);
            return 3;
        } else if (unit.isEnded()) {
            release(unit, router);
            // The slot is reset only when the renderer is disabled or a pendingState of 2, 3 or 4
            // is set; the result is 1 either way.
            if (!enabled || isPendingState()) {
                stop(unit == first);
                return 1;
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Requires the unit to be one of this object's two units. A started unit (state 2) is first
     * brought back to state 1 by resetPending, because the check below requires state 1.
     */
    public void release(PlaybackUnit unit, BillingRouter router) {
        AppUtils3.checkTrue(((PlaybackUnit) this.firstSample) == unit || ((PlaybackUnit) this.secondSample) == unit);
        if (isActive(unit)) {
            // If the router's handler is this unit, the router's reference to it and to its clock
            // is dropped and the router switches to its standalone clock.
            if (unit == ((PlaybackUnit) router.handler)) {
                router.handlerClock = null;
                router.handler = null;
                router.useStandaloneClock = true;
            }
            resetPending(unit);
            AppUtils3.checkTrue(unit.state == 1);
            unit.holder.clear();
            unit.state = 0;
            unit.stream = null;
            unit.streamFormats = null;
            unit.streamFinal = false;
            unit.onDisabled();
            unit.attachedData = null;
        }
    }

    /**
     * Acts only when that slot's pending flag is set; the unit must already be in state 0. The
     * flag is cleared so the reset runs once.
     */
    public void stop(boolean firstSlot) {
        if (firstSlot) {
            if (this.firstPending) {
                AppUtils3.checkTrue(((PlaybackUnit) this.firstSample).state == 0);
                ((PlaybackUnit) this.firstSample).holder.clear();
                ((PlaybackUnit) this.firstSample).onReset();
                this.firstPending = false;
            }
        } else if (this.secondPending) {
            AppUtils3.checkTrue(((PlaybackUnit) this.secondSample).state == 0);
            ((PlaybackUnit) this.secondSample).holder.clear();
            ((PlaybackUnit) this.secondSample).onReset();
            this.secondPending = false;
        }
    }

    /**
     * Marks the unit's stream final; only a PositionedPlaybackUnit also records the given
     * position.
     */
    public static void setSeekTarget(PlaybackUnit unit, long position) {
        unit.streamFinal = true;
        if (unit instanceof PositionedPlaybackUnit) {
            PositionedPlaybackUnit positioned = (PositionedPlaybackUnit) unit;
            AppUtils3.checkTrue(positioned.streamFinal);
            positioned.finalPosition = position;
        }
    }
}
