/*
 * Wraps a ReflectionCache as an SqlConnection. prepare chooses a statement type from the first
 * three letters of the SQL text, and close forwards to the wrapped connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class ConnectionWrapper implements SqlConnection {
    public final ReflectionCache connection;

    public ConnectionWrapper(ReflectionCache connection) {
        this.connection = connection;
    }

    @Override
    public final SqlStatement prepare(String sql) {
        ReflectionCache connection = this.connection;
        String trimmed = StringsKt.j0(sql).toString();
        // Text shorter than three characters cannot match a prefix, so it always becomes an
        // ExecStatement.
        if (trimmed.length() >= 3) {
            String prefix = trimmed.substring(0, 3).toUpperCase(Locale.ROOT);
            // Statements that return rows get a statement with its own binding storage.
            switch (prefix) {
                // Matching ignores case. For example, "select 1" gives the prefix "SEL" and
                // becomes a QueryStatement, which still receives the original sql.
                case "PRA":
                case "SEL":
                case "WIT":
                    QueryStatement statement = new QueryStatement(connection, sql);
                    // All binding arrays start empty; this constructor path sets nothing else on
                    // the statement.
                    statement.bindingTypes = new int[0];
                    statement.longBindings = new long[0];
                    statement.doubleBindings = new double[0];
                    statement.stringBindings = new String[0];
                    statement.blobBindings = new byte[0][];
                    return statement;
            }
        }
        return new ExecStatement(connection, sql);
    }

    @Override
    public final void close() throws IOException {
        this.connection.close();
    }
}
