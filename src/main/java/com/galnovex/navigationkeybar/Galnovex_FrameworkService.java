/*
 * Runs an accessibility service that draws its own navigation bar, a bottom swipe strip and
 * rounded screen corners as overlay windows, and turns button taps into global back, home and
 * recents actions. onCreate reads the settings into fields, and the first onStartCommand builds
 * the three windows through handleStart. Every later command names one changed preference in the
 * EXTRA_MSG extra; that key is re-read into a field before the affected view is redrawn or relaid.
 * showNavigation and hideNavigation swap the bar's layout params and button visibility, and a
 * CountDownTimer restarted by each show hides the bar again after timerSeconds. These fields are
 * shared by all paths and by the inner CornerView, which reads the corner settings at every draw.
 */
package com.galnovex.navigationkeybar;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_DBSharePreference;
import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_NavigationObject;

import java.util.ArrayList;

/**
 * The same instance receives startService commands and accessibility events, so both paths act on
 * the fields below.
 */
public class Galnovex_FrameworkService extends AccessibilityService implements View.OnClickListener {

    LayoutInflater inflater;
    /**
     * Pending auto-hide countdown; null until the first startTimer, and replaced by a new object
     * on each restart.
     */
    CountDownTimer timer;
    private String sMsg = "";
    private Point szWindow = new Point();
    private LinearLayout navigationBarView;
    private WindowManager windowManager;
    private LinearLayout viewBottom;
    WindowManager.LayoutParams layoutParams;

    ImageView backButton;
    ImageView homeButton;
    ImageView recentButton;


    Canvas canvas;
    CornerView cornerView;

    ImageView dotView;


    /**
     * Window height of the bar in pixels, or WRAP_CONTENT until a NAVIGATION_HEIGHT command
     * computes a size from the measured height.
     */
    int navigationHeight;

    Galnovex_DBSharePreference dbPreference;

    // parametter for galnovex item

    int cornerRadius = 0;

    int cornerColor = 0;

    /**
     * Which corners CornerView fills; each flag comes from its own boolean preference.
     */
    boolean cornerTopLeft;
    boolean cornerTopRight;
    boolean cornerBottomLeft;
    boolean cornerBottomRight;
    /**
     * Seconds before the bar hides itself; 0 means no countdown is started, and
     * onAccessibilityEvent also leaves the bar alone.
     */
    int timerSeconds;
    /**
     * Index into navigationObjects that picks the icon style and the button order.
     */
    int navigationType;

    ArrayList<Galnovex_NavigationObject> navigationObjects;


    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

    }


    @Override
    public void onCreate() {
        super.onCreate();
        dbPreference = new Galnovex_DBSharePreference(this);
        // Settings are loaded here, before any onStartCommand, so handleStart finds them in place.
        loadSettings();
    }

    /**
     * Copies the persisted settings into fields, substituting defaults where getIntItem gives -1,
     * and builds the style list. navigationHeight is reset to WRAP_CONTENT here, so a saved
     * NAVIGATION_HEIGHT only takes effect once that command arrives.
     */
    void loadSettings () {
        cornerColor = dbPreference.getIntItem("CORNER_COLOR");

        // Nothing stored means the default, opaque black; a stored -1 is opaque white.
        if (!dbPreference.hasItem("CORNER_COLOR")) cornerColor = Color.BLACK;


        cornerRadius = dbPreference.getIntItem("CORNER_RADIUS");
        // A -1 from getIntItem gives the default radius of 70 px.
        if (cornerRadius==-1) cornerRadius = 70;

        cornerBottomLeft = dbPreference.getBoolItem("CORNER_BOTTOM_LEFT");
        cornerTopLeft = dbPreference.getBoolItem("CORNER_TOP_LEFT");
        cornerBottomRight = dbPreference.getBoolItem("CORNER_BOTTOM_RIGHT");
        cornerTopRight = dbPreference.getBoolItem("CORNER_TOP_RIGHT");

        navigationType = dbPreference.getIntItem("NAVIGATION_TYPE");
        // Unset type falls back to style 0, as the screen's first run stores.
        if (navigationType == -1) navigationType = 0;

        timerSeconds = dbPreference.getIntItem("TIMER_RADIUS");
        // Unset timer falls back to the screen's first-run 5 s.
        if (timerSeconds == -1) timerSeconds = 5;

        navigationHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        Galnovex_InitDBNavigation initDBNavigation = new Galnovex_InitDBNavigation();
        initDBNavigation.initialDataNavigation();
        navigationObjects = initDBNavigation.getList();

    }

    /**
     * Inflates the bar, adds the three overlay windows, wires the click and touch listeners and
     * starts the first countdown. It runs once per service start (startId 1); a second call would
     * add a second set of windows.
     */
    private void handleStart() {

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        navigationBarView = (LinearLayout) inflater.inflate(R.layout.galnovex_navigation, null);
        homeButton = navigationBarView.findViewById(R.id.imgHome);
        dotView = navigationBarView.findViewById(R.id.imgDot);
        recentButton = navigationBarView.findViewById(R.id.imgRecent);
        backButton = navigationBarView.findViewById(R.id.imgBack);




        // The bounds check keeps an out-of-range stored type from throwing; the bar then keeps the
        // icons from its layout.
        if (navigationObjects!=null && navigationType < navigationObjects.size()) {
            try {



                navigationBarView.setBackgroundColor(dbPreference.getIntItem("NAVIGATION_COLOR"));

                // All three buttons share the style's selection background.
                recentButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());
                backButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());
                homeButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());

                // Item 1 goes on the recent button, item 2 on home and item 3 on back; type-2
                // styles hold the back icon in item 1, so the recent and back buttons trade icons.
                recentButton.setImageResource(navigationObjects.get(navigationType).getSrcItem1());
                backButton.setImageResource(navigationObjects.get(navigationType).getSrcItem3());
                homeButton.setImageResource(navigationObjects.get(navigationType).getSrcItem2());





            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(szWindow);
        } else {
            int w = windowManager.getDefaultDisplay().getWidth();
            int h = windowManager.getDefaultDisplay().getHeight();
            szWindow.set(w, h);
        }
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use TYPE_PHONE.
        int typeOverlay = WindowManager.LayoutParams.TYPE_PHONE;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeOverlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        }

        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, while the bar still takes
        // touches.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                navigationHeight,
                typeOverlay,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        navigationBarView.setTag(navigationBarView.getVisibility());
        // Stores the first measured height only once. The NAVIGATION_HEIGHT setting scales from
        // this value, so later resizes do not change it.
        navigationBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (dbPreference.getIntItem("NAVIGATION_HEIGHT_INIT") == -1)
                    dbPreference.addIntItem("NAVIGATION_HEIGHT_INIT", navigationBarView.getMeasuredHeight());
            }
        });

        // addView throws SecurityException when the overlay permission is missing; the service
        // then keeps running without this window.
        try {
            windowManager.addView(navigationBarView, layoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        // A strip as tall as R.integer.navigationButton along the bottom edge. It stays touchable
        // while the bar is hidden, so an upward swipe here can bring the bar back.
        viewBottom = (LinearLayout) inflater.inflate(R.layout.galnovex_view_bottom, null);

        WindowManager.LayoutParams layoutParamsBottom = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                getResources().getInteger(R.integer.navigationButton),
                typeOverlay,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        layoutParamsBottom.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParamsBottom.x = 0;
        layoutParamsBottom.y = 0;

        try {
            windowManager.addView(viewBottom, layoutParamsBottom);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Full-screen, untouchable and laid out in screen coordinates, so the corners line up with
        // the display edges while every touch passes through to the window beneath.
        WindowManager.LayoutParams layoutParamsCorner = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                typeOverlay,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        layoutParamsCorner.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParamsCorner.x = 0;
        layoutParamsCorner.y = 0;

        cornerView = new CornerView(this);
        try {
            windowManager.addView(cornerView, layoutParamsCorner);
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        homeButton.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dotView.setOnClickListener(this);


        // Any earlier countdown is cancelled so that only one hide stays pending.
        if (timer != null) timer.cancel();
        if (timerSeconds != 0) {
            startTimer();
        }

        viewBottom.setOnTouchListener(new SwipeListener(viewBottom));
    }


    /**
     * Makes the bar touchable again with its buttons and stored background color, then restarts
     * the hide countdown. Taps, swipes and setting changes all call it, so each of them also
     * postpones the auto-hide.
     */
    void showNavigation() {

        {
            int typeOverlay = WindowManager.LayoutParams.TYPE_PHONE;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeOverlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            }

            try {
                // The params are rebuilt rather than edited, so a navigationHeight changed by a
                // NAVIGATION_HEIGHT command takes effect here.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        navigationHeight,
                        typeOverlay,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.x = 0;
                layoutParams.y = 0;



                try {
                    windowManager.updateViewLayout(navigationBarView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (navigationBarView != null && recentButton != null && homeButton != null && backButton != null) {
                    // The background color is restored only for a valid style index;
                    // hideNavigation has replaced it with a transparent one.
                    if (navigationType < navigationObjects.size()) {
                        navigationBarView.setBackgroundColor(dbPreference.getIntItem("NAVIGATION_COLOR"));
                    }

                    navigationBarView.setClickable(false);
                    recentButton.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                }

                if (timer != null) timer.cancel();
                if (timerSeconds != 0) {
                    startTimer();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the bar window in place but makes it transparent and untouchable, with the buttons
     * gone. The bar then comes back only through showNavigation, called from the swipe strip, a
     * command or the service's own paths.
     */
    void hideNavigation() {

        {
            int typeOverlay = WindowManager.LayoutParams.TYPE_PHONE;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeOverlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            }
            // FLAG_NOT_TOUCHABLE together with FLAG_NOT_TOUCH_MODAL lets every touch on the bar's
            // area reach the window below.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    navigationHeight,
                    typeOverlay,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.x = 0;
            layoutParams.y = 0;
            try {
                windowManager.updateViewLayout(navigationBarView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (navigationBarView != null && recentButton != null && homeButton != null && backButton != null) {

                navigationBarView.setClickable(true);
                navigationBarView.setBackgroundResource(R.color.colorTransperent);
                recentButton.setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Duration is in milliseconds: timerSeconds 5 gives 5000 ms. The ticks do nothing; only
     * onFinish hides the bar.
     */
    void startTimer() {

        timer = new CountDownTimer(timerSeconds * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                try {
                    hideNavigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Used when the STATE_OF_NAVIGATION preference is off; the strip and corner windows stay added
     * but are set GONE, and showAll reverses this.
     */
    void hideAll() {

        hideNavigation();
        if (viewBottom != null && cornerView != null) {
            viewBottom.setVisibility(View.GONE);
            cornerView.setVisibility(View.GONE);
        }
    }

    void showAll() {

        showNavigation();
        if (viewBottom != null && cornerView != null) {
            viewBottom.setVisibility(View.VISIBLE);
            cornerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each button maps onto a global action, so the system itself performs home, back or recents.
     */
    void goHome() {
        performGlobalAction(GLOBAL_ACTION_HOME);
    }

    void openRecents() {

        performGlobalAction(GLOBAL_ACTION_RECENTS);
    }

    void goBack() {
        performGlobalAction(GLOBAL_ACTION_BACK);
    }


    @Override
    public void onClick(View v) {
        // Any tap first brings the bar back and restarts its countdown; this step is skipped while
        // no timer has ever been created.
        if (timer != null) {
            timer.cancel();
            showNavigation();
        }


        switch (v.getId()) {
            // The dot does nothing beyond the show-and-restart above.
            case R.id.imgDot:

                break;

            case R.id.imgBack:
                // The action follows the icon. Type-1 styles put the back icon on this button
                // (item 3) and go back. Type-2 styles put the recent icon there, so the tap opens
                // recents.
                if (navigationObjects!=null && navigationType < navigationObjects.size()) {
                    try {
                        if (navigationObjects.get(navigationType).getType() == 1) {
                            goBack();
                        } else {
                            openRecents();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.imgHome:

                goHome();

                break;
            case R.id.imgRecent:
                // Mirror of the back case: with type 1 this button shows the recent icon and opens
                // recents; with type 2 it shows the back icon and goes back.
                if (navigationObjects!=null && navigationType < navigationObjects.size()) {
                    try {
                        if (navigationObjects.get(navigationType).getType() == 1) {
                            openRecents();
                        } else {
                            goBack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;

        }
    }


    /**
     * Each start carries the key of one changed preference in EXTRA_MSG; the matching branch
     * re-reads that key and refreshes its view. A null intent only shows the bar.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String message = "";


            if (bundle != null) {
                message = bundle.getString("EXTRA_MSG");
            }

            if (message.equals("STATE_OF_NAVIGATION")) {

                // The stored preference decides the state, not the message, so a repeated command
                // gives the same result.
                if (dbPreference.getBoolItem("STATE_OF_NAVIGATION")) {
                    showAll();
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }
                    hideAll();
                }

            }


            // CornerView reads these fields at draw time, so updating the field and invalidating
            // is enough to repaint.
            if (message.equals("CORNER_RADIUS") && cornerView != null) {
                cornerRadius = dbPreference.getIntItem("CORNER_RADIUS");
                cornerView.invalidate();
            }


            if (message.equals("CORNER_COLOR") && cornerView != null) {
                cornerColor = dbPreference.getIntItem("CORNER_COLOR");
                cornerView.invalidate();
            }


            if (message.equals("CORNER_BOTTOM_LEFT") && cornerView != null) {

                cornerBottomLeft = dbPreference.getBoolItem("CORNER_BOTTOM_LEFT");
                cornerView.invalidate();
            }


            if (message.equals("CORNER_BOTTOM_RIGHT") && cornerView != null) {

                cornerBottomRight = dbPreference.getBoolItem("CORNER_BOTTOM_RIGHT");
                cornerView.invalidate();
            }


            if (message.equals("CORNER_TOP_LEFT") && cornerView != null) {
                cornerTopLeft = dbPreference.getBoolItem("CORNER_TOP_LEFT");
                cornerView.invalidate();
            }


            if (message.equals("CORNER_TOP_RIGHT") && cornerView != null) {

                cornerTopRight = dbPreference.getBoolItem("CORNER_TOP_RIGHT");
                cornerView.invalidate();
            }


            // The new duration applies from the next startTimer. showNavigation restarts the
            // countdown with it, but only while the bar is switched on.
            if (message.equals("TIMER_RADIUS")) {
                timerSeconds = dbPreference.getIntItem("TIMER_RADIUS");

                if (dbPreference.getBoolItem("STATE_OF_NAVIGATION")) {
                    showNavigation();
                }
            }

            if (message.equals("NAVIGATION_HEIGHT")) {

                int initHeight = dbPreference.getIntItem("NAVIGATION_HEIGHT_INIT");

                int heightSetting = dbPreference.getIntItem("NAVIGATION_HEIGHT");


                // setting 5 keeps the measured height; each step changes it by 10
                if (heightSetting < 5) {
                    // Example: with a measured 120 px, setting 3 gives 120 - |5-3|*10 = 100 px.
                    navigationHeight = initHeight - (Math.abs(5 - heightSetting)) * 10;
                } else {
                    // Example: setting 8 gives 120 + |5-8|*10 = 150 px; abs() makes both branches
                    // use a positive step count.
                    navigationHeight = initHeight + (Math.abs(5 - heightSetting)) * 10;
                }

                // showNavigation rebuilds the layout params, which applies the new height.
                showNavigation();
            }
            if (message.equals("NAVIGATION_COLOR")) {
                try {
                    if (navigationBarView != null) {
                        navigationBarView.setBackgroundColor(dbPreference.getIntItem("NAVIGATION_COLOR"));
                        showNavigation();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


            if (message.equals("NAVIGATION_TYPE")) {
                if (timer != null) {
                    timer.cancel();
                }
                // This runs before the new type is read, so the bar is shown and its countdown
                // restarted whichever style is chosen.
                showNavigation();
                navigationType = dbPreference.getIntItem("NAVIGATION_TYPE");

                try {

                    if (navigationObjects!=null && navigationType < navigationObjects.size()) {

                        // Same icon and background assignment as in handleStart, so a style change
                        // needs no window rebuild.
                        recentButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());
                        backButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());
                        homeButton.setBackgroundResource(navigationObjects.get(navigationType).getColorSelection());

                        recentButton.setImageResource(navigationObjects.get(navigationType).getSrcItem1());
                        backButton.setImageResource(navigationObjects.get(navigationType).getSrcItem3());
                        homeButton.setImageResource(navigationObjects.get(navigationType).getSrcItem2());

                        navigationBarView.setBackgroundColor(dbPreference.getIntItem("NAVIGATION_COLOR"));

                    }
                    navigationBarView.invalidate();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } else {
            showNavigation();
        }

        // Only the first start since creation builds the windows; later commands only update views
        // that already exist. With the bar switched off they are built hidden, with no countdown.
        if (startId == 1) {
            handleStart();
            if (!dbPreference.getBoolItem("STATE_OF_NAVIGATION")) {
                if (timer != null) timer.cancel();
                hideAll();
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            return Service.START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (timer != null) timer.cancel();
        // navigationBarView is set only in handleStart, so its null check tells whether the
        // windows were ever added.
        if (navigationBarView != null) {
            // All three windows are removed here.
            windowManager.removeView(navigationBarView);
            windowManager.removeView(viewBottom);
            windowManager.removeView(cornerView);
        }
    }


    /**
     * Hides the bar when an event comes from a package whose name contains systemui, input or
     * contacts, unless timerSeconds is 0. An event with a null package name throws inside the try
     * and is ignored.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        try {
            if((accessibilityEvent.getPackageName().toString().contains("systemui") ||
                    accessibilityEvent.getPackageName().toString().contains("input")|| accessibilityEvent.getPackageName().toString().contains("contacts")) && timerSeconds != 0) {
                hideNavigation();

            }


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onInterrupt() {
    }


    /**
     * Touch handler for the bottom strip; it records the Y of each press and brings the bar back
     * on an upward drag.
     */
    public class SwipeListener implements View.OnTouchListener {

        public SwipeListener(View view) {
            this.view = view;
        }

        /**
         * Minimum vertical travel, in pixels, before a move counts.
         */
        int swipeThreshold = 3;
        private float downX, downY, upX, upY;
        View view;


        float startY;
        float currentY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            this.view = view;
            // Re-applied on every touch event; it asks for immersive sticky mode with the system
            // navigation and status bars hidden.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:

                    currentY = event.getY();
                    // an upward swipe brings the bar back
                    if (Math.abs(currentY - startY) > swipeThreshold) {
                        // Example: press at y 40 and move to y 35. |35-40| = 5 > 3 and 35 <= 40,
                        // so the bar shows. A move to y 45 passes the threshold but does nothing.
                        if (currentY <= startY) {
                            showNavigation();
                        }

                    }


                    break;
                case MotionEvent.ACTION_CANCEL: {

                }
                break;
            }
            // Returning true claims the gesture, so the strip keeps receiving MOVE events after
            // DOWN.
            return true;
        }

        public void onLeftToRightSwipe() {
            Toast.makeText(view.getContext(), "left to right=", Toast.LENGTH_LONG).show();
        }

        public void onRightToLeftSwipe() {
            Toast.makeText(view.getContext(), "right to left =", Toast.LENGTH_LONG).show();
        }

        public void onTopToBottomSwipe() {
            Toast.makeText(view.getContext(), "top to bottom", Toast.LENGTH_LONG).show();
        }

        public void onBottomToTopSwipe() {
            Toast.makeText(view.getContext(), "bottom to top", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Full-screen overlay that paints the area outside a quarter circle at each enabled corner in
     * cornerColor, so the screen appears to have rounded corners.
     */
    private class CornerView extends View {

        Paint paint = null;

        public CornerView(Context context) {
            super(context);
            paint = new Paint();
        }

        @Override
        public void draw(Canvas canvas) {
            Galnovex_FrameworkService.this.canvas = canvas;
            super.draw(canvas);


            int width = getWidth();
            int height = getHeight();

            paint.setColor(cornerColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // A single Path serves all four corners and is never reset, so each drawPath call also
            // fills the contours of the corners added before it.
            Path path = new Path();


            if (cornerTopLeft) {

                // Top left: from the corner to (r, 0), then the arc from the top of the oval
                // counter-clockwise to (0, r); the fill closes back to (0, 0). With r = 70 this
                // covers the area outside a 70 px quarter circle.
                path.moveTo(0, 0);
                path.lineTo(cornerRadius, 0);
                path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);
                canvas.drawPath(path, paint);
            }


            if (cornerTopRight) {

                // Top right: along the top edge to (w, 0); arcTo first draws a line down to the
                // arc start at (w, r), then sweeps back to (w - r, 0).
                path.moveTo(width - cornerRadius, 0);
                path.lineTo(width, 0);
                path.arcTo(new RectF(width - cornerRadius * 2, 0, width, cornerRadius * 2), 0, -90);
                canvas.drawPath(path, paint);
            }


            if (cornerBottomLeft) {

                // Bottom left: down the left edge to (0, h), a line to the arc start (r, h), then
                // the arc up to (0, h - r).
                path.moveTo(0, height - cornerRadius);
                path.lineTo(0, height);
                path.arcTo(new RectF(0, height - cornerRadius * 2, cornerRadius * 2, height), 90, 90);
                canvas.drawPath(path, paint);
            }


            if (cornerBottomRight) {

                // Bottom right: along the bottom edge to (w, h), up to the arc start (w, h - r),
                // then the arc to (w - r, h).
                path.moveTo(width - cornerRadius, height);
                path.lineTo(width, height);
                path.arcTo(new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width, height), 0, 90);
                canvas.drawPath(path, paint);
            }
        }

    }


}
