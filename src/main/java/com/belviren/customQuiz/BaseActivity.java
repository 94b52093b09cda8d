/*
 * A base activity that applies the saved theme, plays a slide transition chosen by the activity
 * that launched it, and sizes a parent layout to the screen width. onCreate must run first: it
 * fills in the public fields and theme that the other methods and subclasses use. Every launch
 * through this class adds a "slide" intent extra, which the next activity's onCreate reads back to
 * pick its entering animation. Each setContentView overload and each configuration change calls
 * setContentWidth, which resizes the view named by getParentLayoutID.
 */
package com.belviren.customQuiz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.customQuiz.preferences.SettingsPreferences;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;

/**
 * BaseActivity - this activity is used as the parent activity for all other activites
 *
 * This class holds a variety of common fields that can be used by subclasses
 *  as well as a variety of useful methods. See the individual methods for details.
 */
public class BaseActivity extends PermissionsBaseActivity {
    /**
     * These are null until onCreate sets them, so subclasses must call super.onCreate before
     * reading them.
     */
    public Context context;
    public Context staticContext;
    public Resources r;
    public SettingsPreferences settingsPrefs;

    /**
     * Sent as the "slide" extra: LEFT and RIGHT choose the matching slide animations, and NONE
     * turns the transition off. DEFAULT is never stored, so the system transition plays.
     */
    public enum SlideDirection {
        RIGHT,
        LEFT,
        DEFAULT,
        NONE
    }

    // this is a pre-requisite before using the preferences
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsPrefs = new SettingsPreferences(this);
        this.context = this;
        staticContext = getApplicationContext();
        this.r = getResources();

        // This is set before any subclass inflates its layout, so the stored theme is applied to
        // it.
        setTheme(settingsPrefs.getTheme().getThemeId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This installs an empty VM policy, which replaces any VM checks set earlier in the
            // process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("slide")) {
                SlideDirection slide = (SlideDirection) extras.get("slide");
                // The value must be non-null, or the switch throws.
                switch (slide) {
                    case LEFT:
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case RIGHT:
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        break;
                    case NONE:
                        overridePendingTransition(0, 0);
                        break;
                    case DEFAULT:
                        break;
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is resized only after the content is in place, because setContentWidth finds
        // it with findViewById.
        super.setContentView(layoutResID);
        setContentWidth();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setContentWidth();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setContentWidth();
    }

    /**
     * Go to the main activity after dismissing the current activity
     */
    public void mainMenu() {
        Intent i = new Intent(context, MainActivity.class);
        this.startActivity(i, SlideDirection.LEFT);
        // Calling finish means that pressing back in the main menu does not return to this
        // activity.
        finish();
    }

    /**
     * Add a background image to the window, behind the content view that is set before it
     */
    public void addBackgroundImage(int drawableID) {
        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) findViewById(android.R.id.content)).addView(iv, 0, params);
        iv.setImageResource(drawableID);
        iv.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Get the parent layout id of the current layout for setting the layout width.
     */
    public int getParentLayoutID() {
        // Returning 0 turns resizing off; subclasses override this to return the id of a
        // ViewGroup.
        return 0;
    }

    /**
     * Responsible for setting the layout's width depending on the device's display width
     */
    private void setContentWidth() {
        int parentID = getParentLayoutID();
        if (parentID == 0) return;

        // For a 1080x1920 px portrait screen at density 3, 450dp is 1350px and the minimum is
        // min(1350, 1080) = 1080. Then 0.9 × 1080 = 972 is raised to 1080, which is full width.
        // For a 2560 px wide landscape screen, the result is 2304.
        int MIN_TABLET_WIDTH_DP = 450; // the minimum layout width a layout should have
        float MIN_TABLET_WIDTH_PX = Math.min(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_TABLET_WIDTH_DP,
                        getResources().getDisplayMetrics()),
                getOrientationAdjustedWidth());

        double width = getOrientationAdjustedWidth() * .9;
        width = Math.max(width, MIN_TABLET_WIDTH_PX);

        // This view must exist in the current layout and already have layout params.
        ViewGroup parentLayout = (ViewGroup) findViewById(parentID);
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();

        params.width = (int) width;
        parentLayout.setLayoutParams(params);
    }

    /**
     * In many cases, the desired window width depends on the orientation.
     */
    public int getOrientationAdjustedWidth() {
        // In landscape this returns the longer side and in portrait the shorter side, so the
        // result is always the current horizontal extent in pixels.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
            return getWindowHeight();
        else
            return getWindowWidth();
    }


    public int getWindowHeight() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        // This returns the longer screen side, whatever the orientation.
        return Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }


    public int getWindowWidth() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        // This returns the shorter screen side, whatever the orientation.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }


    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
    }


    private int getOrientation() {
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // A square display counts as landscape.
        return width < height ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is recomputed for configuration changes that reach this activity without it
        // being recreated.
        setContentWidth();
    }

    public static File getDefaultDir() {
        return FileUtility.getDefaultStorageDirectory();
    }

    public int getCurrentTheme() {
        // This reads the preferences again, so it can differ from the theme applied in onCreate if
        // the setting has changed since.
        return settingsPrefs.getTheme().getThemeId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param intent who's class is the sub activity.
     */
    public void startActivity(Intent intent, SlideDirection slideDirection) {
        // slideDirection must not be null, or the new activity's switch throws.
        if (slideDirection != SlideDirection.DEFAULT)
            intent.putExtra("slide", slideDirection);

        // super is required here, because calling startActivity(intent) would re-enter the
        // override below and recurse.
        super.startActivity(intent);
    }

    public void startActivityForeign(Intent intent) {
        // This skips the slide extra entirely.
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Plain launches from subclasses slide RIGHT by default.
        startActivity(intent, SlideDirection.RIGHT);

    }
}
