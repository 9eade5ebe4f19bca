/*
 * Stand-in for the StartApp ad SDK's splash settings, which no registry here serves.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { DEEP_BLUE }

    private Theme theme;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public Theme getTheme() {
        return theme;
    }
}
