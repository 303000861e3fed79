package jp.co.draralor.nrkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: the app starts as Android starts it (StartApplication from the manifest,
 * then the launcher activity), and what the first screen shows is written to target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherOpensTheRouteSearchForm() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Main starts its target 500 ms after onCreate.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), next.getComponent().getClassName());

        RouteSearchActivity screen = Robolectric.buildActivity(RouteSearchActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        NrkjEditText from = root.findViewById(R.id.editTextStationFrom);
        NrkjEditText to = root.findViewById(R.id.editTextStationTo);
        View search = root.findViewById(R.id.route3);
        assertTrue(from.isShown() && to.isShown() && search.isShown());

        File dir = new File("target/start");
        dir.mkdirs();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * On a start of the same version, a saved resume_activity of the station map goes to the route search
     * form, which reopens it.
     */
    @Test
    public void savedStationMapIsResumedThroughTheRouteSearchForm() throws Exception {
        String stationMap = "jp.co.draralor.nrkj.routesearch.plussearch.StationMapActivity";
        android.content.Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        app.getSharedPreferences("default", android.content.Context.MODE_PRIVATE).edit()
                .putString("resume_activity", stationMap).putString("last_appversion", version).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stationMap, next.getStringExtra("ROUTE_SEARCH_RESUME_PATH"));
    }

    /** A link whose jupdate is no number still opens the app at the route search form. */
    @Test
    public void aLinkWithAnUnreadableJupdateOpensTheRouteSearchForm() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("nrkj://?jupdate=soon"))
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        Main main = Robolectric.buildActivity(Main.class, link).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A link's class opens a screen that a link type opens (the ticket screen's return link), and no other. */
    @Test
    public void aLinksClassOpensOnlyAScreenThatLinksOpen() {
        assertEquals(MaaSTicketActivity.class.getName(), openedByLink("nrkj://?class=maas.MaaSTicketActivity"));
        assertEquals(RouteSearchActivity.class.getName(), openedByLink("nrkj://?class=setting.UnitedSettingActivity"));
    }

    /** On a start that resumes the timetable, a link's activity other than a screen that links open leaves the timetable. */
    @Test
    public void resumingLinksActivityOpensOnlyAScreenThatLinksOpen() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        app.getSharedPreferences("default", android.content.Context.MODE_PRIVATE).edit()
                .putString("resume_activity", "jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity")
                .putString("last_appversion", version).commit();
        assertEquals("jp.co.draralor.nrkj.timetable.TrainDiagramActivity",
                openedByLink("nrkj://?activity=jp.co.draralor.nrkj.setting.UnitedSettingActivity"));
    }

    /** The screen that Main starts for a link. */
    private static String openedByLink(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        Main main = Robolectric.buildActivity(Main.class, link).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The station map reopened by the form without stations and with none saved shows the empty map. */
    @Test
    public void resumedStationMapWithoutSavedStationsOpens() {
        Intent resume = new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(),
                jp.co.draralor.nrkj.routesearch.plussearch.StationMapActivity.class.getName());
        jp.co.draralor.nrkj.routesearch.plussearch.StationMapActivity map = Robolectric.buildActivity(
                jp.co.draralor.nrkj.routesearch.plussearch.StationMapActivity.class, resume).setup().get();
        assertTrue(!map.isFinishing());
    }

    /** Visible texts and hints, one a line, in layout order. */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
