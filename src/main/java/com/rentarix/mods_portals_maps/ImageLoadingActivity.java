/*
 * Shows one chosen item's preview image from the app assets and, when Start is pressed, runs a
 * timed two-stage progress sequence on a background thread. That thread posts each percent to the
 * screen through a Handler on the main thread. The three string extras read in onCreate pick the
 * asset image, label the title and status lines, and are passed on unchanged to
 * PortalDetailActivity when Done is pressed. The progress field is shared by the worker thread,
 * the posted runnables and the Done handler. onCreate also shows the rating dialog on the first
 * launch only, and the options menu opens a link or a consent dialog.
 */
package com.rentarix.mods_portals_maps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {
    /**
     * Asset index, display name and asset type from the launching intent; all three are forwarded
     * to the next screen exactly as received.
     */
    String imageIndex;
    String itemName;
    String imageType;
    private TextView titleText;
    private Button startButton;
    private Button doneButton;
    private ProgressBar progressBar;
    private TextView statusText;

    /**
     * File and key for the one-time rating dialog flag; the gidipir pair below marks that the
     * consent dialog was answered.
     */
    private static final String SHARED_MYPREFS_RATINGTOUSSHOWED = "ratingtous_d_showed";
    public static final String MYPREFS_RATINGTOUS = "ratingtous_pref";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";

    /**
     * Percent of the current stage, 0 to 100; volatile because the worker thread writes it while
     * runnables on the main thread read it.
     */
    private volatile int progress=0;
    /**
     * Created in a field initializer, which runs on the main thread, so everything posted to it
     * runs on the UI thread, where views may be changed.
     */
    private Handler handler=new Handler();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Passes the answer and the current time to StartAppSDK, then marks the dialog as answered;
     * commit writes synchronously before returning.
     */
    private void saveConsent(boolean consent){
        StartAppSDK.setUserConsent(ImageLoadingActivity.this,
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
        final View dview = getLayoutInflater().inflate(R.layout.consent_dialog,null);
        final Dialog dialog = new Dialog(ImageLoadingActivity.this, android.R.style.Theme_Light_NoTitleBar);

        dialog.setContentView(dview);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel saves a refusal only when a callback was given; the menu passes null,
                // so cancelling from there closes the dialog and stores nothing.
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


    /**
     * Returns null when the asset cannot be opened, because the IOException is only printed; a
     * file that opens but cannot be decoded also gives null from BitmapFactory.
     */
    public static Bitmap loadBitmap(Context context, String picName){
        Bitmap bmp =null;
        AssetManager am = context.getResources().getAssets();
        InputStream is;
        try {
            is = am.open(picName);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loading);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These are the keys the lists send. Any value may be null if the activity is
        // started without them.
        imageIndex =getIntent().getStringExtra("wtsae9epiogjjhza");
        itemName =getIntent().getStringExtra("yvv7wskk");
        imageType=getIntent().getStringExtra("yvv7wskknum");
        titleText = (TextView) findViewById(R.id.title_text);
        // A missing extra is concatenated as the text "null" after the prefix.
        titleText.setText(getString(R.string.title_prefix)+" "+itemName);
        startButton = (Button) findViewById(R.id.start_button);
        statusText = (TextView) findViewById(R.id.status_text);
        doneButton=(Button) findViewById(R.id.done_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        doneButton.setVisibility(View.INVISIBLE);
        ImageView previewImage=(ImageView)findViewById(R.id.preview_image);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The asset name is the fixed prefix, then imageType, then imageIndex, so type "2" and
        // index "3" end in "23.jpg"; with a null extra the name contains "null", the open fails
        // and the view gets a null bitmap.
        previewImage.setImageBitmap(loadBitmap(ImageLoadingActivity.this,"big/ke69ku6xxc"+imageType+imageIndex+".jpg"));
        previewImage.setAdjustViewBounds(true);
        // Runs off the main thread, so it may sleep, and every view change goes through
        // handler.post. Total run: about 0.7 s, then 100 steps, then about 1.7 s, then 100 more
        // steps.
        final Runnable progressTask = new Runnable() {
            @Override
            public void run(){
                //short wait before starting
                SystemClock.sleep(703);
                //first part
                while(progress<100){
                    // Each step waits 7 ms plus 1 to 351 ms, so 8 to 358 ms a step and 0.8 to 35.8
                    // s for the stage.
                    progress++;
                    Random random=new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(random.nextInt(351)+1);
                    // The runnable reads progress when it runs, not when it is posted, so the
                    // number shown may already be ahead of the step that posted it.
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            statusText.setText(String.valueOf(progress)+getString(R.string.first_stage_status)+" "+itemName);
                        }
                    });
                }
                // Posted after the last step's update, and the handler runs posts in order, so
                // "100% OK" replaces the final percent text.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        statusText.setText("100% OK");
                    }
                });
                //another wait
                SystemClock.sleep(1682);
                //second part
                progress=0;
                // progress was just reset on the worker thread, so the second loop counts from 1
                // again; the bar hidden at the end of stage one is shown again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                while(progress<100){
                    progress++;
                    Random random=new Random();

                    SystemClock.sleep(4);
                    // Here the wait is 4 ms plus 1 to 176 ms, so 5 to 180 ms a step and 0.5 to 18
                    // s for the stage.
                    SystemClock.sleep(random.nextInt(176)+1);
                    handler.post(new Runnable(){
                        @Override
                        public void run(){
                            statusText.setText(String.valueOf(progress)+getString(R.string.second_stage_status)+" "+itemName);
                        }
                    });
                }
                // Only this last post makes Done visible, and it sets progress back to 0 on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // when the process is over...
                        statusText.setText("100% OK");
                        progress=0;
                        doneButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };
        // Disabling Start keeps a second worker thread from starting while one runs, since both
        // would share progress.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setBackgroundResource(R.drawable.start_button_busy);
                progressBar.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                doneButton.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.VISIBLE);
                new Thread(progressTask).start();   //start the progress bar
            }
        });
        // Done is visible only after the worker's last post, so this reset runs with no stage in
        // progress. It restores the idle Start button and opens PortalDetailActivity with the same
        // three extras, and it leaves this screen on the back stack.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress=0;
                startButton.setBackgroundResource(R.drawable.start_button_idle);
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                statusText.setText("");
                Intent intent=new Intent(ImageLoadingActivity.this, PortalDetailActivity.class);
                intent.putExtra("wtsae9epiogjjhza", imageIndex);
                intent.putExtra("yvv7wskk", itemName);
                intent.putExtra("yvv7wskknum",imageType);
                startActivity(intent);
            }
        });

        // The flag is written right after show(), so the rating dialog appears only on the first
        // onCreate that finds no flag, whatever the user then does in it.
        if (!getSharedPreferences(MYPREFS_RATINGTOUS, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_RATINGTOUSSHOWED, false)) {

            RateMeDialog rateMeDialog =

                    new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))

                            .setIconCloseColorFilter(getResources().getColor(R.color.dialog_background))

                            .setHeaderBackgroundColor(getResources().getColor(R.color.dialog_header))

                            .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.rate_button))

                            .setRateButtonTextColor(getResources().getColor(R.color.dialog_text))

                            .setRateButtonBackgroundColor(getResources().getColor(R.color.rate_button))

                            .showAppIcon(R.mipmap.ic_launcher)

                            .setDefaultNumberOfStars(5)

                            .setBodyTextColor(getResources().getColor(R.color.dialog_text))

                            .setBodyBackgroundColor(getResources().getColor(R.color.dialog_background))

                            .build();

            rateMeDialog.show(getFragmentManager(), "custom-dialog");

            // save show result to not show again
            getSharedPreferences(MYPREFS_RATINGTOUS, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_RATINGTOUSSHOWED, true).commit();
        }
        StartAppAd.enableAutoInterstitial();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not matched below; the try blocks drop any
        // exception from starting the viewer or showing the dialog.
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
