package com.ralnotor.texttovoice.converter.Others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The settings panel of activity_main, which MainActivity slides in and out.
 */
public class SlidingPanel extends LinearLayout {

    /**
     * Layout inflation calls this two-argument constructor; without it activity_main cannot create
     * the panel.
     */
    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
