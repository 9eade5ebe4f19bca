/*
 * Shows a fixed portrait screen with an options menu whose items either open a link read from a
 * string resource in another app or show a consent dialog. Both dialog buttons go through
 * saveConsent, which passes the choice to the StartApp SDK and then records in private preferences
 * that the dialog was answered.
 */
package com.rentarix.mods_portals_maps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AboutActivity extends AppCompatActivity {

    /**
     * Preferences file name; HomeActivity declares the same name and key, so both screens write
     * the same stored flag.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    /**
     * Key of a boolean that saveConsent sets to true after any answer, whether consent was given
     * or refused.
     */
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tn9wl2fifss, menu);
        return true;
    }

    /**
     * Sends the choice to the SDK with the current wall-clock time in milliseconds, then uses
     * commit() so the flag is written synchronously before the method returns.
     */
    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(AboutActivity.this, "pas", System.currentTimeMillis(), consent);
        SharedPreferences sp = getSharedPreferences(MYPREFS_GIDIPIR_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

    /**
     * Builds an untitled full-screen dialog from a layout. A non-null callback runs before the
     * choice is saved, but this class only ever passes null.
     */
    private void showConsentDialog(final Runnable callback) {

        View view = getLayoutInflater().inflate(R.layout.ldvwrnr, null);
        final Dialog dialog = new Dialog(AboutActivity.this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Consent is saved on cancel only when a callback exists, so with the null
                // callback used here, backing out of the dialog records nothing and leaves the
                // flag unset.
                if (callback != null) {
                    callback.run();
                    AboutActivity.this.saveConsent(false);
                }
            }
        });


        Button positive = (Button) view.findViewById(R.id.Knialx4o);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                // Saved regardless of the callback, unlike on the cancel path; the negative button
                // below does the same with false.
                AboutActivity.this.saveConsent(true);
                dialog.dismiss();
            }
        });

        Button negative = (Button) view.findViewById(R.id.bmlt52by0bislygsg);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                AboutActivity.this.saveConsent(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onq20uxrn8t2ln3kk);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Returns true for every item, including unknown ids, so the superclass never handles a menu
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Qin7nztko1n: {
                Uri uri = Uri.parse(getString(R.string.Gwbe4lshjwic));
                // Any exception, such as no installed app being able to view the URI, is swallowed
                // and the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
            case R.id.Qzaokrigpg2xbit: {
                try {
                    // Inflation or lookup failures while building the dialog are swallowed, so the
                    // menu item silently shows nothing.
                    showConsentDialog(null);
                } catch (Exception e) {

                }
                return true;
            }
            default:
                return true;
        }
    }

}
