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
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends AppCompatActivity {
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tn9wl2fifss, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(MainActivity.this, "pas", System.currentTimeMillis(), consent);
        SharedPreferences sp = getSharedPreferences(MYPREFS_GIDIPIR_INFO, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

    private void showConsentDialog(final Runnable callback) {

        View view = getLayoutInflater().inflate(R.layout.ldvwrnr, null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) {
                    callback.run();
                    MainActivity.this.saveConsent(false);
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
                MainActivity.this.saveConsent(true);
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
                MainActivity.this.saveConsent(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.y8hnkd4b85ed7wspq);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((ImageButton) findViewById(R.id.Xuhgnc4nzv)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "1");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.Pjawzz3xpuq2kz)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "1");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });

        ((ImageButton) findViewById(R.id.Zd7qudg3y)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "2");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.fwb39e6uzc04bp0d)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "2");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });

        ((ImageButton) findViewById(R.id.kh5jjwehw)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "3");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.Wy4sj2y62fsohfh)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "3");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });


        ((ImageButton) findViewById(R.id.Udmt1kcssnc0)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "4");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.Nmrjfg3csgbrto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "4");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });

        ((ImageButton) findViewById(R.id.psqrgpgyrhbr)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "5");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.Upppoxpmm)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                intent.putExtra("wtsae9epiogjjhza", "5");
                intent.putExtra("yvv7wskk", getString(R.string.Mewqxu69g3q));
                intent.putExtra("yvv7wskknum", "3");
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Qin7nztko1n: {
                Uri uri = Uri.parse(getString(R.string.Gwbe4lshjwic));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
            case R.id.Qzaokrigpg2xbit: {
                try {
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
