/*
 * Checks that every entry of three five-item lists, tapped by its image or its button, starts
 * ImageLoadingActivity with the entry's 1-based position, the list's name string and its type code
 * as string extras. The launch and home screens share view ids but differ in name, Mewqxu69g3q
 * against Unfrqxf, and in type, 3 against 1. The main menu has readable ids, item_name and type 2.
 */
package com.rentarix.mods_portals_maps;

import static com.rentarix.mods_portals_maps.ScreenHelpers.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each list's five items, image and button alike, open the preview. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Ids found in both MainActivity's and HomeActivity's layouts, in list order; index i belongs
     * to entry i+1.
     */
    private static final int[] PORTAL_IMAGES = {
            R.id.Xuhgnc4nzv, R.id.Zd7qudg3y, R.id.kh5jjwehw, R.id.Udmt1kcssnc0, R.id.psqrgpgyrhbr};
    private static final int[] PORTAL_BUTTONS = {
            R.id.Pjawzz3xpuq2kz, R.id.fwb39e6uzc04bp0d, R.id.Wy4sj2y62fsohfh, R.id.Nmrjfg3csgbrto, R.id.Upppoxpmm};

    /**
     * For each item the image is clicked first, then the button, and each click's intent is taken
     * off the queue at once. For example, item index 2 must send the position extra "3" both
     * times.
     */
    private static void assertOpensPreviews(Activity activity, int[] images, int[] buttons, int name, String type) {
        for (int item = 0; item < 5; item++) {
            for (int view : new int[]{images[item], buttons[item]}) {
                activity.findViewById(view).performClick();
                Intent intent = nextStarted();
                assertEquals(ImageLoadingActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(String.valueOf(item + 1), intent.getStringExtra("wtsae9epiogjjhza"));
                assertEquals(activity.getString(name), intent.getStringExtra("yvv7wskk"));
                assertEquals(type, intent.getStringExtra("yvv7wskknum"));
            }
        }
    }

    @Test
    public void launchScreenListOpensPortalPreviews() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpensPreviews(activity, PORTAL_IMAGES, PORTAL_BUTTONS, R.string.Mewqxu69g3q, "3");
    }

    @Test
    public void homeListOpensMapPreviews() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertOpensPreviews(activity, PORTAL_IMAGES, PORTAL_BUTTONS, R.string.Unfrqxf, "1");
    }

    @Test
    public void mainMenuListOpensModPreviews() {
        Activity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertOpensPreviews(activity,
                new int[]{R.id.item_image_1, R.id.item_image_2, R.id.item_image_3, R.id.item_image_4, R.id.item_image_5},
                new int[]{R.id.item_button_1, R.id.item_button_2, R.id.item_button_3, R.id.item_button_4, R.id.item_button_5},
                R.string.item_name, "2");
    }
}
