/*
 * Runs MainActivity under Robolectric against a local HTTP server that stands in for both the
 * settings service and the ad image host, then checks what lands in Helpers and which ad view
 * shows. Each test calls start(), which sets the reply code and body, builds the activity and
 * holds the settings reply on a semaphore until the spinner is seen showing. waitFor then drives
 * the main looper until the reply is handled. The server handler runs on its own thread and shares
 * replyCode, reply and requestHeaders with the test thread.
 */
package livetv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import livetv.google.android.ads.nativetemplates.TemplateView;
import livetv.news.Adapter.Helpers;
import livetv.news.Screen.NewsListScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * No permits at first, so each settings request waits in the handler until start() releases
     * exactly one; a further request with no release would block that server thread forever.
     */
    private final Semaphore replyAllowed = new Semaphore(0);
    private HttpServer server;
    private Headers requestHeaders;
    private int replyCode;
    private String reply;

    @Before
    public void serveSettings() throws Exception {
        // Port 0 takes any free port, which base() reads back once the server is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path other than the settings one gets this image file, read relative to the
            // working directory.
            byte[] body = Files.readAllBytes(Paths.get("stubs/server/ad.png"));
            if (exchange.getRequestURI().getPath().equals("/api/addvertise")) {
                requestHeaders = exchange.getRequestHeaders();
                // Blocks the server thread, not the activity, so the spinner stays up until the
                // test has checked it.
                replyAllowed.acquireUninterruptibly();
                body = reply.getBytes();
            }
            // One replyCode serves both paths, so with 500 the image request fails too.
            exchange.sendResponseHeaders(replyCode, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set only once the server is bound, since the URL carries its port.
        System.setProperty("ads.url", base() + "/api/addvertise");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String record(String code, String image, int status) {
        // Builds one settings record; values go in unescaped, so they must not hold quotes. For
        // example, record("main", "", 0) gives {"id":1,"code":"main","image":"","status":0}.
        return "{\"id\":1,\"code\":\"" + code + "\",\"image\":\"" + image + "\",\"status\":" + status + "}";
    }

    /** Starts MainActivity as the launcher would; the spinner covers it until the reply is handled. */
    private MainActivity start(int code, String... records) {
        // Both fields are set before the activity is built, because the server thread reads them
        // as soon as the permit is released.
        replyCode = code;
        reply = "[" + String.join(",", records) + "]";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Proves the reply is still held, so the spinner is up before any settings arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        replyAllowed.release();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so that
        // work posted from background threads runs.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startFetchesSettingsIntoHelpersByPosition() {
        // The five records fill main, list, player, exit and initial in that order, whatever their
        // codes say.
        start(200, record("main", "", 0), record("list", "list.png", 1), record("player", "player.png", 2),
                record("exit", "exit.png", 3), record("initial", "initial.png", 4));
        // The settings request carries country and language headers with these values.
        assertEquals("in", requestHeaders.getFirst("country"));
        assertEquals("ln", requestHeaders.getFirst("language"));
        assertEquals("main 0", Helpers.mainScreenAds + " " + Helpers.mainScreenAdsStatus);
        assertEquals("list list.png 1", Helpers.newListingAds + " " + Helpers.newListingImage + " " + Helpers.newListingAdsStatus);
        assertEquals("player player.png 2", Helpers.playerPageAds + " " + Helpers.playerScreenImage + " " + Helpers.playerPageAdsStatus);
        assertEquals("exit exit.png 3", Helpers.exitScreenNativeAds + " " + Helpers.exitScreenImage + " " + Helpers.exitScreenNativeAdsStatus);
        assertEquals("initial initial.png 4", Helpers.exitInitialAds + " " + Helpers.exitInitialImage + " " + Helpers.exitInitialAdsStatus);
    }

    @Test
    public void emptyImageKeepsHeldImageAndMissingKeyEndsParseAndErrorKeepsHelpers() {
        Helpers.newListingImage = "held.png";
        Helpers.playerPageAds = "old player";
        Helpers.exitScreenNativeAds = "old exit";
        // The list record's empty image leaves held.png in place; the player record has no status,
        // and neither it nor the exit record after it is stored.
        start(200, record("main", "", 0), record("list", "", 1), "{\"id\":3,\"code\":\"player\",\"image\":\"\"}",
                record("exit", "", 1));
        assertEquals("list held.png", Helpers.newListingAds + " " + Helpers.newListingImage);
        assertEquals("old player", Helpers.playerPageAds);
        assertEquals("old exit", Helpers.exitScreenNativeAds);

        Helpers.mainScreenImage = "";
        // A 500 reply changes no Helpers value and leaves both ad views hidden; mainScreenAds
        // still holds main from the first call.
        MainActivity activity = start(500, record("error", base() + "/ad.png", 1));
        assertEquals("main ", Helpers.mainScreenAds + " " + Helpers.mainScreenImage);
        assertEquals(View.GONE, visibility(activity, R.id.adimg));
        assertEquals(View.GONE, visibility(activity, R.id.nativeTemplateView));
    }

    @Test
    public void imageAdShowsImageAndOpensCodeAsLink() {
        String link = "https://news.example/offer";
        // With status 1 and a non-empty image, the image view shows the picture fetched from the
        // server, and the code becomes the link.
        MainActivity activity = start(200, record(link, base() + "/ad.png", 1));
        ImageView adImg = activity.findViewById(R.id.adimg);
        waitFor(() -> adImg.getDrawable() != null);
        assertEquals(View.VISIBLE, adImg.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.nativeTemplateView));

        adImg.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        // From here a started intent that no activity resolves throws, so the second click ends in
        // the toast rather than a new activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        adImg.performClick();
        assertEquals(link + " Link is not valid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdShowsInTemplateAndOtherStatusShowsNoAd() {
        // Helpers is static and an empty image keeps a held one, so a value left by another test
        // would turn this into an image ad.
        Helpers.mainScreenImage = "";
        MainActivity activity = start(200, record("unit-7", "", 1));
        TemplateView template = activity.findViewById(R.id.nativeTemplateView);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.adimg));
        // The headline comes from the stub loader, which names the ad after the code passed as the
        // ad unit.
        assertEquals("Ad for unit-7", ((TextView) template.getChildAt(0)).getText().toString());

        // Status 0 with an empty image shows neither view.
        activity = start(200, record("unit-7", "", 0));
        assertEquals(View.GONE, visibility(activity, R.id.nativeTemplateView));
        assertEquals(View.GONE, visibility(activity, R.id.adimg));
    }

    @Test
    public void continueOpensNewsListAndFinishes() {
        // An error reply with no records still lets the user continue.
        MainActivity activity = start(500);
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its text anywhere in the activity's window.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Continue", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsListScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // An AppCompatActivity fails to start under a theme that is not AppCompat's.
        assertNotNull(Robolectric.buildActivity(NewsListScreen.class, next).setup().get().getSupportActionBar());
    }
}
