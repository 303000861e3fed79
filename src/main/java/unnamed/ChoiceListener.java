package unnamed;

/**
 * Receives the index of the item picked in a selection dialog (AppConfig.showSelectionDialog).
 */
public interface ChoiceListener {
    void handleAction(int action);
}
