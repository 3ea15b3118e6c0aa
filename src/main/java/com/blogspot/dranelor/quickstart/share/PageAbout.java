package com.blogspot.dranelor.quickstart.share;

import android.os.Build;
import android.os.Bundle;

import app.billing.AboutClickListener;
import app.billing.BaseActivity;

import com.blogspot.dranelor.quickstart.R;

import java.util.Locale;

import style.ThemeHelper;

/**
 * The About page: nine buttons, each handled by AboutClickListener with its index.
 */
public class PageAbout extends BaseActivity {

    /** This page's number, read by AboutClickListener. */
    public static int pageId;

    /** The buttons in AboutClickListener's order (0 user agreement ... 8 rate). */
    private static final int[] BUTTON_IDS = {
            R.id.btn_agreement, R.id.btn_blog, R.id.btn_share, R.id.btn_more_apps, R.id.btn_feedback,
            R.id.btn_store_page, R.id.btn_remove_ads, R.id.btn_app_settings, R.id.btn_rate};

    public PageAbout() {
        super("PageAbout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowStyle(this);
        setTitle(R.string.title_about);
        setContentView(R.layout.page_about);
        // Index i is the button's place in BUTTON_IDS, so reordering the array changes which
        // action each button runs.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            findViewById(BUTTON_IDS[i]).setOnClickListener(new AboutClickListener(this, i));
        }
    }

    /**
     * App and device lines for a feedback mail, one per line, as MainActivity.onStart logs them.
     */
    public String getServiceInfo() {
        // Each line is key:value and ends with a newline. The version is fixed text, not read from
        // the package.
        return "package:" + getPackageName() + "\n"
                + "ver:121" + "\n"
                + "sdk:" + Build.VERSION.SDK_INT + "\n"
                + "locale:" + Locale.getDefault() + "\n";
    }
}
