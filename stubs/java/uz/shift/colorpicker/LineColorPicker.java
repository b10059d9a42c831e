// Stand-in for the uz.shift LineColorPicker library, which isn't served here: a row of colour
// cells; a tap on a cell selects its colour and tells the listener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    int[] colors = new int[0];
    int selectedIndex = -1;
    OnColorChangedListener listener;
    final Paint cellPaint = new Paint();
    final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (selectedIndex >= colors.length) {
            selectedIndex = -1;
        }
        invalidate();
    }

    /**
     * Marks the cell of that colour, if the row has one, without telling the listener.
     */
    public void setSelectedColor(int color) {
        selectedIndex = -1;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (40 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = (float) getWidth() / colors.length;
        float inset = getHeight() / 6f;
        for (int i = 0; i < colors.length; i++) {
            cellPaint.setColor(colors[i]);
            if (i == selectedIndex) {
                continue;
            }
            canvas.drawRect(i * cell, inset, (i + 1) * cell, getHeight() - inset, cellPaint);
        }
        // The selected cell is drawn last, full height and outlined in a colour that stands out
        // against it.
        if (selectedIndex >= 0) {
            int color = colors[selectedIndex];
            cellPaint.setColor(color);
            float left = selectedIndex * cell;
            canvas.drawRect(left, 0, left + cell, getHeight(), cellPaint);
            boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
            markPaint.setColor(light ? Color.BLACK : Color.WHITE);
            float half = markPaint.getStrokeWidth() / 2;
            canvas.drawRect(left + half, half, left + cell - half, getHeight() - half, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            if (x >= 0 && x < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                selectedIndex = (int) (x * colors.length / getWidth());
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(colors[selectedIndex]);
                }
            }
        }
        return true;
    }
}
