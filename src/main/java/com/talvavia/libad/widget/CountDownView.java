/*
 * Draws a circular countdown: a filled disc, a background ring, a front arc whose sweep shrinks
 * with the remaining time, and the current second in the middle. setMaxProgress stores the
 * duration in milliseconds and has to come before start, because start copies it into
 * currentProgress. start runs a worker thread that recomputes the remaining milliseconds from the
 * wall clock and requests redraws, while onDraw reads the same currentProgress on the UI thread.
 * When time runs out, the callback is posted to the main looper.
 */
package com.talvavia.libad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvavia.libad.R;

public class CountDownView extends View {
    private float ringThick;

    private int ringBackColor;
    private int ringFrontColor;
    private int ringCircleColor;
    private int textSize;
    private int textColor;

    private int maxProgress;

    private int currentProgress;

    private Paint paint;

    private RectF rectF;
    private Rect rect;
    private Handler handler = new Handler(Looper.getMainLooper());

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every attribute defaults to 0 when unset, so an unstyled view draws with zero thickness
        // and transparent colours.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.countDownView);
        ringThick = typedArray.getDimension(R.styleable.countDownView_countdownview_ring_thick,0);
        ringBackColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_back_color,0);
        ringFrontColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_front_color,0);
        textSize = typedArray.getDimensionPixelOffset(R.styleable.countDownView_countdownview_ring_text_size,0);
        textColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_text_color,0);
        ringCircleColor = typedArray.getColor(R.styleable.countDownView_countdownview_ring_circle_color,0);
        typedArray.recycle();

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setDither(true);
        paint.setStrokeWidth(ringThick);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF();
        rect = new Rect();
    }

    public void setMaxProgress(int max) {
        // Seconds are turned into milliseconds, the unit currentProgress counts in, so 5 becomes
        // 5000.
        maxProgress = max * 1000;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("adtime","do draw");

        // Both the horizontal centre and the radius come from the width, so the circles fit a
        // square view.
        float radius = getWidth()/2f;
        float centerY = getHeight()/2f;
        float ringRadius = radius - ringThick;

        //中间背景圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringCircleColor);
        canvas.drawCircle(radius, centerY, radius, paint);

        //底圈；
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringBackColor);
        canvas.drawCircle(radius, centerY, ringRadius, paint);
        //上层圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringFrontColor);
        // The arc bounds are inset by ringThick on every side. In a square view this gives the
        // same radius as the back ring, so the arc lies on top of it.
        rectF.set(ringThick
                , ringThick
                ,getWidth() - ringThick
                ,getHeight() - ringThick);
        if (maxProgress != 0) { //避免除0
            // Starting at -90 degrees puts the arc's start at the top. With maxProgress 5000 and
            // 2500 left, the sweep is 180 degrees.
            canvas.drawArc(rectF, -90, 360f / maxProgress * currentProgress, false, paint);
        }
        //文字
        paint.setStyle(Paint.Style.FILL);
        // Integer division plus one shows the second being counted down: 4999 ms shows 5 and 1 ms
        // shows 1. A small negative value also truncates to 0 and shows 1.
        String text = String.valueOf(currentProgress / 1000 + 1);
        paint.getTextBounds(text,0,text.length(),rect);
        int height = rect.height();
        paint.setColor(textColor);
        paint.setFakeBoldText(true);
        // Moving the baseline down by half the measured text height centres the glyphs vertically.
        canvas.drawText(text
                , radius, centerY + height / 2, paint);

    }

    public void start(final Runnable callback) {
        setVisibility(View.VISIBLE);
        // If maxProgress is still 0, the loop below never runs and the callback is posted straight
        // away.
        currentProgress = maxProgress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                while (currentProgress > 0) {
                    // Remaining time comes from the elapsed wall-clock time rather than from
                    // counting sleeps, so late wake-ups don't slow the countdown. The loop exits
                    // on the first value at or below zero.
                    currentProgress = maxProgress - (int) (System.currentTimeMillis() - startTime);
                    Log.i("adtime","time:" + currentProgress);
                    // postInvalidate is used because this runs off the UI thread; a redraw is
                    // requested about every 40 ms.
                    postInvalidate();
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The handler is bound to the main looper, so the callback runs on the UI thread
                // rather than on the worker.
                if (callback != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
            }
        }).start();
    }
}
