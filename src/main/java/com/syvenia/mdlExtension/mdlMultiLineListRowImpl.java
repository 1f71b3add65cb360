/*
 * Holds the content of one multi-line list row: prefix, suffix and main images given as ids or
 * bitmaps, an image URL, suffix text, button id, row index, background colour, and an ordered run
 * of text lines, each with its own size, colour and gravity. Callers build a row with create(),
 * fill it through the setters and addText overloads, and read it back through the
 * mdlMultiLineListRow getters. clear() resets everything so the same object can be refilled. Two
 * string-keyed maps carry extra caller data alongside the display fields.
 */
package com.syvenia.mdlExtension;

import android.graphics.Bitmap;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mdlMultiLineListRowImpl implements mdlMultiLineListRow {

	/**
	 * -1 marks an image, image size or colour as not set; clear() restores these same values.
	 */
	private int _idPrefixImage = -1;
	private Bitmap _bmpPrefixImage = null;
	private Bitmap _bmpSuffixImage = null;
	private int _imgSuffix = -1;
	private int _idMainImage = -1;
	private int _idMainImageView = -1;
	private String _strImageUrl = "";
	
	/**
	 * The four lists run in parallel: index i in each describes the same text line. Only addText
	 * and clear touch them, and each does so to all four, so their lengths stay equal.
	 */
	private List<String> _texts;
	private List<Float> _sizes;
	private List<Integer> _colors;
	private List<Integer> _gravitys;
	private String _strSuffixText = "";
	
	private Integer _clrBackground = -1;
	/**
	 * These start at 0 on a fresh instance but become -1 after clear().
	 */
	private int _idButton;
	private int _idxRow;
	
	private int _sizeSuffixImage = -1;
	
	Map<String, String> _hashDataString = new HashMap<String, String>();
	Map<String, Integer> _hashDataInt = new HashMap<String, Integer>();
	
	/**
	 * 1行インスタンス生成
	 * @return								インスタンス
	 */
	public static mdlMultiLineListRowImpl create() {
		// The lists are allocated only here, so rows must come from create(). A row made with the
		// bare constructor has null lists, and clear() or addText would throw on it.
		mdlMultiLineListRowImpl imp = new mdlMultiLineListRowImpl();
		
		imp._texts = new ArrayList<String>();
		imp._sizes = new ArrayList<Float>();
		imp._colors = new ArrayList<Integer>();
		imp._gravitys = new ArrayList<Integer>();
		
		return imp;
	}
    
	/**
	 * Clear All Data
	 */
	public void clear() {
		// Resets each field to its initial value, except _idButton and _idxRow, which become -1
		// rather than 0. The lists and maps are emptied in place, not replaced.
		_idPrefixImage = -1;
	    _bmpPrefixImage = null;
	    _bmpSuffixImage = null;
	    _imgSuffix = -1;
	    _idMainImage = -1;
	    _idMainImageView = -1;
	    _strImageUrl = "";
	    _strSuffixText = "";
	    _idButton = -1;
	    _idxRow = -1;
	    _clrBackground = -1;
	    _sizeSuffixImage = -1;

	    _texts.clear();
	    _sizes.clear();
	    _colors.clear();
	    _gravitys.clear();
	    		
		_hashDataString.clear();
		_hashDataInt.clear();
	}
	
	/**
	 * 左に配置する画像設定
	 * @param intImage				表示する画像
	 */
    public void prefixImage(int intImage) {
    	_idPrefixImage = intImage;
    }
    @Override
	public int getPrefixImageId() {
    	return _idPrefixImage;
    }
    
    public void setPrefixImage(Bitmap bmp) {
    	_bmpPrefixImage = bmp;
    }
    @Override
    public Bitmap getPrefixImage() {
    	return _bmpPrefixImage;
    }
    
    /**
	 * 右に配置する画像設定 
	 * @param intImage				表示する画像
	 */
    public void suffixImage(int intImage) {
    	_imgSuffix = intImage;
    }
    @Override
	public int getSuffixImageId() {
    	return _imgSuffix;
    }
    
    public void setSuffixImage(Bitmap bmp) {
    	_bmpSuffixImage = bmp;
    }
    @Override
    public Bitmap getSuffixImage() {
    	return _bmpSuffixImage;
    }
    
    @Override
    public int getMainImageViewId() {
    	return _idMainImageView;
    }
    
    public void setSuffixImageSize(int nSize) {
    	_sizeSuffixImage = nSize;
    }
    @Override
    public int getSuffixImageSize() {
    	return _sizeSuffixImage;
    }
    
	public void setImageUrl(String strUrl) {
		_strImageUrl = strUrl;
	}
	@Override
	public String getImageUrl() {
		return _strImageUrl;
	}
   
    /**
	 * 右に配置する文字設定 
	 * @param strText				表示する文字
	 */
    public void setSuffixText(String strText) {
    	_strSuffixText = strText;
    }
    @Override
	public String getSuffixText() {
    	return _strSuffixText;
    }
    
    /**
     * ボタンのIDを追加設定する
     * @param idButton		ボタンID(内部単位)
     */
    public void setButtonID(Integer idButton) {
    	_idButton = idButton;
    }
    @Override
    public int getButtonId() {
    	return _idButton;
    }
    
    /**
     * 行のインデックスを設定する
     * @param idxRow		行のインデックス
     */
    public void setRowIdx(Integer idxRow) {
    	_idxRow = idxRow;
    }
    @Override
    public int getRowIdx() {
    	return _idxRow;
    }
    
    /**
     * 背景色を設定する
     * @param clrBackground		背景色
     */
    public void setBackgroundColor(Integer clrBackground) {
    	_clrBackground = clrBackground;
    }
    @Override
    public int getBackgroundColor() {
    	return _clrBackground;
    }
    
    /**
     * Each overload appends one line to all four lists. Shorter overloads fill the missing values
     * with Gravity.LEFT, Color.BLACK and size 0f, so addText("A") is the same as addText("A", 0f,
     * Color.BLACK, Gravity.LEFT).
     */
    public void addText(String strText, float size, Integer color, Integer gravity) {
    	_texts.add(strText);
    	_sizes.add(size);
    	_colors.add(color);
    	_gravitys.add(gravity);
    }
    
    public void addText(String strText, float size, Integer color) {
    	_texts.add(strText);
    	_sizes.add(size);
    	_colors.add(color);
    	_gravitys.add(Gravity.LEFT);
    }
    public void addText(String strText, float size) {
    	_texts.add(strText);
    	_sizes.add(size);
    	_colors.add(android.graphics.Color.BLACK);
    	_gravitys.add(Gravity.LEFT);
    }
    public void addText(String strText) {
    	_texts.add(strText);
    	_sizes.add(0f);
    	_colors.add(android.graphics.Color.BLACK);
    	_gravitys.add(Gravity.LEFT);
    }

    @Override
    public String getText(int index) {
    	// index counts addText calls in order from 0. An index at or past sieze() throws
    	// IndexOutOfBoundsException from the list.
    	return _texts.get(index);
    }

    @Override
    public float getTextSize(int index) {
    	return _sizes.get(index);
    }

    @Override
    public int getTextColor(int index) {
    	// Unboxes the stored Integer, so a null colour passed to addText surfaces here as a
    	// NullPointerException.
    	return _colors.get(index);
    }

    @Override
    public int getTextGravity(int index) {
    	return _gravitys.get(index);
    }
    
    @Override
    public int sieze() {
    	// Counts the text lines; the other three lists share this length.
    	return _texts.size();
    }
    
    /**
     * Set Data String
     * @param key				Key
     * @param data				Data
     */
    public void setDataString(String key, String data) {
    	// Putting an existing key replaces its value.
    	_hashDataString.put(key, data);
    }
    /**
     * Get Data String
     * @param key				Key
     * @return					data
     */
    public String getDataString(String key, String DefaultData) {
    	// The default is returned only for absent keys; a key stored with a null value returns
    	// null.
    	return _hashDataString.containsKey(key)? _hashDataString.get(key) : DefaultData;
    }
    
    /**
     * Set Int Data
     * @param key				Key
     * @param data				Data
     */
    public void setDataInt(String key, int data) {
    	_hashDataInt.put(key, data);
    }

    /**
     * Get Int Data
     * @param key				Key
     * @return					data
     */
    public int getDataInt(String key, int DefaultData) {
    	// Only ints can be stored here, so a present key always unboxes to a value; an absent key
    	// gives DefaultData.
    	return _hashDataInt.containsKey(key)? _hashDataInt.get(key) : DefaultData;
    }
}
