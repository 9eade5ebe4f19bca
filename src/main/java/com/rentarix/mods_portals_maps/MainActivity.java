/*
 * Builds the start screen: it starts the StartApp ad SDK, fetches remote settings on a worker
 * thread, and wires buttons that open the other screens. The worker always ends by posting one
 * Bundle to responseHandler, holding the server's values or locale-based defaults when the request
 * fails. handleMessage copies those values into the fields and runs checkConsent. That either
 * shows the consent dialog or goes straight to the ad splash, and the splash callback may then
 * post the update dialog. The shown-flag preference uses the same file and key as
 * PortalDetailActivity, so an answer given on either screen stops the startup prompt.
 */
package com.rentarix.mods_portals_maps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned on the main thread in onCreate only after the worker thread has been started;
     * volatile lets the worker see that assignment while it waits in its loop.
     */
    volatile Handler responseHandler;
    /**
     * These five fields are written only in handleMessage. The worker's locals of the same names
     * shadow them, so the fields stay null until a message arrives.
     */
    String secondaryUrl;
    String dialogUrl;
    String dialogMessage;
    String dialogTitle;
    String countryFlag;
    /**
     * The same file name and key are used in PortalDetailActivity, so both activities read and
     * write one shared flag.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    @Override
    public void onBackPressed() {
        // Hands the back press to the ad SDK first, then falls through to the default handling.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource is used in PortalDetailActivity; returning true makes the menu
        // visible, and its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.tn9wl2fifss, menu);
        return true;
    }

    /**
     * The device locale's country is compared with this list exactly. A match makes the default
     * flag start with "1", and so requests consent; an empty country never matches.
     */
    String[] euCountryCodes = {
            "LT", "MC", "AT", "ME", "NO",
            "DK", "EE", "IT", "LV", "FI",
            "HR", "CY", "IE", "CZ", "YT",
            "RE", "MF", "BG", "PL", "NC",
            "TF", "AI", "BE", "FR", "DE",
            "GR", "BM", "AX", "SE", "GB",
            "VA", "JE", "GG", "PM", "GL",
            "GI", "HU", "PN", "SX", "AW",
            "CW", "SM", "BL", "SI", "ES",
            "FK", "MS", "GF", "GP", "TC",
            "IS", "LI", "EU", "SK", "SH",
            "AD", "MQ", "WF", "PF", "IO",
            "VG", "KY", "PT", "RO", "LU",
            "MT", "GS", "NL"
    };

    /**
     * Called from every button and cancel path of the consent dialog. Any answer, yes or no, marks
     * the dialog as shown so startup will not ask again. commit() writes synchronously.
     */
    private void recordConsent(boolean consentGiven) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consentGiven);
        SharedPreferences prefs = getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE);
        prefs.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

    /**
     * Both buttons run callback first, then record the answer, then dismiss: the first button
     * records consent as given, the second as refused. Callers on the menu and consent-button
     * paths pass null, so there only the record and dismiss take place.
     */
    private void showConsentDialog(final Runnable callback)
    {
        final View consentView = getLayoutInflater().inflate(R.layout.ldvwrnr, null);
        final Dialog consentDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        consentDialog.setContentView(consentView);
        // A cancel, such as the back key, runs callback and records a refusal only when a callback
        // was given. With the null callback from the menu and consent button, cancelling closes
        // the dialog and stores nothing.
        consentDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialogInterface)
            {
                if (callback != null)
                {
                    callback.run();
                    recordConsent(false);
                }
            }
        });
        ((Button)consentView.findViewById(R.id.Knialx4o)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                if (callback != null) {
                    callback.run();
                }
                recordConsent(true);
                consentDialog.dismiss();
            }
        });
        ((Button)consentView.findViewById(R.id.bmlt52by0bislygsg)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clickedView)
            {
                if (callback != null) {
                    callback.run();
                }
                recordConsent(false);
                consentDialog.dismiss();
            }
        });
        consentDialog.show();
    }

    /**
     * Once any answer is stored, callback runs at once whatever needConsent says. Otherwise the
     * dialog appears only when needConsent is true, and callback runs from one of its handlers.
     * callback must be non-null here, since it is run directly.
     */
    private void checkConsent(boolean needConsent, final Runnable callback)
    {
        SharedPreferences prefs = getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE);
        if (prefs.getBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, false)) {
            callback.run();
            return;
        }
        if (needConsent) {
            showConsentDialog(callback);
        } else {
            callback.run();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is started with the app id from resources; the automatic splash is turned off
        // here and shown explicitly later, only after the consent check in handleMessage.
        StartAppSDK.init(this, getString(R.string.gtlugxlshxv3), true);
        StartAppAd.disableSplash();


        // Runs on the worker thread. It ends by posting exactly one message with six values,
        // whether the request succeeded or not.
        Runnable loadFlagsRunnable = new Runnable() {
            @Override
            public void run() {
                String appIdStr = getString(R.string.Yoxfonr);
                // These locals start as empty strings and 0, which is exactly what handleMessage
                // receives when the request fails.
                String countryCode, countryFlag, secondaryUrl = "", dialogMessage = "", dialogTitle = "", dialogUrl = "";
                int responseValue = 0;

                // From API 24 the primary locale comes from the locale list; older versions read
                // the single configuration locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) countryCode = getResources().getConfiguration().getLocales().get(0).getCountry();
                else countryCode = getResources().getConfiguration().locale.getCountry();

                // Example: country "DE" is in the list, so the flag becomes "1:DE"; country "US"
                // gives "0:US".
                if (Arrays.asList(euCountryCodes).contains(countryCode)) countryFlag = "1";
                else countryFlag = "0";
                countryFlag = countryFlag + ":" + countryCode;

                HttpURLConnection urlConnection = null;

                URL fullUrl;
                try {
                    // The app id string is appended as query parameter i to the base URL from
                    // resources.
                    fullUrl = new URL(getString(R.string.fjzm83gbu) + "?i=" + appIdStr);
                    urlConnection = (HttpURLConnection) fullUrl.openConnection();
                    urlConnection.connect();
                    // Any status other than 200 drops the reply and keeps the locale-based
                    // defaults.
                    if (urlConnection.getResponseCode() != 200) {
                        urlConnection.disconnect();
                    } else {
                        try {
                            // Fourteen slots preset to "", so lines the server did not send read
                            // as empty strings rather than null. Only the first ten can be filled.
                            String[] responseLines = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                            BufferedReader linesReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            String currLine;
                            int currLineIndex = 0;

                            // Stops at end of stream or once ten lines are stored.
                            while (((currLine = linesReader.readLine()) != null) & (currLineIndex < 10)) {
                                responseLines[currLineIndex] = currLine;
                                currLineIndex++;
                            }
                            responseValue = Integer.parseInt(responseLines[0]);
                            if (responseValue != 0) {
                                dialogTitle = responseLines[3];
                                dialogMessage = responseLines[4];
                                dialogUrl = responseLines[5];
                                countryFlag = responseLines[1];
                                secondaryUrl = responseLines[2];
                            } else countryFlag = responseLines[1];
                        } finally {
                            urlConnection.disconnect();
                        }
                    }
                } catch (Exception ignored) {}

                // wait until the handler has been created on the main thread
                while (responseHandler == null) {}
                // These Bundle keys must match the ones read back in handleMessage.
                Message message = responseHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("vksjqarivg7qv13", dialogUrl);
                bundle.putString("L3pqkcu70bmeb", countryFlag);
                bundle.putString("nk0fr02yng0dib3x", secondaryUrl);
                bundle.putString("lsvwxzymqu99nl", dialogTitle);
                bundle.putInt("pcbstkipnz", responseValue);
                bundle.putString("f9cfsrkqa", dialogMessage);
                message.setData(bundle);
                responseHandler.sendMessage(message);
            }
        };

        // Reads the fields rather than the worker's locals, so it must run after handleMessage has
        // set them; it is posted only from the consent callback.
        final Runnable showUpdateDialog = new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(MainActivity.this);
                    }
                    builder.setTitle(dialogTitle)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse(dialogUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    try {
                                        // If no app can handle the URI, the exception is ignored
                                        // and the dialog just closes.
                                        startActivity(intent);
                                    } catch (Exception ignored) {}
                                }
                            }).setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage(dialogMessage).show();
                } catch (Exception ignored) {}
            }
        };

        // Used instead of starting the worker when no network is active. It cannot be cancelled,
        // and OK finishes the activity.
        final Runnable showErrorDialog = new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(MainActivity.this);
                    }
                    builder.setIcon(android.R.drawable.ic_dialog_info)
                            .setCancelable(false)
                            .setTitle(getString(R.string.Qvjfxjgjrx))
                            .setMessage(getString(R.string.Peief7o))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                } catch (Exception ignored) {}
            }
        };

        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. A non-null result does not
        // guarantee that the request succeeds, so failures still fall to the worker's catch.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            new Thread(loadFlagsRunnable).start();
        } else showErrorDialog.run();

        // The no-argument Handler binds to the creating thread's looper, here the main thread, so
        // handleMessage runs where dialogs and the splash may be shown. Without a network this
        // handler is still created but never receives a message.
        responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int responseValue = bundle.getInt("pcbstkipnz");
                dialogTitle = bundle.getString("lsvwxzymqu99nl");
                countryFlag = bundle.getString("L3pqkcu70bmeb");
                // Never null here, because the worker always puts a string, possibly empty, under
                // this key.
                final boolean doWeNeedConsent = countryFlag.startsWith("1");
                dialogMessage = bundle.getString("f9cfsrkqa");
                dialogUrl = bundle.getString("vksjqarivg7qv13");
                secondaryUrl = bundle.getString("nk0fr02yng0dib3x");
                checkConsent(doWeNeedConsent, new Runnable() {
                    @Override
                    public void run() {
                        StartAppAd.showSplash(MainActivity.this, savedInstanceState,new SplashConfig().setTheme(SplashConfig.Theme.DEEP_BLUE));
                        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(65));
                        StartAppAd.disableAutoInterstitial();
                        if(((responseValue == 3) & (dialogUrl.startsWith("mark")))){
                                new Handler().postDelayed(showUpdateDialog, 279L);
                        }
                    }
                });

            }

        };


        // The findViewById lookups below need this layout; by now the worker has already started,
        // or the error dialog has been shown.
        setContentView(R.layout.activity_main);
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

        // The remaining navigation buttons open their screens with no extras.
        Button btnShowMapList = (Button) findViewById(R.id.fvf6imr7t9);
        btnShowMapList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        Button btnShowModList = (Button) findViewById(R.id.Gq7he8eljripjwk);
        btnShowModList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
                startActivity(intent);
            }
        });

        Button btnPrivacy = (Button) findViewById(R.id.xwktwhpcnajnmizgw);
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        Button btnAbout = (Button) findViewById(R.id.Xtrz5qweixqqkm);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        Button buttonPlayMain = (Button) findViewById(R.id.prk6l5io);
        buttonPlayMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the URL from resources in whatever app handles ACTION_VIEW; if none can,
                // the exception is ignored.
                Uri uri = Uri.parse(getString(R.string.Gwbe4lshjwic));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {}
            }
        });

        Button btnConsent = (Button) findViewById(R.id.rmndfw9xujh);
        btnConsent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // With a null callback, each button only stores its answer and closes the
                    // dialog; cancelling stores nothing.
                    showConsentDialog(null);
                } catch (Exception ignored) {}
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu actions repeat a button from onCreate. Unknown ids are ignored, and true is
        // returned in every case.
        switch (item.getItemId()) {
            case R.id.Qin7nztko1n: {
                Uri uri = Uri.parse(getString(R.string.Gwbe4lshjwic));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception ignored) {}
                break;
            }

            case R.id.Qzaokrigpg2xbit: {
                try {
                    showConsentDialog(null);
                } catch (Exception ignored) {}
                break;
            }

        }
        return true;
    }

}
