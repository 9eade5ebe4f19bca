/*
 * Main menu with five numbered items, each reachable from an image and from a button, that open
 * ImageLoadingActivity with index "1" to "5", the same item name string and type "2". The extra
 * keys must match those read in ImageLoadingActivity.onCreate, or that screen gets null values. A
 * back press is reported to StartAppAd before the normal handling. The options menu offers the
 * same link and consent actions as ImageLoadingActivity, with identical preference file and key
 * strings, so both screens write the same consent flag.
 */
package com.rentarix.mods_portals_maps;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainMenuActivity extends AppCompatActivity {
    /**
     * Same strings as in ImageLoadingActivity, so both activities read and write one shared
     * preference flag.
     */
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * StartAppAd is told first, and super then finishes the activity as usual.
     */
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);

        super.onBackPressed();
    }




    /**
     * Records the answer and its time in StartAppSDK, then marks the dialog as answered; commit
     * blocks until the value is written.
     */
    private void saveConsent(boolean consent){
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                consent);

        getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN,true)
                .commit();

    }

    private void showConsentDialog(final Runnable callback)
    {
        // A full-screen light dialog built from consent_dialog; the layout must contain both
        // button ids, or findViewById returns null and setting the listener throws.
        final View dview = getLayoutInflater().inflate(R.layout.consent_dialog,null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        dialog.setContentView(dview);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel saves a refusal only when a callback exists; from the menu the callback
                // is null, so a cancelled dialog leaves StartAppSDK and the flag untouched.
                if(callback != null) {
                    callback.run();
                    saveConsent(false);
                }
            }
        });

        Button agreeBtn = (Button)dview.findViewById(R.id.consent_agree_button);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the answer is saved, so it cannot yet read this answer
                // from preferences.
                if(callback != null)
                    callback.run();

                saveConsent(true);
                dialog.dismiss();
            }
        });

        Button disagreeBtn = (Button)dview.findViewById(R.id.consent_disagree_button);
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null)
                    callback.run();

                saveConsent(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each image and its matching button send the same three extras; the index is the only
        // value that changes from item to item.
        ImageButton itemImage1 = (ImageButton)findViewById(R.id.item_image_1);
        itemImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                // These keys are the ones ImageLoadingActivity reads. Type "2" and index "1"
                // select the asset whose name ends in "21.jpg", and the same index and type are
                // later passed on to PortalDetailActivity.
                intent.putExtra("wtsae9epiogjjhza", "1");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
        Button itemButton1 = (Button)findViewById(R.id.item_button_1);
        itemButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "1");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });

        // Item 2 differs from item 1 only in the index string.
        ImageButton itemImage2 = (ImageButton)findViewById(R.id.item_image_2);
        itemImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "2");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
        Button itemButton2 = (Button)findViewById(R.id.item_button_2);
        itemButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "2");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });

        ImageButton itemImage3 = (ImageButton)findViewById(R.id.item_image_3);
        itemImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "3");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
        Button itemButton3 = (Button)findViewById(R.id.item_button_3);
        itemButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "3");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });

        ImageButton itemImage4 = (ImageButton)findViewById(R.id.item_image_4);
        itemImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "4");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
        Button itemButton4 = (Button)findViewById(R.id.item_button_4);
        itemButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "4");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });

        // Last item. A sixth would need its own view ids and an asset for type "2" and index "6",
        // or the preview stays empty.
        ImageButton itemImage5 = (ImageButton)findViewById(R.id.item_image_5);
        itemImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "5");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
        Button itemButton5 = (Button)findViewById(R.id.item_button_5);
        itemButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainMenuActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "5");
                intent.putExtra("yvv7wskk", getString(R.string.item_name));
                intent.putExtra("yvv7wskknum", "2");

                MainMenuActivity.this.startActivity(intent);

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for any item, matched or not; a failure to open the link or to show the
        // dialog is caught and dropped, so the menu leaves the screen as it was.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_open_link:
                Uri url = Uri.parse(getString(R.string.link_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // no app can open the link; ignore
                }
                break;
            case R.id.action_consent:
                try {
                    showConsentDialog(null);
                } catch (Exception e) {
                    // dialog could not be shown; ignore
                }
                break;
        }
        return true;
    }
}
