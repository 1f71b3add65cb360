/*
 * Records its own width and height on the first global layout pass, then removes the listener, so
 * later layout changes don't update the stored size. Until that pass the stored values are -1, and
 * mdlMultiLineListRowAdapter checks the height for -1 before sizing a text suffix button. The two
 * setters change the layout params of another LinearLayout that is passed in.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.syvenia.mdlutility.mdlLog;

public class mdlLinearLayout extends LinearLayout {
    /**
     * Both stay at -1 until the first global layout pass; after that they are written once and
     * never updated.
     */
    private int _sizeWidth = -1;
    private int _sizeHeight = -1;

    public interface InterfaceLinearLayout {
        void callbackCreateEnd();
    }

    public mdlLinearLayout(Context context) {
        this(context, null);
    }

    public mdlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors register the listener, so a layout made in code records its size too.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        _sizeWidth = getWidth();
                        _sizeHeight = getHeight();
                        mdlLog.i("==========================================" + _sizeHeight + "==================================");

                        // removeOnGlobalLayoutListener exists from API 16, and older versions use
                        // the older method name. Removing the listener here means only the first
                        // pass is recorded.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    public int getLinearLayoutHeight() {
        return _sizeHeight;
    }

    /**
     * The existing params are cast to MarginLayoutParams and edited in place, so linear must
     * already have params of that type; its width and margins are kept.
     */
    public void setLinearLayoutHeight(LinearLayout linear, int size) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) linear.getLayoutParams();
        mlp.height = size;
        linear.setLayoutParams(mlp);
    }

    /**
     * This replaces the params entirely with MATCH_PARENT width and WRAP_CONTENT height, so a
     * height set earlier by setLinearLayoutHeight is lost.
     */
    public void setLinearLayoutMargin(LinearLayout linear, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        linear.setLayoutParams(layoutParams);
    }

}
