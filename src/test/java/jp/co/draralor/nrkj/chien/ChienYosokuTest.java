package jp.co.draralor.nrkj.chien;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.chien.server.DelayForecastServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/** The delay forecast of a ride's section (action 88), opened with the extras the screen reads. */
@RunWith(RobolectricTestRunner.class)
public class ChienYosokuTest {
    private DelayForecastServer server;

    @Before
    public void start() throws Exception {
        server = new DelayForecastServer().threshold(30).addSection("山手線", "東京", "秋葉原", 10, 15, 27);
        LoopbackRoutes.route("sys-ap.transit-app.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static ChienYosokuActivity open(String from, String to) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChienYosokuActivity.class)
                .putExtra("FROM_STATION", from).putExtra("TO_STATION", to).putExtra("ROSEN_NAME", "山手線")
                .putExtra("RESHA_NAME", "山手線 普通").putExtra("RESHA_TYPE", "普通")
                .putExtra("FROM_DATE", 20261217).putExtra("FROM_TIME", 900).putExtra("TO_TIME", 910);
        ChienYosokuActivity screen = Robolectric.buildActivity(ChienYosokuActivity.class, intent).setup().get();
        TextView update = screen.findViewById(R.id.update_time);
        for (int i = 0; i < 300 && update.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return screen;
    }

    private static String text(ChienYosokuActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedForecastOfTheSection() throws Exception {
        ChienYosokuActivity screen = open("東京", "秋葉原");
        assertEquals(View.GONE, screen.findViewById(R.id.error_message).getVisibility());
        assertEquals("この区間で約15分の遅延予測があります", text(screen, R.id.total_delay_time));
        assertEquals("10分\n↓\n約25分", text(screen, R.id.travel_time));
        // 27 minutes in ten minutes: more than 10 above now, the growing-delay message
        assertEquals("遅延が拡大する可能性があります", text(screen, R.id.chien_message));
    }

    @Test
    public void aSectionWithoutForecastSaysSo() throws Exception {
        ChienYosokuActivity screen = open("東京", "神田");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_message).getVisibility());
        assertEquals("この区間では遅延予測情報はありません。", text(screen, R.id.error_message));
        assertEquals(View.GONE, screen.findViewById(R.id.chien_layout).getVisibility());
    }
}
