/*
 * Drives the settings screen and the accessibility service together under Robolectric, checking
 * what each user action stores and how the service's windows respond. Most tests begin with
 * launch: it grants the permissions, builds the screen and the service, then deliver feeds the
 * service every startService intent the screen queued, as a device would. The window views left
 * after the screen's own decor view is removed are taken as the bar, the bottom strip and the
 * corner layer, in the order they were added. Helpers then click, touch, idle the main looper or
 * render the corner layer to read pixels, and the asserts compare the stored preferences, the view
 * state and the recorded global actions.
 */
package com.galnovex.navigationkeybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_DBSharePreference;
import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_NavigationObject;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app does as a user runs it: the screen stores a setting and starts the service with
 * its intent, and the service, started with that intent, changes its windows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NavigationKeyBarTest.ServiceIntentCopy.class)
public class NavigationKeyBarTest {

    /**
     * Flattened component name the screen looks for in ENABLED_ACCESSIBILITY_SERVICES; grant
     * writes it there so the screen treats the service as enabled.
     */
    static final String SERVICE = "com.galnovex.navigationkeybar/com.galnovex.navigationkeybar.Galnovex_FrameworkService";

    /**
     * A device hands each startService call's intent to the service as it is at that call; the
     * screen reuses one Intent object, so the host records a copy of it.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ServiceIntentCopy extends ShadowContextImpl {
        @Implementation
        protected ComponentName startService(Intent service) {
            // Copying at the call means a later putExtra on the shared intent cannot change the
            // intents already queued; without the copy, deliver would hand the service the last
            // extras once for every queued start.
            return super.startService(new Intent(service));
        }
    }

    /**
     * The one application that both the screen and the service are built in, so its shadow
     * collects every service start and stop they make.
     */
    Application application = RuntimeEnvironment.getApplication();
    Galnovex_MainSetting activity;
    Galnovex_FrameworkService service;
    Galnovex_DBSharePreference prefs;
    View bar, bottom, corners;
    /**
     * Running start id passed to onStartCommand; it rises by one per delivered intent, and the
     * resume test expects it to be 1 after a launch in which the screen sent a single start.
     */
    int startId;

    /**
     * Sets the two conditions the screen checks before it starts the service: the overlay grant,
     * through the settings shadow, and accessibility, through the global switch plus the
     * colon-separated list of enabled services.
     */
    void grant(boolean overlay, String enabledServices) {
        ShadowSettings.setCanDrawOverlays(overlay);
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
    }

    /**
     * The start: permission granted, service enabled, screen launched, service started with the
     * screen's intent.
     */
    void launch() {
        grant(true, SERVICE);
        activity = Robolectric.buildActivity(Galnovex_MainSetting.class).setup().get();
        prefs = new Galnovex_DBSharePreference(activity);
        service = Robolectric.buildService(Galnovex_FrameworkService.class).create().get();
        deliver();
        // Copies the window manager's view list so the screen's decor view can be removed without
        // touching the shadow's own list.
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews());
        windows.remove(activity.getWindow().getDecorView());
        // Indices 0, 1 and 2 assume the service adds the bar, the bottom strip and the corner
        // layer in that order; if that order changes, every test that uses these three fields
        // checks the wrong window.
        bar = windows.get(0);
        bottom = windows.get(1);
        corners = windows.get(2);
    }

    /**
     * Hands the service every intent the screen started it with since the last call.
     */
    void deliver() {
        // Idles first, so handlers posted by the screen's last action run and queue their
        // startService calls before the loop drains them.
        idle();
        Intent intent;
        // getNextStartedService consumes each intent it returns, so a later deliver sees only the
        // intents started since; each intent gets the next start id, as on a device.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, ++startId);
        }
        // Idles again, so work the service posts while handling the intents has run before the
        // caller asserts.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        // The click goes through the view's own listener, and deliver then passes on any intent
        // that listener sent.
        activity.findViewById(id).performClick();
        deliver();
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatches straight to the view rather than through its window, so x and y are in the
        // view's own coordinates; down time and event time are both now, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static int resId(Drawable drawable) {
        // Compares drawables by the resource id Robolectric recorded when loading them, not by
        // their pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int color(View view) {
        // Casts the background, so it only works on views whose background was set as a plain
        // colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    Galnovex_NavigationObject style(int type) {
        // Builds a fresh style list on every call and indexes it by the same position the style
        // dialog stores.
        Galnovex_InitDBNavigation initDBNavigation = new Galnovex_InitDBNavigation();
        initDBNavigation.initialDataNavigation();
        return initDBNavigation.getList().get(type);
    }

    boolean barShown() {
        // The bar counts as shown when its home button is visible; the tests observe hiding only
        // through that button.
        return service.homeButton.getVisibility() == View.VISIBLE;
    }

    int pixel(int x, int y) {
        // Renders the whole corner layer into a new bitmap on each call, so the pixel reflects the
        // current radius, colour and enabled corners; real drawing needs the NATIVE graphics mode
        // set on the class.
        Bitmap bitmap = Bitmap.createBitmap(corners.getWidth(), corners.getHeight(), Bitmap.Config.ARGB_8888);
        corners.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    List<Integer> globalActions() {
        // Global actions the service requested, in request order, as recorded by the accessibility
        // service shadow.
        return shadowOf(service).getGlobalActionsPerformed();
    }

    @Test
    public void openingTheScreenShowsTheStoredDefaults() {
        launch();
        // INIT_DB reads 1 once the first run has written its defaults.
        assertEquals(1, prefs.getIntItem("INIT_DB"));
        assertEquals(5, prefs.getIntItem("NAVIGATION_HEIGHT"));
        // The radius label shows the stored corner radius divided by ten: the default 70 reads
        // "7", 30 reads "3" and 120 reads "12" in the tests below.
        assertEquals("7", ((TextView) activity.findViewById(R.id.textRadius)).getText().toString());
        assertEquals("5s", ((TextView) activity.findViewById(R.id.textTimerShow)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.textRadiusHeight)).getText().toString());
        assertTrue(((Switch) activity.findViewById(R.id.option)).isChecked());
        for (int id : new int[]{R.id.lefttop, R.id.righttop, R.id.leftbottom, R.id.rightbottom}) {
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
        }
        assertEquals(R.drawable.colorblack_focus, resId(activity.findViewById(R.id.black).getBackground()));
        assertEquals(style(0).getSrcItem1(), resId(((ImageView) activity.findViewById(R.id.imgNaviItem1)).getDrawable()));
        assertEquals(style(0).getSrcItem3(), resId(((ImageView) activity.findViewById(R.id.imgNaviItem3)).getDrawable()));
        // The preview background must equal the stored bar colour exactly, alpha included.
        assertEquals(prefs.getIntItem("NAVIGATION_COLOR"), color(activity.findViewById(R.id.imgNavigation)));
    }

    @Test
    public void firstRunDefaultsAreWrittenOnceAndAMissingHeightIsFilledIn() {
        launch();
        // Changes one stored value and launches the screen again; the value must survive, because
        // the first-run defaults are written only once.
        prefs.addIntItem("CORNER_RADIUS", 120);
        Robolectric.buildActivity(Galnovex_MainSetting.class).setup();
        assertEquals(120, prefs.getIntItem("CORNER_RADIUS"));

        // commit writes synchronously, so the next launch runs against a store in which only the
        // height key is missing.
        application.getSharedPreferences("Galnovex_DBSharePreference", Context.MODE_PRIVATE).edit().remove("NAVIGATION_HEIGHT").commit();
        Galnovex_MainSetting again = Robolectric.buildActivity(Galnovex_MainSetting.class).setup().get();
        assertEquals(5, prefs.getIntItem("NAVIGATION_HEIGHT"));
        // The label still follows the kept radius of 120, showing "12", so filling in the height
        // did not rewrite the other defaults.
        assertEquals("12", ((TextView) again.findViewById(R.id.textRadius)).getText().toString());
    }

    @Test
    public void resumingAsksForWhatIsMissingAndStartsTheServiceOnlyWithBoth() {
        // Accessibility listed but overlay denied: the screen must ask for the overlay permission
        // first.
        grant(false, SERVICE);
        ActivityController<Galnovex_MainSetting> controller = Robolectric.buildActivity(Galnovex_MainSetting.class).setup();
        Galnovex_MainSetting noOverlay = controller.get();
        IntentForResult request = shadowOf(noOverlay).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(5469, request.requestCode);
        // Exactly one overlay request is queued after setup.
        assertNull(shadowOf(noOverlay).getNextStartedActivityForResult());
        // Denied: one overlay screen is opened again, not one from the result and one from onResume.
        controller.pause();
        shadowOf(noOverlay).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(5469, shadowOf(noOverlay).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(noOverlay).getNextStartedActivityForResult());
        // With the overlay still denied, the service has not been started.
        assertNull(shadowOf(application).getNextStartedService());

        // Overlay granted, but only a different service of this package is listed, so the
        // accessibility check fails.
        grant(true, "com.galnovex.navigationkeybar/.Other");
        Galnovex_MainSetting notEnabled = Robolectric.buildActivity(Galnovex_MainSetting.class).setup().get();
        // Before asking for accessibility, the screen stops the service and does not start it.
        assertEquals(Galnovex_FrameworkService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(application).getNextStartedService());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The guide's yes button must both open the accessibility settings and close the guide.
        guide.findViewById(R.id.btnYes).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(notEnabled).getNextStartedActivity().getAction());
        assertFalse(guide.isShowing());

        launch();
        // With both conditions met, exactly one start intent reached the service during launch.
        assertEquals(1, startId);
        assertTrue(bar.isAttachedToWindow() && barShown());
    }

    @Test
    public void theAccessibilityCheckNeedsTheServiceExactlyInTheEnabledList() {
        launch();
        // The enabled list is colon-separated; the service matches when its name is any whole
        // entry, here the second one.
        grant(true, "other.app/other.app.Service:" + SERVICE);
        assertTrue(activity.isAccessibilityEnabled());
        // An entry that only begins with SERVICE does not match, and neither does the short form
        // with a leading dot.
        grant(true, SERVICE + "Old:com.galnovex.navigationkeybar/.Galnovex_FrameworkService");
        assertFalse(activity.isAccessibilityEnabled());
        grant(true, SERVICE);
        // With the global accessibility switch off, a listed service still counts as disabled.
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(activity.isAccessibilityEnabled());
    }

    @Test
    public void tappingTheSettingRowSwitchesTheBarOffAndOn() {
        launch();
        // Each tap on the row toggles STATE_OF_NAVIGATION and the switch: off hides the bar and
        // sets the bottom strip and the corner layer to GONE, and the second tap shows all three
        // again.
        click(R.id.setting);
        assertFalse(prefs.getBoolItem("STATE_OF_NAVIGATION"));
        assertFalse(((Switch) activity.findViewById(R.id.option)).isChecked());
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.textSwitch)).getText().toString());
        assertFalse(barShown());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, corners.getVisibility());

        click(R.id.setting);
        assertTrue(prefs.getBoolItem("STATE_OF_NAVIGATION"));
        assertEquals("ON", ((TextView) activity.findViewById(R.id.textSwitch)).getText().toString());
        assertTrue(barShown());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, corners.getVisibility());
    }

    @Test
    public void aServiceFirstStartedWithTheBarOffShowsItWhenSwitchedOn() {
        launch();
        click(R.id.setting);
        // A new service whose first intent arrives while the bar is off; startId restarts so its
        // start ids begin at 1.
        service = Robolectric.buildService(Galnovex_FrameworkService.class).create().get();
        startId = 0;
        // Asks the screen to send a start intent with null name and value.
        activity.sendExtraToService(null, null);
        deliver();
        assertFalse(barShown());
        click(R.id.setting);
        assertTrue(barShown());
        // Switching on must also attach the bar's window, which this service had never shown.
        assertTrue(service.homeButton.isAttachedToWindow());
    }

    @Test
    public void aSwatchSetsTheCornerColour() {
        launch();
        click(R.id.pink);
        // The pink swatch's colour, which must appear exactly in the store, the picker and a drawn
        // corner pixel.
        int pink = Color.parseColor("#eac7c5");
        assertEquals(pink, prefs.getIntItem("CORNER_COLOR"));
        assertEquals(R.drawable.colorpink_focus, resId(activity.findViewById(R.id.pink).getBackground()));
        // Only one swatch shows focus: black, focused by default, returns to its plain drawable.
        assertEquals(R.drawable.colorblack, resId(activity.findViewById(R.id.black).getBackground()));
        assertEquals(pink, ((ColorPicker) activity.findViewById(R.id.colorPicker)).getColor());
        // (1, 1) lies in the painted top-left corner at the default radius, so it shows the new
        // colour.
        assertEquals(pink, pixel(1, 1));
    }

    @Test
    public void draggingThePickerSetsTheCornerColour() {
        launch();
        ColorPicker picker = activity.findViewById(R.id.colorPicker);
        // Converts 18 dp to pixels so each touch keeps that margin inside the picker's edge.
        float pointer = 18 * activity.getResources().getDisplayMetrics().density;
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - pointer, picker.getHeight() / 2f);
        // Down near the right edge at mid height, move to the top centre, and up there: one drag
        // across the picker.
        touch(picker, MotionEvent.ACTION_MOVE, picker.getWidth() / 2f, pointer);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() / 2f, pointer);
        deliver();
        // The colour must have moved away from black, the default, and reached both the store and
        // the running service.
        assertNotEquals(Color.BLACK, picker.getColor());
        assertEquals(picker.getColor(), prefs.getIntItem("CORNER_COLOR"));
        assertEquals(picker.getColor(), service.cornerColor);
    }

    @Test
    public void theRadiusBarSetsTheCornerRadius() {
        launch();
        ((SeekBar) activity.findViewById(R.id.radius)).setProgress(30);
        deliver();
        assertEquals(30, prefs.getIntItem("CORNER_RADIUS"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.textRadius)).getText().toString());
        // (12, 12) lies outside a quarter circle of radius 70 and inside one of radius 30.
        assertEquals(0, Color.alpha(pixel(12, 12)));
        // (2, 2) is about 39 from the centre (30, 30), outside the smaller radius, so it stays
        // painted black.
        assertEquals(Color.BLACK, pixel(2, 2));
    }

    @Test
    public void theCornerLayerPaintsEachEnabledCorner() {
        launch();
        // The corner layer spans the whole screen, the same size as the screen's decor view.
        assertEquals(activity.getWindow().getDecorView().getWidth(), corners.getWidth());
        assertEquals(activity.getWindow().getDecorView().getHeight(), corners.getHeight());
        int right = corners.getWidth() - 1;
        int bottomEdge = corners.getHeight() - 1;
        assertEquals(Color.BLACK, pixel(12, 12));
        assertEquals(Color.BLACK, pixel(right, bottomEdge));
        // (30, 30) is about 57 from the default corner's centre (70, 70), inside radius 70, so it
        // is left transparent, while (12, 12) at about 82 is painted.
        assertEquals(0, Color.alpha(pixel(30, 30)));

        // performClick on a checked box unchecks it, so top-left and bottom-right are turned off
        // while the other two corners stay painted.
        activity.findViewById(R.id.lefttop).performClick();
        activity.findViewById(R.id.rightbottom).performClick();
        deliver();
        assertFalse(prefs.getBoolItem("CORNER_TOP_LEFT"));
        assertEquals(0, Color.alpha(pixel(1, 1)));
        assertEquals(0, Color.alpha(pixel(right, bottomEdge)));
        assertEquals(Color.BLACK, pixel(right, 1));
        assertEquals(Color.BLACK, pixel(1, bottomEdge));
    }

    @Test
    public void destroyingTheServiceRemovesItsWindowsAndStopsTheCountdown() {
        launch();
        // Called directly rather than through a service controller; the looper is then idled
        // before the windows are checked.
        service.onDestroy();
        idle();
        assertFalse(bar.isAttachedToWindow());
        assertFalse(bottom.isAttachedToWindow());
        assertFalse(corners.isAttachedToWindow());
        // Ten seconds is past the default five-second countdown, and the bar still reads as shown,
        // so the countdown stopped with the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(barShown());
    }

    @Test
    public void theTimerBarSetsHowLongTheBarStays() {
        launch();
        SeekBar timer = activity.findViewById(R.id.timerShow);
        timer.setProgress(0);
        // Progress 0 means the bar never hides; any other value turns hiding on after that many
        // seconds.
        assertEquals("Show Mode Forever!", ShadowToast.getTextOfLatestToast());
        timer.setProgress(3);
        assertEquals("Hide Mode!", ShadowToast.getTextOfLatestToast());
        deliver();
        assertEquals(3, prefs.getIntItem("TIMER_RADIUS"));
        assertEquals("3s", ((TextView) activity.findViewById(R.id.textTimerShow)).getText().toString());
        // At 2.9 s the bar is still up; by 3.1 s, past the 3 s just stored, it has hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(barShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(barShown());
    }

    @Test
    public void aHiddenBarComesBackOnATapOrAnUpwardSwipe() {
        launch();
        // The default five-second countdown has run out, so the bar is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(barShown());
        service.dotView.performClick();
        assertTrue(barShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A move downward (y from 15 to 20) keeps the bar hidden; only the later move up to 11,
        // above the touch start, brings it back.
        touch(bottom, MotionEvent.ACTION_DOWN, 10, 15);
        touch(bottom, MotionEvent.ACTION_MOVE, 10, 20);
        assertFalse(barShown());
        touch(bottom, MotionEvent.ACTION_MOVE, 10, 11);
        assertTrue(barShown());
        // Showing the bar restarts the countdown, so it hides again five seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(barShown());
    }

    @Test
    public void eventsFromSystemPackagesHideTheBarOnlyWhileTheTimerIsOn() {
        launch();
        for (String packageName : new String[]{"com.android.systemui", "com.android.inputmethod.latin", "com.android.contacts"}) {
            // Clicking home shows the bar again before each event, so every event starts from a
            // shown bar.
            service.onClick(service.homeButton);
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(packageName);
            service.onAccessibilityEvent(event);
            // Window changes from these three packages hide the bar while the timer is on.
            assertFalse(packageName, barShown());
        }
        service.onClick(service.homeButton);
        AccessibilityEvent other = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        other.setPackageName("com.example.mail");
        service.onAccessibilityEvent(other);
        // A window change from any other package leaves the bar shown.
        assertTrue(barShown());

        ((SeekBar) activity.findViewById(R.id.timerShow)).setProgress(0);
        // With progress 0 the timer is off: a systemui event and then a minute of idling both
        // leave the bar shown.
        deliver();
        AccessibilityEvent systemUi = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        systemUi.setPackageName("com.android.systemui");
        service.onAccessibilityEvent(systemUi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(barShown());
    }

    @Test
    public void theHeightBarChangesTheBarHeightTenPixelsAStep() {
        launch();
        int measured = prefs.getIntItem("NAVIGATION_HEIGHT_INIT");
        // The stored initial height equals the bar's laid-out height; every step is added to this
        // base.
        assertEquals(bar.getHeight(), measured);
        ((SeekBar) activity.findViewById(R.id.radiusHeight)).setProgress(7);
        deliver();
        assertEquals(7, prefs.getIntItem("NAVIGATION_HEIGHT"));
        assertEquals("7", ((TextView) activity.findViewById(R.id.textRadiusHeight)).getText().toString());
        // Step 7 is two above the neutral step 5, so the height is measured + 2 × 10 = measured +
        // 20, both in the layout params and after layout.
        assertEquals(measured + 20, bar.getLayoutParams().height);
        assertEquals(measured + 20, bar.getHeight());
    }

    @Test
    public void heightsBelowFiveShrinkTheBarAndFiveKeepsTheMeasuredHeight() {
        launch();
        int measured = prefs.getIntItem("NAVIGATION_HEIGHT_INIT");
        SeekBar height = activity.findViewById(R.id.radiusHeight);
        height.setProgress(4);
        deliver();
        // Step 4 is one below 5, so measured - 10.
        assertEquals(measured - 10, bar.getLayoutParams().height);
        height.setProgress(5);
        deliver();
        // Step 5 gives back the measured height exactly.
        assertEquals(measured, bar.getLayoutParams().height);
    }

    @Test
    public void theColourDialogRecoloursTheBar() {
        launch();
        click(R.id.colorNavigation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles so the dialog is laid out and the seek bar has a width before it is touched.
        idle();
        ColorSeekBar colorSeekBar = dialog.findViewById(R.id.seekBarColorNavigation);
        // A touch a quarter of the way along the colour bar picks a colour; at this point the
        // stored colour carries alpha 150, not 255.
        touch(colorSeekBar, MotionEvent.ACTION_DOWN, colorSeekBar.getWidth() / 4f, 2);
        deliver();
        int chosen = prefs.getIntItem("NAVIGATION_COLOR");
        assertNotEquals(activity.getResources().getColor(R.color.colorTransperentDark), chosen);
        assertEquals(150, Color.alpha(chosen));
        // The same colour must reach the dialog's swatch, the screen's preview and the bar window.
        assertEquals(chosen, color(dialog.findViewById(R.id.imgNavigationPallet)));
        assertEquals(chosen, color(activity.findViewById(R.id.imgNavigation)));
        assertEquals(chosen, color(bar));

        // A touch at the far end near the bottom edge stores alpha 255, and the bar's colour
        // becomes opaque.
        touch(colorSeekBar, MotionEvent.ACTION_DOWN, colorSeekBar.getWidth(), colorSeekBar.getHeight() - 2);
        deliver();
        assertEquals(255, prefs.getIntItem("NAVIGATION_ALPHA"));
        assertEquals(255, Color.alpha(color(bar)));

        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingAStyleChangesThePreviewAndTheBarIcons() {
        launch();
        click(R.id.imgNavigation);
        Dialog list = ShadowDialog.getLatestDialog();
        idle();
        ListView listView = list.findViewById(R.id.listNavigationBar);
        // The dialog lists twenty styles, one row each.
        assertEquals(20, listView.getAdapter().getCount());
        // getChildAt works only because the idle above laid the list out; row 3 is the fourth row.
        View row = listView.getChildAt(3);
        assertEquals(style(3).getSrcItem1(), resId(((ImageView) row.findViewById(R.id.imgItem1)).getDrawable()));
        // Tapping row 3 stores 3 and cancels the dialog; the asserts below expect the preview and
        // the running service to follow.
        shadowOf(listView).performItemClick(3);
        deliver();
        assertEquals(3, prefs.getIntItem("NAVIGATION_TYPE"));
        assertFalse(list.isShowing());
        assertEquals(style(3).getSrcItem1(), resId(((ImageView) activity.findViewById(R.id.imgNaviItem1)).getDrawable()));
        // For this style, item1 goes on the recent button, item2 on home and item3 on back.
        assertEquals(style(3).getSrcItem1(), resId(service.recentButton.getDrawable()));
        assertEquals(style(3).getSrcItem2(), resId(service.homeButton.getDrawable()));
        assertEquals(style(3).getSrcItem3(), resId(service.backButton.getDrawable()));
    }

    @Test
    public void resetRestoresTheDefaultsOnYesOnly() {
        launch();
        click(R.id.pink);
        ((SeekBar) activity.findViewById(R.id.radius)).setProgress(120);
        deliver();
        click(R.id.reset);
        // No leaves the customised radius untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertEquals(120, prefs.getIntItem("CORNER_RADIUS"));

        click(R.id.reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        deliver();
        assertFalse(dialog.isShowing());
        // Yes restores radius 70 and black in the store, in the label and in the service, and the
        // pink swatch loses its focus drawable.
        assertEquals(70, prefs.getIntItem("CORNER_RADIUS"));
        assertEquals(Color.BLACK, prefs.getIntItem("CORNER_COLOR"));
        assertEquals("7", ((TextView) activity.findViewById(R.id.textRadius)).getText().toString());
        assertEquals(R.drawable.colorpink, resId(activity.findViewById(R.id.pink).getBackground()));
        assertEquals(70, service.cornerRadius);
        assertEquals(Color.BLACK, service.cornerColor);
    }

    @Test
    public void theBarButtonsPerformTheirGlobalActions() {
        launch();
        service.backButton.performClick();
        service.homeButton.performClick();
        service.recentButton.performClick();
        // Back, home and recents each map to their global action, recorded in click order.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), globalActions());
    }

    @Test
    public void aServiceCreatedBeforeTheFirstRunKeepsTheBarAndItsButtons() {
        grant(true, SERVICE);
        // The service is created before the screen's first run has written any defaults; after the
        // screen's start, the bar must still be shown with style 0's icons and working buttons.
        service = Robolectric.buildService(Galnovex_FrameworkService.class).create().get();
        activity = Robolectric.buildActivity(Galnovex_MainSetting.class).setup().get();
        deliver();
        assertTrue(barShown());
        assertEquals(style(0).getSrcItem3(), resId(service.backButton.getDrawable()));
        service.backButton.performClick();
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), globalActions());
    }

    @Test
    public void aTypeTwoStyleSwapsBackAndRecents() {
        launch();
        // Index 1 names a style that swaps back and recents, so the back button shows the recents
        // icon.
        prefs.addIntItem("NAVIGATION_TYPE", 1);
        activity.sendExtraToService("EXTRA_MSG", "NAVIGATION_TYPE");
        deliver();
        assertEquals(R.drawable.ic_sysbar_recent, resId(service.backButton.getDrawable()));
        service.backButton.performClick();
        service.recentButton.performClick();
        // The back button now performs recents and the recent button performs back.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK), globalActions());
    }

    @Test
    public void aMessageNamingNoKeyChangesNothing() {
        launch();
        prefs.addIntItem("CORNER_RADIUS", 10);
        prefs.addBoolItem("STATE_OF_NAVIGATION", false);
        // An unknown key here, and an empty one below, are ignored: neither the radius nor the bar
        // state just written to the store is picked up.
        activity.sendExtraToService("EXTRA_MSG", "UNKNOWN_KEY");
        deliver();
        service.onStartCommand(new Intent(activity, Galnovex_FrameworkService.class).putExtra("EXTRA_MSG", ""), 0, ++startId);
        // Still the radius from launch, not the 10 just stored.
        assertEquals(70, service.cornerRadius);
        assertTrue(barShown());
        assertEquals(View.VISIBLE, corners.getVisibility());
    }

    @Test
    public void leavingWithBackShowsNoAd() {
        launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes the screen and starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
