/*
 * Shows one full-size image from the app assets with a caption, chosen by the index, name and type
 * extras of the launching Intent. It carries its own copy of the consent dialog and writes the
 * same preference file and key as MainActivity, so an answer given here also stops the startup
 * prompt there. The options menu offers that dialog and a link from resources.
 */
package com.rentarix.mods_portals_maps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class PortalDetailActivity extends AppCompatActivity {

    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
    String imageIndex;
    String imageType;
    String itemName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tn9wl2fifss, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Any answer sets the shared shown-flag, which later makes MainActivity's startup check skip
     * its dialog.
     */
    private void recordConsent(boolean consentGiven) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consentGiven);
        SharedPreferences prefs = getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE);
        prefs.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

    /**
     * In this class it is called only with null, so each button just stores its answer and closes,
     * and a cancel stores nothing.
     */
    private void showConsentDialog(final Runnable callback) {
        final View consentView = getLayoutInflater().inflate(R.layout.ldvwrnr, null);
        final Dialog consentDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        consentDialog.setContentView(consentView);
        consentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.run();
                    recordConsent(false);
                }
            }
        });
        ((Button) consentView.findViewById(R.id.Knialx4o)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                if (callback != null) {
                    callback.run();
                }
                recordConsent(true);
                consentDialog.dismiss();
            }
        });
        ((Button) consentView.findViewById(R.id.bmlt52by0bislygsg)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                if (callback != null) {
                    callback.run();
                }
                recordConsent(false);
                consentDialog.dismiss();
            }
        });
        consentDialog.show();
    }

    // to load images from the assets
    public static Bitmap loadAsset(Context context, String assetPath) {
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ruvduwuacy3jyo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // По коду записи определяем, какую картинку нужно показать и добавляем нужный текст
        Intent intent = getIntent();
        // A missing extra comes back null and appears as "null" in both the caption and the asset
        // path.
        imageIndex = intent.getStringExtra("wtsae9epiogjjhza");
        itemName = intent.getStringExtra("yvv7wskk");
        imageType = intent.getStringExtra("yvv7wskknum");

        infoText = (TextView) findViewById(R.id.Nt2uazsztfn65jm);
        // The caption places the item name between two resource strings, joined by single spaces.
        infoText.setText(getString(R.string.r4x9dfef2a61)+" "+itemName+" "+getString(R.string.Plgxyufimt522));

        ImageView imageInPortalView = ((ImageView) findViewById(R.id.shtfxtyu));
        // FIT_CENTER combined with setAdjustViewBounds keeps the image's aspect ratio and lets the
        // view's bounds follow it.
        imageInPortalView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Example: type "2" and index "5" give the asset path "big/ke69ku6xxc25.jpg".
        imageInPortalView.setImageBitmap(loadAsset(this, "big/ke69ku6xxc"+imageType+imageIndex+".jpg"));
        imageInPortalView.setAdjustViewBounds(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Same two items as MainActivity's menu. Unknown ids fall through, and true is still
        // returned.
        switch (item.getItemId()) {

            case R.id.Qzaokrigpg2xbit: {
                try {
                    showConsentDialog(null);
                } catch (Exception ignored) {}
                break;
            }

            case R.id.Qin7nztko1n: {
                Uri uri = Uri.parse(getString(R.string.Gwbe4lshjwic));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {}
                break;
            }

        }
        return true;
    }


}
