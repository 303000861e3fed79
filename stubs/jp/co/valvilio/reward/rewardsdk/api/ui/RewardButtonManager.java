// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): keeps the reward buttons and their label state.
package jp.co.valvilio.reward.rewardsdk.api.ui;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class RewardButtonManager {
    public enum LabelState {
        LABEL_STATE_NORMAL, LABEL_STATE_HIDDEN
    }

    private static final RewardButtonManager INSTANCE = new RewardButtonManager();
    private final List<WeakReference<RewardButton>> buttons = new ArrayList<>();
    private LabelState labelState = LabelState.LABEL_STATE_NORMAL;

    public static RewardButtonManager getInstance() {
        return INSTANCE;
    }

    public void addButton(RewardButton button) {
        buttons.add(new WeakReference<>(button));
    }

    public LabelState getLabelState() {
        return labelState;
    }

    public void setLabelState(LabelState state) {
        labelState = state;
        for (WeakReference<RewardButton> ref : buttons) {
            RewardButton button = ref.get();
            if (button != null) {
                button.refresh();
            }
        }
    }
}
