package jp.co.draralor.nrkj.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.server.FaqServer;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppSettings;
import unnamed.LinkItem;

/**
 * The FAQ pages from the "More" hub: the index lists the help server's categories, a category
 * its documents, a document shows its question and answer, and its contact button opens the
 * support page, which shows support.xml's title and inquiry text.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqPagesTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theIndexLeadsToADocumentAndTheSupportPage() throws Exception {
        String base = new URL(AppSettings.buildXmlUrl(false)).getPath();
        FaqServer server = new FaqServer()
                .page(base + "index.xml", "<faq><title>Help</title><category directory=\"route\">Route search</category></faq>")
                .page(base + "route/index.xml", "<faq><title>Routes</title><document file=\"q1\">Why late?</document></faq>")
                .page(base + "route/q1.xml", "<faq><title>Q1</title><question>Why late?</question>"
                        + "<answer>Trains<br/>wait</answer><mailTitle>Delay</mailTitle></faq>")
                .page(new URL(AppSettings.buildXmlUrl(true)).getPath() + "support.xml",
                        "<support><title>Support</title><inquiry_title>Ask us</inquiry_title>"
                        + "<inquiry_message>Mail<br/>us</inquiry_message></support>");
        LoopbackRoutes.route("touch.transitapp.example", server.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.openMenuAction(6);
            FaqSettingActivity index = Robolectric.buildActivity(FaqSettingActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            await(() -> "Help".equals(text(index, R.id.made_question)));
            ListView list = index.findViewById(R.id.list);
            list.performItemClick(null, 0, 0);
            Intent category = shadowOf(index).getNextStartedActivity();
            assertEquals("route/", category.getStringExtra("FaqSetting"));

            FaqSettingActivity routes = Robolectric.buildActivity(FaqSettingActivity.class, category).setup().get();
            await(() -> "Routes".equals(text(routes, R.id.made_question)));
            assertEquals(1, routes.items.size());
            ((ListView) routes.findViewById(R.id.list)).performItemClick(null, 0, 0);
            Intent document = shadowOf(routes).getNextStartedActivity();
            assertEquals("route/q1.xml", document.getStringExtra("FaqObject"));

            FaqObjectActivity q1 = Robolectric.buildActivity(FaqObjectActivity.class, document).setup().get();
            await(() -> "Q1".equals(text(q1, R.id.made_question)));
            assertEquals("Trains\nwait", text(q1, R.id.question_box));
            assertEquals(View.VISIBLE, q1.actionButton.getVisibility());
            q1.actionButton.performClick();
            Intent mail = shadowOf(q1).getNextStartedActivity();
            assertEquals(FaqMessageActivity.class.getName(), mail.getComponent().getClassName());

            FaqMessageActivity support = Robolectric.buildActivity(FaqMessageActivity.class, mail).setup().get();
            await(() -> "Support".equals(text(support, R.id.displayTitle)));
            assertEquals("Ask us", text(support, R.id.comment1title));
            assertEquals("Mail\nus", text(support, R.id.extra_msg_text2));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "ja")
    public void thePolicyPagesAgreementIsKept() throws Exception {
        FaqServer server = new FaqServer().page(new URL(AppSettings.buildXmlUrl(false)).getPath() + "index.xml",
                "<faq><title>Help</title></faq>");
        LoopbackRoutes.route("touch.transitapp.example", server.port());
        try {
            OtherMenuActivity hub = Robolectric.buildActivity(OtherMenuActivity.class).setup().get();
            hub.openMenuAction(6);
            FaqSettingActivity index = Robolectric.buildActivity(FaqSettingActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            await(() -> "Help".equals(text(index, R.id.made_question)));
            int row = 0;
            while (((LinkItem) index.items.get(row)).targetClass != PrivacyMessageActivity.class) {
                row++;
            }
            ((ListView) index.findViewById(R.id.list)).performItemClick(null, row, row);
            PrivacyMessageActivity policy = Robolectric.buildActivity(PrivacyMessageActivity.class,
                    shadowOf(index).getNextStartedActivity()).setup().get();
            ((Switch) policy.findViewById(R.id.m1_config0_switches)).setChecked(true);
            policy.findViewById(R.id.m1_config0_backbtn).performClick();
            assertTrue(AppSettings.getBoolean2("PF_PRIVACY_AGREE", false));
            assertTrue(policy.isFinishing());
        } finally {
            server.stop();
        }
    }
}
