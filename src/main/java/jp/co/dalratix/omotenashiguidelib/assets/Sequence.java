/*
 * Models one step of a sequence read from JSON: a timer command, a screen command, a time offset,
 * caption lines and a sequential code index. When the JSON omits a command or sends null, the
 * constructor fills in "continue" or "keep". Equality, hashing and toString cover all five fields
 * through the getters.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class Sequence implements Serializable {

    public Sequence(@JsonProperty("timer_command") String timerCommand, @JsonProperty("screen_command") String screenCommand, @JsonProperty("timeoffset") int timeOffset, @JsonProperty("caption_lines") List<CaptionContentValue.CaptionLine> captionLines, @JsonProperty("sequentialcode_index") int sequentialcodeIndex) {
        // After this line and the next, neither command is null, so the null branches in equals
        // and hashCode never apply to them.
        this.timerCommand = timerCommand == null ? "continue" : timerCommand;
        String defaultScreenCommand = "keep";
        this.screenCommand = screenCommand != null ? screenCommand : defaultScreenCommand;
        this.timeOffset = timeOffset;
        // The list is shared with the caller, not copied, and may be null.
        this.captionLines = captionLines;
        this.sequentialcodeIndex = sequentialcodeIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Sequence)) {
            return false;
        }
        Sequence sequence = (Sequence) obj;
        // Compares the two ints first, before any string work.
        if (getTimeOffset() != sequence.getTimeOffset() || getSequentialcodeIndex() != sequence.getSequentialcodeIndex()) {
            return false;
        }
        String timerCommand = getTimerCommand();
        String timerCommand2 = sequence.getTimerCommand();
        if (timerCommand == null ? timerCommand2 != null : !timerCommand.equals(timerCommand2)) {
            return false;
        }
        String screenCommand = getScreenCommand();
        String screenCommand2 = sequence.getScreenCommand();
        if (screenCommand == null ? screenCommand2 != null : !screenCommand.equals(screenCommand2)) {
            return false;
        }
        List<CaptionContentValue.CaptionLine> captionLines = getCaptionLines();
        List<CaptionContentValue.CaptionLine> captionLines2 = sequence.getCaptionLines();
        return captionLines == null ? captionLines2 == null : captionLines.equals(captionLines2);
    }

    public List<CaptionContentValue.CaptionLine> getCaptionLines() {
        return this.captionLines;
    }

    public String getScreenCommand() {
        return this.screenCommand;
    }

    public int getSequentialcodeIndex() {
        return this.sequentialcodeIndex;
    }

    public int getTimeOffset() {
        return this.timeOffset;
    }

    public String getTimerCommand() {
        return this.timerCommand;
    }

    @Override
    public int hashCode() {
        // Uses the same 59-based fold as the other value classes, written out in steps:
        // ((((timeOffset+59)*59+index)*59+timer)*59+screen)*59+lines, with 43 for a null list. For
        // offset 1 and index 2 the first step is (1+59)*59+2 = 3542.
        int timeOffset = ((getTimeOffset() + 59) * 59) + getSequentialcodeIndex();
        String timerCommand = getTimerCommand();
        int hashCode = timeOffset * 59;
        // Keeps the null-list value 43 unless the caption list exists.
        int captionLinesHash = 43;
        int hashCode2 = hashCode + (timerCommand == null ? 43 : timerCommand.hashCode());
        String screenCommand = getScreenCommand();
        int hashCode3 = (hashCode2 * 59) + (screenCommand == null ? 43 : screenCommand.hashCode());
        List<CaptionContentValue.CaptionLine> captionLines = getCaptionLines();
        int hashCode4 = hashCode3 * 59;
        if (captionLines != null) {
            captionLinesHash = captionLines.hashCode();
        }
        return hashCode4 + captionLinesHash;
    }

    @Override
    public String toString() {
        return "Sequence(timerCommand=" + getTimerCommand() + ", screenCommand=" + getScreenCommand() + ", timeOffset=" + getTimeOffset() + ", captionLines=" + getCaptionLines() + ", sequentialcodeIndex=" + getSequentialcodeIndex() + ")";
    }

    private final List<CaptionContentValue.CaptionLine> captionLines;
    private final String screenCommand;
    private final int sequentialcodeIndex;
    private final int timeOffset;
    private final String timerCommand;
}
