package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.R;
import unnamed.SessionState;

/** The route result's side screens, opened with what their openers in the route result hand over. */
@RunWith(RobolectricTestRunner.class)
public class RouteGuideScreensTest {
    @Test
    public void busGuideShowsTheLineAndItsDoor() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusNorikataActivity.class)
                .putExtra("title", "都営バス 都01").putExtra("door", 0).putExtra("means", 2)
                .putExtra("method", 1).putExtra("timing", 1);
        BusNorikataActivity screen = Robolectric.buildActivity(BusNorikataActivity.class, open).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("都営バス 都01", ((TextView) screen.findViewById(R.id.id_090bb9)).getText().toString());
        assertEquals(screen.getString(BusNorikataActivity.doorTitleIds[0]),
                ((TextView) screen.findViewById(R.id.id_09029d)).getText().toString());
        // a free user's banner slot holds the ad
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.adLayout)).getChildCount());
    }

    @Test
    public void trainInformationListShowsEachStoredNotice() throws Exception {
        String answer = "{\"total\":2,\"unkou_jyoho\":[{\"number\":1,\"title\":\"山手線 遅延\",\"rosen\":\"山手線\"},"
                + "{\"number\":2,\"title\":\"東京湾 運休\",\"rosen\":\"航路\"}]}";
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))),
                "train_information_detail");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchResultTrainInformationActivity.class)
                .putExtra("InformationType_Rail", true).putExtra("RouteHistoryPref", "");
        SearchResultTrainInformationActivity screen = Robolectric.buildActivity(SearchResultTrainInformationActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list_train_information);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("東京湾 運休", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void trainInformationListShowsTheStoredNoticesWhenTheTotalIsLarger() throws Exception {
        String answer = "{\"total\":3,\"unkou_jyoho\":[{\"number\":1,\"title\":\"山手線 遅延\",\"rosen\":\"山手線\"},"
                + "{\"number\":2,\"title\":\"東京湾 運休\",\"rosen\":\"航路\"}]}";
        SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))),
                "train_information_detail");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchResultTrainInformationActivity.class)
                .putExtra("InformationType_Rail", true).putExtra("RouteHistoryPref", "");
        SearchResultTrainInformationActivity screen = Robolectric.buildActivity(SearchResultTrainInformationActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list_train_information);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("東京湾 運休", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
