package unnamed;

// Kinds/members of ComparatorByKind that no file creates or calls; they need classes no file holds. Left out of the build.

import java.util.Comparator;

public final class ComparatorByKindUnreached
    implements Comparator
{
    public final byte kind;

    public ComparatorByKindUnreached(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 10:
                RankedItem rankedItem = (RankedItem)obj;
                RankedItem otherRankedItem = (RankedItem)obj2;
                return Integer.compare(rankedItem.rank, otherRankedItem.rank);
        }
        return 0;
    }
}
