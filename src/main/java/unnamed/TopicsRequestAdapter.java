/*
 * Topics fetcher whose request building and response mapping both switch on a type byte fixed at
 * construction. Depending on the type, each call goes to a helper function or falls back to the
 * superclass.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;

public final class TopicsRequestAdapter extends TopicsFetcher {
    public final byte type;

    public TopicsRequestAdapter(TopicsManager manager, byte type) {
        super(manager);
        this.type = type;
    }

    @Override
    public GetTopicsRequest buildRequest(TopicsOptions options) {
        switch (type) {
            case 0: return AppUtils.buildGetTopicsRequest(options);
            case 1: return AppUtils.buildGetTopicsRequest(options);
            case 2: return AppUtils.buildGetTopicsRequest(options);
            case 3:
            // Case 4 is listed after default but is still matched directly. Default only catches
            // codes outside 0 to 4, and those share case 3's superclass path.
            default: return super.buildRequest(options);
            case 4: return AppUtils.buildGetTopicsRequest(options);
        }
    }

    @Override
    public TopicsResult toTopicsResult(GetTopicsResponse response) {
        switch (type) {
            case 0:
            case 2: return TopicsResponseMapper.toTopicsResult(response);
            case 1:
            default: return super.toTopicsResult(response);
        }
    }
}
