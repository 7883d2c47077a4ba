/*
 * A ListView that measures itself tall enough for every row, so a surrounding ScrollView does the
 * scrolling.
 */
package com.mibeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView (放在ScrollView中使用)
 */
public class NewestListView extends ListView {

    public NewestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits beside MeasureSpec's two mode bits; AT_MOST with it lets every row
        // be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
