// Stand-in for the flask colour picker: a working hue/saturation wheel (hue by angle, saturation
// by distance from the centre) drawn at the current lightness. A touch picks the opaque colour
// under the finger, moves the marker and reports the colour; so does a lightness change.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only CIRCLE exists here; the library's enum also has FLOWER.
     */
    public enum WHEEL_TYPE { CIRCLE }

    private final float[] hsv = {0f, 0f, 1f};
    private final Paint hues = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whites = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float inset;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        inset = 8 * getResources().getDisplayMetrics().density;
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(inset / 4);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    // Lightness 0..1, the V of the picked colour.
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        changed();
    }

    private float[] hsvAt(float x, float y) {
        double dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float r = radius();
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float sat = r > 0 ? (float) Math.min(1, Math.hypot(dx, dy) / r) : 0f;
        return new float[] {hue, sat, hsv[2]};
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - inset;
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onColorSelected(getSelectedColor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float[] picked = hsvAt(event.getX(), event.getY());
            hsv[0] = picked[0];
            hsv[1] = picked[1];
            changed();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = radius();
        if (r <= 0) return;
        hues.setShader(new SweepGradient(w / 2f, h / 2f, new int[] {Color.RED, Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        whites.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (r <= 0) return;
        canvas.drawCircle(cx, cy, r, hues);
        canvas.drawCircle(cx, cy, r, whites);
        dark.setAlpha(Math.round((1 - hsv[2]) * 255));
        canvas.drawCircle(cx, cy, r, dark);
        double angle = Math.toRadians(hsv[0]);
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + (float) (Math.cos(angle) * hsv[1] * r),
                cy + (float) (Math.sin(angle) * hsv[1] * r), inset * 0.75f, marker);
    }
}
