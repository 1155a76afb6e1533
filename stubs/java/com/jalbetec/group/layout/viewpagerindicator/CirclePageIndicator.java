/*
 * Stand-in for the circle page indicator the app bundled under this package (no served package
 * has it for an androidx ViewPager): draws one dot per page of the bound ViewPager, the current
 * page filled, and follows page changes. Only setViewPager is called (AppDemoActivity).
 */
package com.jalbetec.group.layout.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(density);
        mPaintPage.setColor(Color.GRAY);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.DKGRAY);
    }

    /**
     * Binds the indicator to the pager, whose adapter gives the number of dots.
     */
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mCurrentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(count - 1, 0) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        // dots 4 radii apart, centred in the view
        float step = 4 * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
    }
}
