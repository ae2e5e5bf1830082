/*
 * Stand-in for the SimpleRatingBar widget, which no registry serves: the framework's RatingBar
 * draws the stars and keeps the rating (setRating is RatingBar's own).
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
