/*
 * Row contract read by mdlMultiLineListRowAdapter, which treats -1 as not set for image ids, image
 * size and background color, and uses the row index for striping and view identification.
 */
package com.syvenia.mdlExtension;

import android.graphics.Bitmap;

public interface mdlMultiLineListRow {
    int getRowIdx();
    int sieze();
    String getText(int columnNo);
    int getTextColor(int columnNo);
    float getTextSize(int columnNo);
    int getTextGravity(int columnNo);
    String getSuffixText();
    int getBackgroundColor();
    Bitmap getSuffixImage();
    Bitmap getPrefixImage();
    int getSuffixImageId();
    int getSuffixImageSize();
    int getPrefixImageId();
    int getButtonId();
    int getMainImageViewId();
    String getImageUrl();

}
