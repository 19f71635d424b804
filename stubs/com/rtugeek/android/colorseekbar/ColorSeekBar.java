// Replacement for ColorSeekBar (com.rtugeek.android.colorseekbar), which no registry here serves,
// written from its callers: a colour bar and, after setShowAlphaBar(true), an alpha bar under it.
// A touch or drag on a bar moves that bar's position, and the listener gets both positions and the
// colour they give: the colour at that place of the colour bar with the alpha bar's alpha.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {0xff000000, 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
            0xff0000ff, 0xffff00ff, 0xffffffff};
    private static final int MAX_COLOR_POSITION = 100;
    /**
     * The alpha bar's position is the colour's alpha.
     */
    private static final int MAX_ALPHA_POSITION = 255;

    private int colorBarPosition;
    private int alphaBarPosition = MAX_ALPHA_POSITION;
    private boolean showAlphaBar;
    private boolean movingAlphaBar;
    private OnColorChangeListener onColorChangeListener;
    private final Paint paint = new Paint();
    private final float barHeight;

    /**
     * Reads none of the library's XML attributes, such as showAlphaBar or colorSeeds, from attrs;
     * the bars here change only through the setters and touches.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = 24 * getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        requestLayout();
        invalidate();
    }

    public void setAlphaBarPosition(int alphaBarPosition) {
        this.alphaBarPosition = Math.max(0, Math.min(MAX_ALPHA_POSITION, alphaBarPosition));
        invalidate();
    }

    /**
     * Moves the colour bar to the place whose colour is nearest; the alpha is left to the alpha bar.
     */
    public void setColor(int color) {
        long nearest = Long.MAX_VALUE;
        for (int position = 0; position <= MAX_COLOR_POSITION; position++) {
            int candidate = colorAt(position);
            long red = Color.red(candidate) - Color.red(color);
            long green = Color.green(candidate) - Color.green(color);
            long blue = Color.blue(candidate) - Color.blue(color);
            long distance = red * red + green * green + blue * blue;
            if (distance < nearest) {
                nearest = distance;
                colorBarPosition = position;
            }
        }
        invalidate();
    }

    private int colorAt(int position) {
        float place = position * (COLORS.length - 1f) / MAX_COLOR_POSITION;
        int index = Math.min((int) place, COLORS.length - 2);
        float fraction = place - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    private int color() {
        return (alphaBarPosition << 24) | (colorAt(colorBarPosition) & 0xffffff);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (showAlphaBar ? barHeight * 2.5f : barHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        paint.setShader(new LinearGradient(0, 0, width, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, barHeight, paint);
        paint.setShader(null);
        paint.setColor(Color.GRAY);
        float colorX = width * colorBarPosition / (float) MAX_COLOR_POSITION;
        canvas.drawRect(colorX - 3, 0, colorX + 3, barHeight, paint);
        if (showAlphaBar) {
            float top = barHeight * 1.5f;
            int opaque = colorAt(colorBarPosition);
            paint.setShader(new LinearGradient(0, 0, width, 0, opaque & 0xffffff, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, width, top + barHeight, paint);
            paint.setShader(null);
            float alphaX = width * alphaBarPosition / (float) MAX_ALPHA_POSITION;
            canvas.drawRect(alphaX - 3, top, alphaX + 3, top + barHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            movingAlphaBar = showAlphaBar && event.getY() > barHeight * 1.25f;
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
        if (movingAlphaBar) {
            alphaBarPosition = Math.round(fraction * MAX_ALPHA_POSITION);
        } else {
            colorBarPosition = Math.round(fraction * MAX_COLOR_POSITION);
        }
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, color());
        }
        return true;
    }
}
