package com.superluo.textbannerlibrary;

/**
 * Stand-in for TextBannerView's item click listener: the line shown when the banner was clicked
 * and its position in the data list.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
