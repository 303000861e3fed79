package unnamed;

/**
 * Maps a request to a controller.
 */
public interface RequestMapper {
    /**
     * Returns the controller that handles the given request.
     */
    Controller map(ChipSelectionState request);
}
