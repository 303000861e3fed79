/*
 * Formats work specs as a tab-separated diagnostic table: a header row, then one row per spec with
 * its id, worker class, system id, state, the values under Unique Name and the tags. Each row
 * makes three database reads, each inside its own transaction.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class WorkDiagnostics
{
    public static final String TAG;

    static {
        TAG = WorkLogger.tagWithPrefix("DiagnosticsWrkr");
    }

    public static final String formatWorkInfo(final ViewHolderPair viewHolderPair, final WorkTagStore workTagStore, final SessionHolder2 sessionHolder2, final List list) {
        final StringBuilder sb = new StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        for (final WorkSpec workSpec : (List<WorkSpec>) list) {
            final GenerationalId generationalId = AppUtils2.copyState(workSpec);
            final String id = workSpec.id;
            final String workSpecId = generationalId.workSpecId;
            final int generation = generationalId.generation;
            final SystemIdRecord record = (SystemIdRecord) TransactionKt.runInTransaction(sessionHolder2.database, true, false, new SystemIdQuery(workSpecId, generation, (byte)0));
            // The system id is looked up by the spec's workSpecId and generation; with no record
            // it is null and appended as the text null.
            final Integer systemId = record != null ? Integer.valueOf(record.systemId) : null;
            // Names and tags are lists joined with commas, so an empty list yields an empty
            // column.
            final String names = CollectionsKt.joinToString$default((List) TransactionKt.runInTransaction(viewHolderPair.primary, true, false, new LookupTask(id, (byte)5)), ",", null, null, 0, null, null, 62, null);
            final String tags = CollectionsKt.joinToString$default((List) TransactionKt.runInTransaction(workTagStore.workDatabase, true, false, new LookupTask(id, (byte)17)), ",", null, null, 0, null, null, 62, null);
            sb.append(StringUtils2.startBuilder("\n", id, "\t ").append(workSpec.workerClassName).append("\t ").append(systemId).append("\t ").append(workSpec.state.name()).append("\t ").append(names).append("\t ").append(tags).append('\t').toString());
        }
        return sb.toString();
    }
}
