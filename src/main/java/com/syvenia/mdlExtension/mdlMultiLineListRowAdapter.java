/*
 * ArrayAdapter that builds each list row from an mdlMultiLineListRow. getView inflates the row
 * layout only when no recycled view is given, and caches the suffix button and web view in a
 * ViewHolder kept as the view's tag. populateView then rebuilds the row: the background (striped
 * or plain), prefix image, text columns in an mdlLinearLayout, a suffix button shown as image,
 * text or hidden, and the web view. Because views are recycled, every branch sets or clears what
 * an earlier row may have left. Click listeners are the adapter's Context cast to
 * View.OnClickListener.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvenia.mdlutility.mdlLog;

import java.util.List;

public class mdlMultiLineListRowAdapter extends ArrayAdapter<mdlMultiLineListRow> {

    /**
     * With STRIPE, rows that set no background of their own get WHITESMOKE on odd row indexes.
     */
    public static final int LISTSTYLE_STRIPE = 0;
    public static final int LISTSTYLE_PLAIN = 1;

    private static final String TAG = "MultiLineListRowAdapter";

    private int _idResource = 0;
    private int _idListStyle = LISTSTYLE_STRIPE;
    private List<mdlMultiLineListRow> _items;
    private LayoutInflater inflater;
    Context _context;
    ListView _lv;
    /**
     * Ids of views inside the row layout. Each constructor sets only its own subset, and the rest
     * stay 0.
     */
    private int _row_prefix_image = 0, _row_suffix_button = 0, _row_list_area = 0, _row_webview = 0;
    private int _row_main_imageview = 0;
    private View.OnClickListener listener;

    static class ViewHolder {
        mdlButton btnSuffix;
        mdlImageView _imgvewMain = null;
        mdlWebView _webvew = null;

        ViewHolder() {
            btnSuffix = null;
            _imgvewMain = null;
            _webvew = null;
        }
    }


    /**
     * For rows with a prefix image and a suffix button, and no web view.
     */
    public mdlMultiLineListRowAdapter(Context context, ListView lv, int resource, int row_prefix_image, int row_suffix_button, int row_list_area, List<mdlMultiLineListRow> items) {
        super(context, resource, items);
        _lv = lv;
        _idResource = resource;
        _row_prefix_image = row_prefix_image;
        _row_suffix_button = row_suffix_button;
        _row_list_area = row_list_area;
        this._items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }

    /**
     * For rows with a web view, and no prefix image or suffix button.
     */
    public mdlMultiLineListRowAdapter(Context context, ListView lv, int resource, int p_row_webview, int row_list_area, List<mdlMultiLineListRow> items) {
        super(context, resource, items);
        _lv = lv;
        _idResource = resource;
        _row_webview = p_row_webview;
        _row_list_area = row_list_area;
        this._items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }


    /**
     * Has no row view ids or item list of its own, so a subclass fills each row in populateView
     * from getItem.
     */
    public mdlMultiLineListRowAdapter(Context context, int resource) {
        super(context, resource);
        _idResource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }




    @Override
    public View getView(int position, View view_row, ViewGroup parent) {
        ViewHolder holder = null;
        if (view_row == null) {
            // With a null parent, layout_* attributes on the root of the row layout are not
            // applied.
            view_row = inflater.inflate(_idResource, null);
            holder = new ViewHolder();
            holder.btnSuffix = view_row.findViewById(_row_suffix_button);
            holder._webvew = view_row.findViewById(_row_webview);
            view_row.setTag(holder);
        } else {
            holder = (ViewHolder) view_row.getTag();
        }

        return populateView(position, view_row, parent, holder);
    }

    public void setListStyle(int idStyle) {
        _idListStyle = idStyle;
    }

    /**
     * Runs for new and recycled rows alike, so every view state it sets must be set again or
     * cleared for each row.
     */
    protected View populateView(int position, View view_row, ViewGroup parent, ViewHolder holder) {
        final mdlLinearLayout llyw = view_row.findViewById(_row_list_area);
        mdlMultiLineListRow row = _items.get(position);
        // -1 means the row sets no background. In stripe style, row index 3 gets WHITESMOKE and
        // index 4 gets WHITE. An explicit color is used as is in both styles, and striping follows
        // getRowIdx rather than position.
        int backgroundColor = (row.getBackgroundColor() == -1) ? mdlColor.WHITE : row.getBackgroundColor();
        if (_idListStyle == LISTSTYLE_STRIPE && row.getBackgroundColor() == -1) {
            if (row.getRowIdx() % 2 != 0) {
                backgroundColor = mdlColor.WHITESMOKE;
            }
        }

        final ImageView imgvewPrefixImage = view_row.findViewById(_row_prefix_image);
        if (imgvewPrefixImage != null) {
            // A resource id takes priority over a bitmap, and clearing the drawable stops a
            // recycled row from showing the previous image.
            if (row.getPrefixImageId() != -1) {
                imgvewPrefixImage.setImageResource(row.getPrefixImageId());
            } else if (row.getPrefixImage() != null) {
                imgvewPrefixImage.setImageBitmap(row.getPrefixImage());
            } else {
                imgvewPrefixImage.setImageDrawable(null);
            }
        }

        // The text views are rebuilt on every bind, so the column count always matches sieze() for
        // the current row.
        llyw.removeAllViews();

        Log.d(TAG, "PopulateTextView size [" + row.sieze() + "]");
        // 한줄에 지정된 텍스트개수만큼 모두 집어 넣는다.
        int size = row.sieze();
        for (int i = 0; i < size; i++) {
            mdlTextView txtv = new mdlTextView(parent.getContext());
            txtv.setText(row.getText(i));
            // Sizes of 1 or less keep the text view's default size.
            if (row.getTextSize(i) > 1)
                txtv.setTextSize(row.getTextSize(i));
            txtv.setTextColor(row.getTextColor(i));
            txtv.setGravity(row.getTextGravity(i));
            txtv.setIdentificationID(row.getRowIdx());
            Log.d(TAG, "Add TextView text [" + row.getText(i) + "]");
            llyw.addView(txtv, i);
        }

        view_row.setBackgroundColor(backgroundColor);


        if (holder.btnSuffix != null) {
            holder.btnSuffix.setIdentificationID(row.getRowIdx());
            // _context must implement View.OnClickListener, or this cast throws
            // ClassCastException; the row index set above lets the listener tell the rows apart.
            holder.btnSuffix.setOnClickListener((View.OnClickListener) _context);
            // A recycled row may have hidden the button, so it is shown unless this row has none.
            holder.btnSuffix.setVisibility(View.VISIBLE);
            // The order is resource image, then bitmap, then text, then hidden. A suffix image
            // size of -1 leaves the button's size unchanged.
            if (row.getSuffixImageId() != -1) {
                mdlLog.i("SUFFIX IMAGE (" + _row_suffix_button + ")");
                holder.btnSuffix.setButtonType(mdlButton.TYPE_BMP);
                // The bitmap is decoded again on each bind.
                Bitmap bmpSuffix = mdlBitmapFactory.makeBitmap(_context, row.getSuffixImageId());
                holder.btnSuffix.setButtonImage(bmpSuffix, 0);
                holder.btnSuffix.setBackgroundColor(backgroundColor);
                if (row.getSuffixImageSize() != -1) {
                    holder.btnSuffix.setWidth(row.getSuffixImageSize());
                    holder.btnSuffix.setHeight(row.getSuffixImageSize());
                }
            } else if (row.getSuffixImage() != null) {
                mdlLog.i("SUFFIX IMAGE (" + _row_suffix_button + ")");
                holder.btnSuffix.setButtonType(mdlButton.TYPE_BMP);
                holder.btnSuffix.setButtonImage(row.getSuffixImage(), 0);
                holder.btnSuffix.setBackgroundColor(backgroundColor);
                if (row.getSuffixImageSize() != -1) {
                    holder.btnSuffix.setWidth(row.getSuffixImageSize());
                    holder.btnSuffix.setHeight(row.getSuffixImageSize());
                }
            } else if (!row.getSuffixText().equals("") && llyw.getLinearLayoutHeight() != -1) {
                mdlLog.i("SUFFIX TEXT (" + row.getSuffixText() + ")");
                holder.btnSuffix.setButtonType(mdlButton.TYPE_FLAT);
                holder.btnSuffix.setText(row.getSuffixText(), mdlColor.BLACK, 0);
                holder.btnSuffix.setBackgroundColor(mdlColor.LIGHTBLUE);
                holder.btnSuffix.setWidth(100);
                holder.btnSuffix.setHeight(llyw.getLinearLayoutHeight());
            } else {
                // The button is only hidden, and it is set visible again above when a later row
                // binds into this view.
                holder.btnSuffix.setWidth(0);
                holder.btnSuffix.setVisibility(View.INVISIBLE);
                mdlLog.i("SUFFIX NONE");
            }
            holder.btnSuffix.invalidate();
        }

        // main image
        if (holder._webvew != null && !row.getImageUrl().isEmpty()) {
            holder._webvew.getSettings().setJavaScriptEnabled(true);
            holder._webvew.getSettings().setUseWideViewPort(true);
            holder._webvew.getSettings().setLoadWithOverviewMode(true);
            holder._webvew.zoomOut();
            holder._webvew.setOnClickListener((View.OnClickListener) _context);
            holder._webvew.setIdentificationID(row.getRowIdx());
            holder._webvew.loadUrl(row.getImageUrl());
        } else if (holder._webvew != null) {
            // A recycled row would still show the page of the row before.
            holder._webvew.loadUrl("about:blank");
        }
        return view_row;
    }

}
