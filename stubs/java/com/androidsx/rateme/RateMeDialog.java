/*
 * Small replacement for the rate-me dialog library, which no registry here serves; written from
 * its one caller in ImageLoadingActivity. A header with the app's icon, name and a close icon, a
 * body with a rating bar and a button that opens the app's store page. Views are made in code.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String ICON_CLOSE_COLOR = "iconCloseColor";
    private static final String HEADER_BACKGROUND = "headerBackground";
    private static final String BODY_BACKGROUND = "bodyBackground";
    private static final String BODY_TEXT_COLOR = "bodyTextColor";
    private static final String RATE_BUTTON_BACKGROUND = "rateButtonBackground";
    private static final String RATE_BUTTON_PRESSED = "rateButtonPressed";
    private static final String RATE_BUTTON_TEXT_COLOR = "rateButtonTextColor";
    private static final String APP_ICON = "appIcon";
    private static final String STARS = "stars";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setIconCloseColorFilter(int color) {
            args.putInt(ICON_CLOSE_COLOR, color);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_BACKGROUND, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(RATE_BUTTON_PRESSED, color);
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            args.putInt(RATE_BUTTON_TEXT_COLOR, color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(RATE_BUTTON_BACKGROUND, color);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt(APP_ICON, iconResId);
            return this;
        }

        public Builder setDefaultNumberOfStars(int stars) {
            args.putInt(STARS, stars);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_BACKGROUND, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Bundle args = getArguments();
        final String appName = args.getString(APP_NAME);

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND, Color.DKGRAY));
        if (args.containsKey(APP_ICON)) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(args.getInt(APP_ICON));
            header.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(appName);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt(ICON_CLOSE_COLOR, Color.WHITE));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(close);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND, Color.WHITE));
        body.addView(header);
        TextView message = new TextView(context);
        message.setText("If you enjoy " + appName + ", please rate it.");
        message.setTextColor(args.getInt(BODY_TEXT_COLOR, Color.BLACK));
        body.addView(message);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(args.getInt(STARS, 5));
        body.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setTextColor(args.getInt(RATE_BUTTON_TEXT_COLOR, Color.BLACK));
        int rateBackground = args.getInt(RATE_BUTTON_BACKGROUND, Color.LTGRAY);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt(RATE_BUTTON_PRESSED, rateBackground)));
        states.addState(new int[]{}, new ColorDrawable(rateBackground));
        rate.setBackground(states);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ignored) {
                }
                dismiss();
            }
        });
        body.addView(rate);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        return dialog;
    }
}
