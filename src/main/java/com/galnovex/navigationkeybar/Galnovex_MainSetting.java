/*
 * Settings screen for an overlay that draws rounded screen corners and a navigation bar, both run
 * by Galnovex_FrameworkService. Each control writes its value to Galnovex_DBSharePreference under
 * a string key, then calls startService with that key's name as the "EXTRA_MSG" extra, one start
 * per change. onCreate asks for overlay permission, prepares an interstitial ad, seeds default
 * settings and binds views; refreshViews copies stored values back into the controls. onResume
 * decides whether the service runs: it needs both overlay permission and the accessibility service
 * enabled. The overlayRequestPending flag links the permission request methods, onActivityResult
 * and onResume.
 */
package com.galnovex.navigationkeybar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_DBSharePreference;
import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_NavigationObject;
import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, checkbox toggles, seek bar moves and color picker
 * changes; each callback tells its sources apart by view id.
 */
public class Galnovex_MainSetting extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, ColorPicker.OnColorChangedListener {

    /**
     * Preset corner colors, indexed 0 to 5 by the second argument of selectColorForCorner; each
     * string is parsed with Color.parseColor when it is used.
     */
    String[] colorValues = {"#eac7c5", "#6b94c2", "#ded5c4", "#805894", "#000000", "#f4f6f7"};
    ColorPicker colorPicker;
    OpacityBar opacityBar;
    ValueBar valueBar;
    SeekBar radiusSeekBar, heightSeekBar, timerSeekBar;
    TextView radiusText, heightText, timerText;
    Switch optionSwitch;
    /**
     * Request code used by checkPermission; onActivityResult re-prompts through checkPermission
     * while permission is still missing.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Request code used by requestPermission from onResume; on return, onActivityResult shows the
     * accessibility guide or asks for the permission again.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE_NAVIGATION_BAR = 1234;
    /**
     * True while an overlay settings screen opened by this activity has not returned, so onResume
     * does not open a second one.
     */
    boolean overlayRequestPending;
    ImageView violetImage, blueImage, orangeImage, pinkImage, blackImage, whiteImage;

    /**
     * Preview of the navigation bar's three icons and its color swatch, filled from the
     * navigationList entry picked by NAVIGATION_TYPE.
     */
    ImageView naviItem1Image, naviItem2Image, naviItem3Image, navigationColorImage;
    CheckBox leftTopCheck, leftBottomCheck, rightTopCheck, rightBottomCheck;

    LinearLayout settingLayout, resetLayout, navigationLayout;
    TextView switchText, settingText, changeColorText, supportText, resetText;
    Dialog guideDialog;

    Context context;
    /**
     * Built in loadSettings and indexed by the stored NAVIGATION_TYPE; also passed to the list
     * dialog in showNavigationBarOption.
     */
    ArrayList<Galnovex_NavigationObject> navigationList;

    Galnovex_DBSharePreference prefs;

    int colorIndex = 0;
    /**
     * Created once in initViews and reused for every start, so extras build up on it; putting
     * "EXTRA_MSG" again replaces the previous value. For example, after a radius change the intent
     * carries "CORNER_RADIUS" until the next change.
     */
    Intent serviceIntent;

    private InterstitialAd interstitialAd;

    String[] productIds = {"donatecoint", "noads"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.galnovex_activity_main_setting);
        // Sets overlayRequestPending when it opens the settings screen, so the first onResume does
        // not open a second one.
        checkPermission();
        initFBInterstitial(this);
        loadFBInterstitial();
        // prefs must exist before initViews, because loadSettings and refreshViews read it at
        // once.
        prefs = new Galnovex_DBSharePreference(this);
        colorIndex = 0;
        initViews();

    }


    /**
     * Adds the extra only when both strings are non-null and non-empty, but starts the service in
     * every case. A call with nulls, as in onResume, restarts the service with whatever extra the
     * shared intent last held. serviceIntent is set in initViews, so this must not be called
     * before then.
     */
    void sendExtraToService(String data, String typeAction) {
        if (data != null && typeAction != null && !data.equals("") && !typeAction.equals("")) {
            serviceIntent.putExtra(data, typeAction);
        }
        startService(serviceIntent);
    }

    /**
     * Builds the navigation presets, then writes the first-run defaults. A value of -1 from
     * getIntItem is treated as "not yet written", so the defaults are written only while INIT_DB
     * is unset.
     */
    void loadSettings() {
        Galnovex_InitDBNavigation initDBNavigation = new Galnovex_InitDBNavigation();
        initDBNavigation.initialDataNavigation();
        navigationList = initDBNavigation.getList();
        if (prefs.getIntItem("INIT_DB") == -1) {
            prefs.addIntItem("INIT_DB", 1);
            prefs.addBoolItem("STATE_OF_NAVIGATION", true);
            prefs.addIntItem("CORNER_RADIUS", 70);
            prefs.addIntItem("TIMER_RADIUS", 5);
            prefs.addIntItem("CORNER_COLOR", Color.BLACK);
            prefs.addBoolItem("CORNER_BOTTOM_LEFT", true);
            prefs.addBoolItem("CORNER_BOTTOM_RIGHT", true);
            prefs.addBoolItem("CORNER_TOP_LEFT", true);
            prefs.addBoolItem("CORNER_TOP_RIGHT", true);
            prefs.addIntItem("NAVIGATION_TYPE", 0);
            prefs.addIntItem("NAVIGATION_COLOR", getResources().getColor(R.color.colorTransperentDark));
            prefs.addIntItem("NAVIGATION_ALPHA", 150);
            prefs.addIntItem("REWARED_ADS", 0);
        }

        // Checked separately from INIT_DB, so a store that already has INIT_DB still gets a height
        // value.
        if (prefs.getIntItem("NAVIGATION_HEIGHT") == -1) {
            prefs.addIntItem("NAVIGATION_HEIGHT", 5);
        }

    }


    /**
     * loadSettings runs first because refreshViews needs both prefs and navigationList.
     * refreshViews runs before any listener is attached, so filling the controls here saves
     * nothing and sends nothing to the service.
     */
    void initViews() {
        loadSettings();
        context = this;
        serviceIntent = new Intent(this, Galnovex_FrameworkService.class);
        colorPicker = findViewById(R.id.colorPicker);
        opacityBar = findViewById(R.id.seekbarOpacity);
        valueBar = findViewById(R.id.seekbarColor);

        radiusSeekBar = findViewById(R.id.radius);
        heightSeekBar = findViewById(R.id.radiusHeight);
        timerSeekBar = findViewById(R.id.timerShow);

        radiusText = findViewById(R.id.textRadius);
        heightText = findViewById(R.id.textRadiusHeight);
        timerText = findViewById(R.id.textTimerShow);
        optionSwitch = findViewById(R.id.option);

        settingLayout = findViewById(R.id.setting);
        resetLayout = findViewById(R.id.reset);
        switchText = findViewById(R.id.textSwitch);
        settingText = findViewById(R.id.textSetting);
        changeColorText = findViewById(R.id.textChangeColor);
        supportText = findViewById(R.id.textSupport);
        resetText = findViewById(R.id.textReset);

        navigationColorImage = findViewById(R.id.colorNavigation);

        violetImage = findViewById(R.id.violet);
        blueImage = findViewById(R.id.blue);
        pinkImage = findViewById(R.id.pink);
        orangeImage = findViewById(R.id.orange);
        blackImage = findViewById(R.id.black);
        whiteImage = findViewById(R.id.white);

        naviItem1Image = findViewById(R.id.imgNaviItem1);
        naviItem2Image = findViewById(R.id.imgNaviItem2);
        naviItem3Image = findViewById(R.id.imgNaviItem3);

        leftTopCheck = findViewById(R.id.lefttop);
        leftBottomCheck = findViewById(R.id.leftbottom);
        rightTopCheck = findViewById(R.id.righttop);
        rightBottomCheck = findViewById(R.id.rightbottom);
        navigationLayout = findViewById(R.id.imgNavigation);

        refreshViews();

        // Text sizes depend on orientation. Any other orientation value matches neither branch and
        // keeps the layout's sizes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            supportText.setTextSize(14);
            changeColorText.setTextSize(14);
            settingText.setTextSize(14);
            switchText.setTextSize(16);
            resetText.setText(Html.fromHtml(getString(R.string.reset)));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportText.setTextSize(12);
            changeColorText.setTextSize(12);
            settingText.setTextSize(12);
            switchText.setTextSize(14);
            resetText.setText("Reset initial data.");

        }


        // Attaching both bars makes them follow the picker. The old center color is set to the
        // current one, so the picker starts with both halves the same.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setOldCenterColor(colorPicker.getColor());
        colorPicker.setOnColorChangedListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        heightSeekBar.setOnSeekBarChangeListener(this);
        timerSeekBar.setOnSeekBarChangeListener(this);

        settingLayout.setOnClickListener(this);
        pinkImage.setOnClickListener(this);
        violetImage.setOnClickListener(this);
        blueImage.setOnClickListener(this);
        orangeImage.setOnClickListener(this);
        blackImage.setOnClickListener(this);
        whiteImage.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);

        leftBottomCheck.setOnCheckedChangeListener(this);
        leftTopCheck.setOnCheckedChangeListener(this);
        rightBottomCheck.setOnCheckedChangeListener(this);
        rightTopCheck.setOnCheckedChangeListener(this);
        navigationColorImage.setOnClickListener(this);


    }

    /**
     * Pushes every stored setting into the controls. Later calls, after the listeners are
     * attached, can fire onProgressChanged or onCheckedChanged for each control whose value really
     * changes.
     */
    void refreshViews() {

        int cornerRadius = prefs.getIntItem("CORNER_RADIUS");
        int timerSeconds = prefs.getIntItem("TIMER_RADIUS");
        int navigationHeight = prefs.getIntItem("NAVIGATION_HEIGHT");

        radiusSeekBar.setProgress(cornerRadius);
        // Integer division shows tenths of the stored radius. For example, 70 gives "7", and 75
        // also gives "7".
        radiusText.setText(cornerRadius / 10 + "");
        timerSeekBar.setProgress(timerSeconds);
        timerText.setText(timerSeconds + "s");

        heightSeekBar.setProgress(navigationHeight);
        heightText.setText(navigationHeight + "");


        if (prefs.getBoolItem("STATE_OF_NAVIGATION")) {
            optionSwitch.setChecked(true);
            switchText.setText("ON");
        } else {
            optionSwitch.setChecked(false);
            switchText.setText("OFF");
        }

        if (prefs.getBoolItem("CORNER_TOP_LEFT")) {
            leftTopCheck.setChecked(true);
        } else {
            leftTopCheck.setChecked(false);
        }

        if (prefs.getBoolItem("CORNER_TOP_RIGHT")) {
            rightTopCheck.setChecked(true);
        } else {
            rightTopCheck.setChecked(false);
        }

        if (prefs.getBoolItem("CORNER_BOTTOM_LEFT")) {
            leftBottomCheck.setChecked(true);
        } else {
            leftBottomCheck.setChecked(false);
        }

        if (prefs.getBoolItem("CORNER_BOTTOM_RIGHT")) {
            rightBottomCheck.setChecked(true);
        } else {
            rightBottomCheck.setChecked(false);
        }

        // Only the black case highlights a swatch here. Any other stored color sets the picker and
        // value bar but leaves every swatch at its current background.
        if (prefs.getIntItem("CORNER_COLOR") == Color.BLACK) {
            blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack_focus));
            colorPicker.setColor(Color.BLACK);
            valueBar.setColor(Color.BLACK);
        } else {
            colorPicker.setColor(prefs.getIntItem("CORNER_COLOR"));
            valueBar.setColor(prefs.getIntItem("CORNER_COLOR"));
        }


        int navigationType = prefs.getIntItem("NAVIGATION_TYPE");
        if (navigationList != null && navigationList.get(navigationType) != null && navigationType < navigationList.size()) {
            navigationLayout.setBackgroundResource(navigationList.get(navigationType).getColor());
            naviItem1Image.setImageResource(navigationList.get(navigationType).getSrcItem1());
            naviItem2Image.setImageResource(navigationList.get(navigationType).getSrcItem2());
            naviItem3Image.setImageResource(navigationList.get(navigationType).getSrcItem3());
            // This stored color replaces the background resource set from the preset above, so the
            // preview shows the user's chosen color.
            navigationLayout.setBackgroundColor(prefs.getIntItem("NAVIGATION_COLOR"));


        }

    }

    @Override
    public void onClick(View view) {
        // clearColor resets the other swatches first, so only the one chosen below ends up with a
        // focus drawable. For views that are not swatches it does nothing.
        clearColor(view);
        switch (view.getId()) {
            case R.id.pink:
                // The middle argument indexes colorValues; the drawable is the focused look for
                // the clicked swatch.
                selectColorForCorner(pinkImage, 0, R.drawable.colorpink_focus);
                break;
            case R.id.blue:
                selectColorForCorner(blueImage, 1, R.drawable.colorblue_focus);
                break;
            case R.id.orange:
                selectColorForCorner(orangeImage, 2, R.drawable.colororange_focus);
                break;
            case R.id.violet:
                selectColorForCorner(violetImage, 3, R.drawable.colorviolet_focus);
                break;
            case R.id.black:
                selectColorForCorner(blackImage, 4, R.drawable.colorblack_focus);
                break;
            case R.id.white:
                selectColorForCorner(whiteImage, 5, R.drawable.colorwhite_focus);
                break;

            case R.id.setting:
                toggleNavigation();
                break;
            case R.id.reset:
                showResetDialog();
                break;
            case R.id.colorNavigation:
                showColorNavigationDialog();
                break;
            case R.id.imgNavigation:
                showNavigationBarOption();
                break;
        }
    }

    /**
     * Writes the same values as the first-run block in loadSettings, plus the height, so the two
     * lists must be kept in step. All swatches are set to unfocused, then refreshViews highlights
     * black again because CORNER_COLOR is now Color.BLACK.
     */
    void resetToDefaults() {
        prefs.addBoolItem("STATE_OF_NAVIGATION", true);
        prefs.addIntItem("CORNER_RADIUS", 70);
        prefs.addIntItem("TIMER_RADIUS", 5);
        prefs.addIntItem("CORNER_COLOR", Color.BLACK);
        prefs.addBoolItem("CORNER_BOTTOM_LEFT", true);
        prefs.addBoolItem("CORNER_BOTTOM_RIGHT", true);
        prefs.addBoolItem("CORNER_TOP_LEFT", true);
        prefs.addBoolItem("CORNER_TOP_RIGHT", true);
        prefs.addIntItem("NAVIGATION_TYPE", 0);
        prefs.addIntItem("NAVIGATION_COLOR", getResources().getColor(R.color.colorTransperentDark));
        prefs.addIntItem("NAVIGATION_ALPHA", 150);
        prefs.addIntItem("REWARED_ADS", 0);

        prefs.addIntItem("NAVIGATION_HEIGHT", 5);

        violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
        orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
        blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
        blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
        whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
        pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));

        // Listeners are attached by now, so controls whose values change here also save and notify
        // through their own callbacks.
        refreshViews();

        // Each call replaces the single extra on the shared intent and starts the service again,
        // so this sends ten separate starts, one per key, in this order.
        sendExtraToService("EXTRA_MSG", "STATE_OF_NAVIGATION");
        sendExtraToService("EXTRA_MSG", "NAVIGATION_TYPE");
        sendExtraToService("EXTRA_MSG", "CORNER_RADIUS");
        sendExtraToService("EXTRA_MSG", "CORNER_COLOR");
        sendExtraToService("EXTRA_MSG", "NAVIGATION_COLOR");
        sendExtraToService("EXTRA_MSG", "TIMER_RADIUS");
        sendExtraToService("EXTRA_MSG", "CORNER_BOTTOM_LEFT");
        sendExtraToService("EXTRA_MSG", "CORNER_TOP_LEFT");
        sendExtraToService("EXTRA_MSG", "CORNER_BOTTOM_RIGHT");
        sendExtraToService("EXTRA_MSG", "CORNER_TOP_RIGHT");

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Each corner checkbox id maps to one boolean key, which saveBoolSetting stores and then
        // announces.
        switch (compoundButton.getId()) {
            case R.id.lefttop:
                saveBoolSetting(isChecked, "CORNER_TOP_LEFT");
                break;

            case R.id.righttop:
                saveBoolSetting(isChecked, "CORNER_TOP_RIGHT");
                break;
            case R.id.leftbottom:
                saveBoolSetting(isChecked, "CORNER_BOTTOM_LEFT");
                break;
            case R.id.rightbottom:
                saveBoolSetting(isChecked, "CORNER_BOTTOM_RIGHT");
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.radius) {
            radiusText.setText((progress / 10) + "");
            prefs.addIntItem("CORNER_RADIUS", progress);
            sendExtraToService("EXTRA_MSG", "CORNER_RADIUS");
        } else if (seekBar.getId() == R.id.timerShow) {
            if (progress == 0) {
                timerText.setText(progress + "s");
                Toast.makeText(this, "Show Mode Forever!", Toast.LENGTH_LONG).show();
            } else if (prefs.getIntItem("TIMER_RADIUS") == 0) {
                Toast.makeText(this, "Hide Mode!", Toast.LENGTH_LONG).show();
            }
            timerText.setText(progress + "s");
            prefs.addIntItem("TIMER_RADIUS", progress);
            sendExtraToService("EXTRA_MSG", "TIMER_RADIUS");
        } else if (seekBar.getId() == R.id.radiusHeight) {
            heightText.setText(progress + "");
            prefs.addIntItem("NAVIGATION_HEIGHT", progress);
            sendExtraToService("EXTRA_MSG", "NAVIGATION_HEIGHT");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorChanged(int color) {
        prefs.addIntItem("CORNER_COLOR", colorPicker.getColor());
        sendExtraToService("EXTRA_MSG", "CORNER_COLOR");
    }


    @Override
    protected void onResume() {

        // The order matters. Without overlay permission, the overlay settings screen opens unless
        // one is already open. With the permission but without the accessibility service enabled,
        // the service is stopped and the guide shown. Only with both is the service started.
        if (!Galnovex_Utils.canDrawOverlays(this)) {
            // The flag set by checkPermission in onCreate is still true on the first onResume, so
            // the settings screen opened there is not opened twice; onActivityResult clears it.
            if (!overlayRequestPending) requestPermission(OVERLAY_PERMISSION_REQ_CODE_NAVIGATION_BAR);
        } else {
            if (isAccessibilityEnabled()) {
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
                // Restarts the service with the last extra left on the shared intent, which is
                // none on a fresh activity.
                sendExtraToService(null, null);
            } else {
                // serviceIntent is null only before initViews has run.
                if (serviceIntent != null) stopService(serviceIntent);
                showAccessibilityGuide();
            }
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The subclass turns any setCanceledOnTouchOutside call into a no-op. Only Yes changes data:
     * it resets every setting and notifies the service before closing.
     */
    void showResetDialog() {
        final Dialog dialog = new Dialog(this) {
            @Override
            public void setCanceledOnTouchOutside(boolean cancel) {
                //preventing dialog canceling
            }
        };

        // requestFeature must run before setContentView on the dialog's window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.galnovex_custome_dialog_ressetdata);
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

        final Button btnYes = dialog.findViewById(R.id.btnYes);
        final Button btnNo = dialog.findViewById(R.id.btnNo);

        dialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToDefaults();
                dialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Lets the user pick the navigation bar's color and alpha. The preview strip starts from the
     * stored NAVIGATION_COLOR, and the button only closes the dialog.
     */
    void showColorNavigationDialog() {
        final Dialog dialog = new Dialog(this) {
            @Override
            public void setCanceledOnTouchOutside(boolean cancel) {
                //preventing dialog canceling
            }
        };

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.galnovex_color_navigation_pallet);
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

        final Button btnYes = dialog.findViewById(R.id.btnYes);
        ColorSeekBar colorSeekBar = dialog.findViewById(R.id.seekBarColorNavigation);
        final LinearLayout imgNavigationPallet = dialog.findViewById(R.id.imgNavigationPallet);
        imgNavigationPallet.setBackgroundColor(prefs.getIntItem("NAVIGATION_COLOR"));
        dialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The seek bar is seeded before its listener is attached, so seeding it does not save or
        // notify.
        colorSeekBar.setColor(prefs.getIntItem("NAVIGATION_COLOR"));
        colorSeekBar.setAlphaBarPosition(prefs.getIntItem("NAVIGATION_ALPHA"));
        colorSeekBar.setShowAlphaBar(true);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Only NAVIGATION_COLOR is announced to the service.
                imgNavigationPallet.setBackgroundColor(color);
                // The main screen preview follows at once, so it matches the stored color without
                // a refresh.
                navigationLayout.setBackgroundColor(color);
                prefs.addIntItem("NAVIGATION_COLOR", color);
                prefs.addIntItem("NAVIGATION_ALPHA", alphaBarPosition);
                sendExtraToService("EXTRA_MSG", "NAVIGATION_COLOR");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens the preset list dialog with the shared navigationList. The follow-up runs only when
     * the dialog is cancelled, not when it is just dismissed. It then reads whatever
     * NAVIGATION_TYPE holds at that moment.
     */
    private void showNavigationBarOption() {
        final Galnovex_ListNavigationBar listDialog = new Galnovex_ListNavigationBar(this, navigationList);
        listDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        listDialog.show();

        listDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                int navigationType = prefs.getIntItem("NAVIGATION_TYPE");
                // The preview and service are updated only while the bar is switched on; with it
                // off, the choice stays stored but is not announced here.
                if (prefs.getBoolItem("STATE_OF_NAVIGATION") && listDialog != null && navigationList != null && navigationList.get(navigationType) != null) {
                    navigationLayout.setBackgroundColor(prefs.getIntItem("NAVIGATION_COLOR"));

                    naviItem1Image.setImageResource(navigationList.get(navigationType).getSrcItem1());
                    naviItem2Image.setImageResource(navigationList.get(navigationType).getSrcItem2());
                    naviItem3Image.setImageResource(navigationList.get(navigationType).getSrcItem3());
                    sendExtraToService("EXTRA_MSG", "NAVIGATION_TYPE");
                }
            }
        });
    }

    /**
     * Highlights the swatch, moves the picker and value bar to the preset, stores it as
     * CORNER_COLOR and notifies the service. For example, index 4 resolves colorValues[4].
     */
    private void selectColorForCorner(View view, int positionColor, int drawableId) {
        view.setBackground(getResources().getDrawable(drawableId));
        colorPicker.setColor(Color.parseColor(colorValues[positionColor]));
        valueBar.setColor(Color.parseColor(colorValues[positionColor]));
        prefs.addIntItem("CORNER_COLOR", Color.parseColor(colorValues[positionColor]));

        sendExtraToService("EXTRA_MSG", "CORNER_COLOR");
    }

    /**
     * For a swatch id, resets the other five swatches to their unfocused drawables. The clicked
     * swatch is left for selectColorForCorner to give its focused drawable.
     */
    private void clearColor(View view) {
        switch (view.getId()) {
            case R.id.pink:
                violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
                orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
                blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
                blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
                whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
                break;
            case R.id.violet:
                orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
                pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));
                blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
                blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
                whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
                break;
            case R.id.orange:
                violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
                pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));
                blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
                blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
                whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
                break;
            case R.id.blue:
                violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
                orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
                pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));
                blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
                whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
                break;
            case R.id.black:
                orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
                blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
                pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));
                violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
                whiteImage.setBackground(getResources().getDrawable(R.drawable.colorwhite));
                break;
            case R.id.white:
                orangeImage.setBackground(getResources().getDrawable(R.drawable.colororange));
                blueImage.setBackground(getResources().getDrawable(R.drawable.colorblue));
                pinkImage.setBackground(getResources().getDrawable(R.drawable.colorpink));
                violetImage.setBackground(getResources().getDrawable(R.drawable.colorviolet));
                blackImage.setBackground(getResources().getDrawable(R.drawable.colorblack));
                break;

        }
    }

    /**
     * The key name is both the preference key and the message sent to the service, so the two must
     * match.
     */
    void saveBoolSetting(boolean state, String nameOfSetting) {
        prefs.addBoolItem(nameOfSetting, state);
        sendExtraToService("EXTRA_MSG", nameOfSetting);
    }

    /**
     * Flips the stored on/off state and mirrors it in the switch and its label. optionSwitch has
     * no listener attached, so setChecked here only changes how it looks.
     */
    void toggleNavigation() {
        if (prefs.getBoolItem("STATE_OF_NAVIGATION")) {
            switchText.setText("OFF");
            optionSwitch.setChecked(false);
            prefs.addBoolItem("STATE_OF_NAVIGATION", false);
        } else {
            switchText.setText("ON");
            optionSwitch.setChecked(true);
            prefs.addBoolItem("STATE_OF_NAVIGATION", true);

        }

        sendExtraToService("EXTRA_MSG", "STATE_OF_NAVIGATION");
    }

    /**
     * Goes straight to the settings screen; no dialog is shown first.
     */
    private void needPermissionDialog(final int requestCode) {
        requestPermission(requestCode);
    }

    @SuppressLint("WrongConstant")
    private void requestPermission(final int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overlayRequestPending = true;
        startActivityForResult(intent, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every request code, so the next onResume can judge permission afresh.
        overlayRequestPending = false;
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            // While permission is still denied, checkPermission opens the screen again and sets
            // the flag again, so the user is asked until they grant it.
            if (!Settings.canDrawOverlays(this))
                // You don't have permission
                checkPermission();
        }


        switch (requestCode) {
            case OVERLAY_PERMISSION_REQ_CODE_NAVIGATION_BAR:
                // After the overlay screen opened from onResume: granted leads to the
                // accessibility guide, denied opens the screen again.
                if (Galnovex_Utils.canDrawOverlays(this)) {
                    showAccessibilityGuide();
                } else {
                    needPermissionDialog(requestCode);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only if accessibility is on and this app's service appears in the enabled list.
     * A missing ACCESSIBILITY_ENABLED setting leaves the value at 0, which gives false.
     */
    public boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException e) {

        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // The enabled list holds component names joined by ':'. For example, "x/y.Z:"
                // followed by this service's full name yields two tokens, and the second one
                // matches.
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String enabledService = colonSplitter.next();

                    // An exact, case-sensitive match on the full package/class form; the short
                    // ".ClassName" form would not match.
                    if (enabledService.equals("com.galnovex.navigationkeybar/com.galnovex.navigationkeybar.Galnovex_FrameworkService")) {

                        return true;
                    }
                }
            }

        }

        return false;

    }

    /**
     * Closes any earlier guide first, so only one is open at a time, and the field always holds
     * the latest one.
     */
    void showAccessibilityGuide() {
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        // cancel() is overridden to do nothing, so the back key, a touch outside and cancel()
        // calls do not close this dialog. Only dismiss() closes it, which the button, onResume and
        // the next call to this method use.
        guideDialog = new Dialog(this) {
            @Override
            public void cancel() {
                //preventing dialog canceling
            }
        };
        guideDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guideDialog.setContentView(R.layout.galnovex_guide_open_permission);
        guideDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

        final Button btnYes = guideDialog.findViewById(R.id.btnYes);


        guideDialog.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Opens the system accessibility settings in a new task with no history. Coming
                // back triggers onResume, which checks the service again.
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                guideDialog.dismiss();

            }
        });

    }


    /**
     * Only acts on API 23 and higher. On older versions nothing is requested and the flag stays
     * false.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // You don't have permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                overlayRequestPending = true;
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void initFBInterstitial(Context context) {
        // The placement id comes from a string resource. Every listener callback is empty, so
        // loading or showing the ad has no side effects here.
        this.interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.settingfb_int));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(adListener);
    }

    private void loadFBInterstitial() {
        // Loads only when an ad is not already loaded, so repeated calls do not start a second
        // load.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // Shows only an ad that has finished loading; if none has, nothing happens.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity, then the ad is shown if it has
        // loaded.
        super.onBackPressed();
        showFBInterstitial();
    }
}
