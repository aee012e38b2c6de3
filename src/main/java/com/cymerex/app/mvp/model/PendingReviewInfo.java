/*
 * Carries four independent int counts, each defaulting to 0 until set; the class only stores them
 * and computes no total or other derived value.
 */
package com.cymerex.app.mvp.model;

public class PendingReviewInfo{

    private int recordNumber;
    private int textNumber;
    private int soundSourceNumber;
    /**
     * Stored like the other three; no sum of the four counts exists here, so callers add them up
     * themselves.
     */
    private int fmNumber;


    public int getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public int getTextNumber() {
        return textNumber;
    }

    public void setTextNumber(int textNumber) {
        this.textNumber = textNumber;
    }

    public int getSoundSourceNumber() {
        return soundSourceNumber;
    }

    public void setSoundSourceNumber(int soundSourceNumber) {
        this.soundSourceNumber = soundSourceNumber;
    }


    public int getFmNumber() {
        return fmNumber;
    }

    public void setFmNumber(int fmNumber) {
        this.fmNumber = fmNumber;
    }
}
