/*
 * Static helpers built on Robolectric's shadows. Two recursive walks read a view tree depth-first,
 * one gathering texts and one finding a view by type. Others read what the app showed, started,
 * logged under the StartApp tag and stored as its consent flag, and drive the main looper,
 * including selecting an options-menu item. Nothing here resets state, so tests clear the prefs or
 * the log themselves when a check must see only new entries.
 */
package com.rentarix.mods_portals_maps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Helpers the tests share: reading a window's texts, menus, started screens and the ad log. */
final class ScreenHelpers {

    private ScreenHelpers() {
    }

    /**
     * Pre-order walk: a view's own text comes first, then its children's in child order, each text
     * followed by a newline. Buttons count, since Button extends TextView. Callers use contains(),
     * so a text split across two views is not matched.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The first view of the given type in the dialog's window. */
    static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    /**
     * The view itself is checked before its children, so the first match in pre-order wins; null
     * when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Inflates the screen's own options menu and selects the item, as a tap on it does. */
    static void clickMenu(Activity activity, int itemId) {
        // A PopupMenu with no anchor is used only to get an empty Menu, into which the activity
        // inflates its own items. The assert fails when the selection is not handled.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
        idle();
    }

    /**
     * Takes the oldest started intent not yet read off the application's queue, or null when none
     * is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Messages logged under the StartApp tag, oldest first, each ending in a newline, so endsWith
     * and entry counts work.
     */
    static String adLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartApp")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /**
     * False until the app stores the key, and false again after a test clears the prefs.
     */
    static boolean consentShown() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gidipir_myprefs", 0)
                .getBoolean("gidipir_dlgwasshown", false);
    }

    /**
     * Runs only the tasks already due; delayed ones need idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
