/*
 * Answers MainActivity's config request from a local HTTP server and checks how each reply body
 * sets countryFlag, the consent dialog, the splash and the update dialog. A fresh server is
 * started before each test and stopped after it. It answers every request with whatever answer()
 * last set, which is a 404 with an empty body by default. Tests call answer() before launch(),
 * which idles the main looper until countryFlag is set. StartApp calls are read back from the log
 * through adLog(), and the stored consent through consentShown().
 */
package com.rentarix.mods_portals_maps;

import static com.rentarix.mods_portals_maps.ScreenHelpers.adLog;
import static com.rentarix.mods_portals_maps.ScreenHelpers.consentShown;
import static com.rentarix.mods_portals_maps.ScreenHelpers.idle;
import static com.rentarix.mods_portals_maps.ScreenHelpers.latestDialog;
import static com.rentarix.mods_portals_maps.ScreenHelpers.nextStarted;
import static com.rentarix.mods_portals_maps.ScreenHelpers.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The launch, its config reply and consent, and the launch screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile, so a
     * later answer() is seen by the next request.
     */
    private volatile int status;
    private volatile String reply;

    @Before
    public void startConfigServer() throws Exception {
        // Only the port is taken from the config URL; if that URL has no explicit port, getPort()
        // gives -1 and creating the socket address fails.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.fjzm83gbu));
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        // Any path and query get the same answer: the current status with the reply as UTF-8
        // bytes. The length sent is the byte count, so non-ASCII replies keep a matching length.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The default, which tests that set nothing rely on as a reply that cannot be used.
        answer(404, "");
    }

    @After
    public void stopConfigServer() {
        // A delay of 0 closes at once without waiting for open exchanges, freeing the port for the
        // next test's server.
        server.stop(0);
    }

    private void answer(int status, String reply) {
        this.status = status;
        this.reply = reply;
    }

    /** Launches and runs the main looper until the config reply has been handled. */
    private static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 200 rounds of 25 ms, about 5 seconds, because the reply arrives asynchronously.
        // countryFlag turning non-null marks the reply as handled, and an empty string counts too.
        for (int i = 0; i < 200 && activity.countryFlag == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("the config reply was handled", activity.countryFlag != null);
        return activity;
    }

    @Test
    public void noNetworkShowsDialogAndOkClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app see no connection before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(texts(dialog).contains(activity.getString(R.string.Qvjfxjgjrx)));
        assertTrue(texts(dialog).contains(activity.getString(R.string.Peief7o)));
        // OK must finish the activity, and the splash must never be shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(adLog().contains("showSplash"));
    }

    @Test
    public void replyFlagAsksForConsentOnceAndAgreeingStoresIt() throws Exception {
        // The reply lines are, in order: value, flag, secondary URL, title, message and dialog
        // URL.
        answer(200, "0\n1:DE\nhttp://second\nTitle\nMessage\nmarket://details?id=other");
        MainActivity activity = launch();
        // The ad SDK is initialised with the app id string first, and its own splash is turned
        // off.
        assertTrue(adLog().startsWith("init appId=" + activity.getString(R.string.gtlugxlshxv3)));
        assertTrue(adLog().contains("disableSplash"));
        // Value 0 takes the flag alone.
        assertEquals("1:DE", activity.countryFlag);
        assertEquals("", activity.dialogTitle);
        assertEquals("", activity.dialogUrl);

        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        // No splash shows while consent is pending. Agreeing logs consent true, then the DEEP_BLUE
        // splash, and stores that the dialog was shown.
        assertFalse(adLog().contains("showSplash"));
        consent.findViewById(R.id.Knialx4o).performClick();
        assertTrue(adLog().contains("setUserConsent pas=true"));
        assertTrue(adLog().contains("showSplash theme=DEEP_BLUE"));
        assertTrue(consentShown());

        // A stored answer is not asked again.
        launch();
        // No new dialog was made, so the latest is still the first one. The log is not cleared, so
        // two showSplash entries mean one per launch. split drops only trailing empty strings, and
        // every log line ends in a newline, so the count holds even when showSplash is the last
        // entry.
        assertEquals(consent, latestDialog());
        assertEquals(2, adLog().split("showSplash").length - 1);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void withoutUsableReplyTheLocaleAsksAndDeclineOrCancelStoreARefusal() throws Exception {
        // The 404 default leaves no usable reply, so the de-DE locale gives the flag 1:DE and
        // consent is asked.
        MainActivity activity = launch();
        assertEquals("1:DE", activity.countryFlag);
        // Declining still shows the splash and stores that the dialog was shown, with consent
        // false.
        latestDialog().findViewById(R.id.bmlt52by0bislygsg).performClick();
        assertTrue(adLog().contains("setUserConsent pas=false"));
        assertTrue(adLog().contains("showSplash"));
        assertTrue(consentShown());

        // Clearing the prefs forgets the stored answer so the dialog is asked again; clearing the
        // log makes the checks below see only the second launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("gidipir_myprefs", 0).edit().clear().commit();
        ShadowLog.clear();
        launch();
        // Cancelling at launch counts as a refusal, unlike cancelling from a menu in ScreensTest.
        latestDialog().cancel();
        idle();
        assertTrue(adLog().contains("showSplash"));
        assertTrue(adLog().contains("setUserConsent pas=false"));
        assertTrue(consentShown());
    }

    @Test
    public void replyWithoutANumberKeepsTheLocaleFlag() throws Exception {
        // The first line is not a number, so the reply is set aside and the test locale's flag
        // 0:US is used, which asks no consent.
        answer(200, "none\n1:DE");
        MainActivity activity = launch();
        assertEquals("0:US", activity.countryFlag);
        assertNull(latestDialog());
        assertTrue(adLog().contains("showSplash"));
    }

    @Test
    public void replyWithANumberAloneAsksNoConsentAndShowsTheSplash() throws Exception {
        // A value with no further lines leaves the flag empty, which also asks no consent.
        answer(200, "2");
        MainActivity activity = launch();
        assertEquals("", activity.countryFlag);
        assertNull(latestDialog());
        assertTrue(adLog().contains("showSplash"));
    }

    @Test
    public void updateReplyShowsADialogThatCannotBeCancelledAndOkOpensItsUrl() throws Exception {
        // Value 3 sets a 65-second gap between interstitials, and disabling auto interstitials is
        // the last StartApp call.
        answer(200, "3\n0:US\nhttp://second\nNew version\nPlease update\nmarket://details?id=new");
        launch();
        assertTrue(adLog().contains("setAutoInterstitialPreferences secondsBetweenAds=65"));
        assertTrue(adLog().endsWith("disableAutoInterstitial\n"));
        assertNull(latestDialog());
        // The update dialog is not there after idle(), which runs only due tasks, so the looper
        // clock is moved 300 ms on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(texts(dialog).contains("New version"));
        assertTrue(texts(dialog).contains("Please update"));
        // The dialog cannot be cancelled, and OK starts a VIEW intent for the reply's last line,
        // the dialog URL.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=new", intent.getDataString());
    }

    @Test
    public void launchButtonsOpenTheirScreensTheLinkAndTheConsentDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pairs of a button id and the screen it must start. nextStarted() takes intents off a
        // queue in start order, so each click is checked before the next one is made.
        Object[][] screens = {
                {R.id.fvf6imr7t9, HomeActivity.class},
                {R.id.Gq7he8eljripjwk, MainMenuActivity.class},
                {R.id.xwktwhpcnajnmizgw, PrivacyActivity.class},
                {R.id.Xtrz5qweixqqkm, AboutActivity.class},
        };
        for (Object[] screen : screens) {
            activity.findViewById((Integer) screen[0]).performClick();
            assertEquals(((Class<?>) screen[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // The same link string that the options menus open in ScreensTest.
        activity.findViewById(R.id.prk6l5io).performClick();
        assertEquals(activity.getString(R.string.Gwbe4lshjwic), nextStarted().getDataString());
        activity.findViewById(R.id.rmndfw9xujh).performClick();
        assertTrue(latestDialog().findViewById(R.id.Knialx4o).isShown());
    }
}
