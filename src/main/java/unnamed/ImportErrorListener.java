package unnamed;

/**
 * Told when importing the account profile (AppState2.updateProfile with the storage id and user
 * parameters) fails; CompatHelper kind 8 logs the error.
 */
public interface ImportErrorListener {
    void onImportError(JidError error);
}
