/*
 * Paints an unread-count badge over the image. setNumber stores the count, sets the spoken
 * description and asks for a redraw. onDraw draws the image first and adds the badge only while
 * the count is above 0.
 */
package com.tx.addcontact.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a red badge in its top right corner that shows a number while it is above 0.
 */
public class NumberImageView extends AppCompatImageView {

    private int number;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
        setContentDescription(number > 0 ? number + "条未读消息" : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        // The radius is a fifth of the width. For example, a 100 px view gets a circle of radius
        // 20 centred at (80, 20), touching the top and right edges.
        float radius = getWidth() / 5f;
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = number > 99 ? "99+" : String.valueOf(number);
        // Descent plus ascent is negative, so subtracting half of it drops the baseline below the
        // centre, which centres the glyphs vertically on the circle.
        canvas.drawText(text, getWidth() - radius, radius - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
