/*
 * Opens the app's other screens directly and checks their contents and what their buttons, menus
 * and back start or log. A preview is reached as a user reaches it, by a click in the home list,
 * so its intent carries that entry's extras. The detail screen is then opened from the intent that
 * the preview's done button starts. The menu, consent and back checks loop over several activities
 * and share one log, so each check carries its screen's name.
 */
package com.rentarix.mods_portals_maps;

import static com.rentarix.mods_portals_maps.ScreenHelpers.adLog;
import static com.rentarix.mods_portals_maps.ScreenHelpers.clickMenu;
import static com.rentarix.mods_portals_maps.ScreenHelpers.consentShown;
import static com.rentarix.mods_portals_maps.ScreenHelpers.find;
import static com.rentarix.mods_portals_maps.ScreenHelpers.idle;
import static com.rentarix.mods_portals_maps.ScreenHelpers.latestDialog;
import static com.rentarix.mods_portals_maps.ScreenHelpers.nextStarted;
import static com.rentarix.mods_portals_maps.ScreenHelpers.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The preview, detail, About and Privacy screens, the options menus, back and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent gives the screen no extras; setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the preview of the home list's second map, as a tap on it does. */
    private static ImageLoadingActivity openPreview() {
        // Zd7qudg3y is the second entry, so the preview gets position 2, name Unfrqxf and type 1.
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.Zd7qudg3y).performClick();
        return open(ImageLoadingActivity.class, nextStarted());
    }

    private static boolean showsImage(Activity activity, int imageView) {
        ImageView image = activity.findViewById(imageView);
        // Holds only for a BitmapDrawable: any other drawable throws ClassCastException, and no
        // drawable throws NullPointerException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    @Test
    public void previewRunsBothStagesAndDoneOpensTheDetailScreen() throws Exception {
        ImageLoadingActivity preview = openPreview();
        String name = preview.getString(R.string.Unfrqxf);
        assertEquals(preview.getString(R.string.title_prefix) + " " + name,
                ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        assertTrue(showsImage(preview, R.id.preview_image));
        // Opening the preview turns auto interstitials on.
        assertTrue(adLog().contains("enableAutoInterstitial"));

        Button start = preview.findViewById(R.id.start_button);
        Button done = preview.findViewById(R.id.done_button);
        // Done stays invisible until both stages finish, and Start stays disabled while they run.
        assertEquals(View.INVISIBLE, done.getVisibility());
        start.performClick();
        assertFalse(start.isEnabled());
        // Up to 6000 rounds of 10 ms, about a minute, since the stages take real time and are only
        // seen by idling the looper.
        for (int i = 0; i < 6000 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("100% OK", ((TextView) preview.findViewById(R.id.status_text)).getText().toString());

        // Done enables Start again and starts PortalDetailActivity with the same three extras the
        // preview got.
        done.performClick();
        assertTrue(start.isEnabled());
        Intent intent = nextStarted();
        assertEquals(PortalDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("wtsae9epiogjjhza"));
        assertEquals(name, intent.getStringExtra("yvv7wskk"));
        assertEquals("1", intent.getStringExtra("yvv7wskknum"));

        PortalDetailActivity detail = open(PortalDetailActivity.class, intent);
        // The detail title is the name between r4x9dfef2a61 and Plgxyufimt522, joined by single
        // spaces.
        assertEquals(detail.getString(R.string.r4x9dfef2a61) + " " + name + " " + detail.getString(R.string.Plgxyufimt522),
                ((TextView) detail.findViewById(R.id.Nt2uazsztfn65jm)).getText().toString());
        assertTrue(showsImage(detail, R.id.shtfxtyu));
    }

    @Test
    public void rateDialogShowsOnceAndItsButtonOpensTheStorePage() {
        ImageLoadingActivity preview = openPreview();
        // The preview shows its rate dialog under the tag custom-dialog when it is first opened.
        DialogFragment rate = (DialogFragment) preview.getFragmentManager().findFragmentByTag("custom-dialog");
        Dialog dialog = rate.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains(preview.getString(R.string.app_name)));
        // Five stars are preset. The first Button in pre-order is the rate button, whose text
        // colour comes from dialog_text.
        assertEquals(5f, find(dialog, RatingBar.class).getRating(), 0f);
        Button button = find(dialog, Button.class);
        assertEquals(preview.getResources().getColor(R.color.dialog_text), button.getCurrentTextColor());

        // Rate opens the store page for the app's own package and closes the dialog.
        button.performClick();
        idle();
        assertEquals("market://details?id=" + preview.getPackageName(), nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        // A second preview in the same test shows no rate dialog, so having shown it once is
        // remembered across activities.
        assertNull(openPreview().getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    @Test
    public void aboutAndPrivacyShowTheirTexts() {
        AboutActivity about = open(AboutActivity.class, null);
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
        PrivacyActivity privacy = open(PrivacyActivity.class, null);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains(privacy.getString(R.string.privacy_text)));
    }

    @Test
    public void everyOptionsMenuOpensTheLinkAndAButtonOfItsConsentDialogStoresTheAnswer() {
        Class<?>[] screens = {MainActivity.class, HomeActivity.class, MainMenuActivity.class,
                ImageLoadingActivity.class, PortalDetailActivity.class, AboutActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class), null);
            // MainMenuActivity and ImageLoadingActivity use readable ids for the menu items and
            // the link string; the other screens use odd ones.
            boolean readableNames = activity instanceof MainMenuActivity || activity instanceof ImageLoadingActivity;
            clickMenu(activity, readableNames ? R.id.action_open_link : R.id.Qin7nztko1n);
            Intent link = nextStarted();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(activity.getString(readableNames ? R.string.link_url : R.string.Gwbe4lshjwic), link.getDataString());

            // Prefs are cleared first so that consentShown proves this very click stored the
            // answer.
            activity.getSharedPreferences("gidipir_myprefs", 0).edit().clear().commit();
            clickMenu(activity, readableNames ? R.id.action_consent : R.id.Qzaokrigpg2xbit);
            Dialog consent = latestDialog();
            // Agree on the readable screens, decline on the others: either answer closes the
            // dialog and stores that it was shown.
            consent.findViewById(readableNames ? R.id.consent_agree_button : R.id.bmlt52by0bislygsg).performClick();
            assertFalse(screen.getName(), consent.isShowing());
            assertTrue(screen.getName(), consentShown());
        }
    }

    @Test
    public void cancellingTheConsentDialogFromTheMenuStoresNothing() {
        HomeActivity home = open(HomeActivity.class, null);
        clickMenu(home, R.id.Qzaokrigpg2xbit);
        // Cancelling from a menu differs from cancelling at launch in LaunchTest: nothing is
        // stored and no consent reaches the ad SDK.
        latestDialog().cancel();
        idle();
        assertFalse(consentShown());
        assertFalse(adLog().contains("setUserConsent"));
    }

    @Test
    public void backTellsTheAdSdkAndClosesTheScreen() {
        // The log is not cleared between screens, so each check looks for its own screen's simple
        // name.
        Class<?>[] screens = {MainActivity.class, HomeActivity.class, MainMenuActivity.class, PortalDetailActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class), null);
            activity.onBackPressed();
            assertTrue(adLog().contains("onBackPressed " + screen.getSimpleName()));
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}
