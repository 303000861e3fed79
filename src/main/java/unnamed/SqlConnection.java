package unnamed;

/** A connection to a database, from which {@link SqliteStatement}s can be obtained. */
public interface SqlConnection extends AutoCloseable {
    /**
     * Compiles sql into a statement on this connection; close comes from AutoCloseable.
     */
    public SqliteStatement prepare(String sql);
}
