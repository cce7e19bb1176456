/*
 * Plays the loading logo in two chained phases. reset cancels any running animation and sets the
 * start state: the logo at zero scale and 0.3 alpha, the subtitle hidden. start then grows the
 * logo over TRACE_TIME. When that ends, it runs the fill callback and fades both views to opaque
 * over FILL_TIME, and only after that does it run the end callback.
 */
package com.midenix.theme.riusolo.luxuryleather.util;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.theme.riusolo.luxuryleather.R;

/**
 * The loading screen's logo: it is drawn in, then filled, with the subtitle fading in.
 */
public class AnimatedLogoFragment extends Fragment {

    /**
     * The whole sequence takes 2000 + 1500 = 3500 ms after start.
     */
    private static final int TRACE_TIME = 2000;
    private static final int FILL_TIME = 1500;

    private View mLogo;
    private View mSubtitle;
    private Runnable mOnFillStarted;
    private Runnable mOnAnimationEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.animated_logo, container, false);
        mLogo = view.findViewById(R.id.animated_logo);
        mSubtitle = view.findViewById(R.id.logo_subtitle);
        return view;
    }

    public void setOnFillStartedCallback(Runnable callback) {
        mOnFillStarted = callback;
    }

    /**
     * Only stores the Runnable that is run when the fill phase ends; a callback set after that
     * moment is never run.
     */
    public void isAnimationEnd(Runnable callback) {
        mOnAnimationEnd = callback;
    }

    /**
     * Call this after onCreateView and before start. Without it, start animates from the views'
     * current scale and alpha, so the trace phase may show no change.
     */
    public void reset() {
        mLogo.animate().cancel();
        mSubtitle.animate().cancel();
        mLogo.setScaleX(0.0f);
        mLogo.setScaleY(0.0f);
        mLogo.setAlpha(0.3f);
        mSubtitle.setAlpha(0.0f);
    }

    public void start() {
        // Trace: the logo is drawn in, still faint.
        mLogo.animate().scaleX(1.0f).scaleY(1.0f).setDuration(TRACE_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mOnFillStarted != null)
                    mOnFillStarted.run();
                // Fill: the logo becomes solid and the subtitle fades in.
                mSubtitle.animate().alpha(1.0f).setDuration(FILL_TIME);
                // Only the logo's fade carries the end action; both fades share FILL_TIME, so they
                // finish together.
                mLogo.animate().alpha(1.0f).setDuration(FILL_TIME).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnAnimationEnd != null)
                            mOnAnimationEnd.run();
                    }
                });
            }
        });
    }
}
