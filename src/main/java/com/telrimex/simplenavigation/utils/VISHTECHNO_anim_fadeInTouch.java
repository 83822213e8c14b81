/*
 * Plays the click_anim animation on a view each time a finger goes down on it, without consuming
 * the touch.
 */
package com.telrimex.simplenavigation.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telrimex.simplenavigation.R;

public class VISHTECHNO_anim_fadeInTouch implements View.OnTouchListener {
    Context ctx;
    Animation animFadein;

    public VISHTECHNO_anim_fadeInTouch(Context ctx) {
        super();
        this.ctx = ctx;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Loaded on every press, so each touch starts a new Animation instance.
                animFadein = AnimationUtils.loadAnimation(ctx, R.anim.click_anim);
                v.startAnimation(animFadein);
                break;
        }


        // Returning false passes the event on, so the view's own click handling still runs.
        return false;
    }
}
