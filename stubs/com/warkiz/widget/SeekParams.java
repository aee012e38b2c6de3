package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's SeekParams: one progress change of an IndicatorSeekBar.
 */
public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
