/*
 * Reverse-geocodes a latitude and longitude with a Japan locale and keeps the first result's
 * address parts as strings, using an empty string for any part the result lacks. Until create
 * succeeds, the getters return empty strings; after a failed call they keep whatever an earlier
 * success stored. getTownAddress then derives a shorter town-level string from the full address
 * line by cutting away the admin-area prefix and the street or building number.
 */
package com.syvenia.mdlutility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class mdlAddress {
	private Address _address = null;
	private Context _cttTarget = null;

	private String _strAddress = "";
	private String _strPostalCode = "";
	private String _strAdminArea = "";
	private String _strSubAdminArea = "";
	private String _strLocality = "";
	private String _strSubLocality = "";
	private String _strThoroughfare = "";
	private String _strSubThoroughfare = "";
	private String _strPremises = "";
	private String _strFeatureName = "";
	private String _strUrl = "";	
	
	public mdlAddress(Context ctt) {
		_cttTarget = ctt;
	}
	
	/**
	 * 作成
	 * @param latitude			緯度
	 * @param longlude			経度
	 * @throws IOException		エラーの場合
	 */
	public mdlAddress(Context ctt, double latitude, double longlude) throws IOException {
		this(ctt);
		// The result of create is discarded here, so a caller of this constructor learns of a
		// failed lookup only through empty getters.
		create(latitude, longlude);
	}

	/**
	 * Androidの標準的な緯度近を必要とする場合はこちら
	 * @param loc				Location（緯度経度）
	 * @return					結果の可否
	 */
	public boolean create(Location loc) {
		return create(loc.getLatitude(), loc.getLongitude());
	}
	
	/**
	 * Locationから位置情報を取得する
	 * @param latitude			緯度
	 * @param longlude			経度
	 * @return					結果の可否
	 */
	public boolean create(double latitude, double longlude) {
		Geocoder geocoder = new Geocoder(_cttTarget, Locale.JAPAN);
		
		try {
			// Up to five candidates are requested but only the first is used. A null or empty
			// list, like an IOException, returns false before any field changes.
			List<Address> lstAddress = geocoder.getFromLocation(latitude, longlude, 5);
			if (lstAddress == null || lstAddress.isEmpty())  return false;
			_address = lstAddress.get(0);
		} catch (IOException e) {
			return false;
		}

		int idxLine = 0;
	    // Walks the address lines until the first null. Only the last line is kept in _strAddress,
	    // which is empty when the result has no lines.
	    _strAddress = "";
	    while(_address.getAddressLine(idxLine) != null){
	    	String strAddress = _address.getAddressLine(idxLine);
	    	if (strAddress != null) _strAddress = strAddress;
	    	idxLine++;
	    }

        // 郵便番号を取得表示(例：975-0041)
	    String strPostalCode = _address.getPostalCode();
	    if (strPostalCode != null) {
	   	    _strPostalCode = strPostalCode;
	    }else{
	   	    _strPostalCode = new String();
	    }
        
        // AdminArea 都道府県(日本) 
	    String strAdminArea = _address.getAdminArea();
	    if (strAdminArea != null) {
	   	    _strAdminArea = strAdminArea;
	    }else{
	   	    _strAdminArea = new String();
	    }
	    
        // SubAdminArea 郡 
	    String strSubAdminArea = _address.getSubAdminArea();
	    if (strSubAdminArea != null) {
	   	    _strSubAdminArea = strSubAdminArea;
	    }else{
	   	    _strSubAdminArea = new String();
	    }
	    
        // Locality 市区町村 
	    String strLocality = _address.getLocality();
	    if (strLocality != null) {
	   	    _strLocality = strLocality;
	    }else{
	   	    _strLocality = new String();
	    }
	    
        // SubLocality 
	    String strSubLocality = _address.getSubLocality();
	    if (strSubLocality != null) {
	   	    _strSubLocality = strSubLocality;
	    }else{
	   	    _strSubLocality = new String();
	    }
	    
        // Thoroughfare 道路名"通り(英語？)" 
	    String strThoroughfare = _address.getThoroughfare();
	    if (strThoroughfare != null) {
	   	    _strThoroughfare = strThoroughfare;
	    }else{
	   	    _strThoroughfare = new String();
	    }
	    
        // SubThoroughfare 街区番号 
	    String strSubThoroughfare = _address.getSubThoroughfare();
	    if (strSubThoroughfare != null) {
	   	    _strSubThoroughfare = strSubThoroughfare;
	    }else{
	   	    _strSubThoroughfare = new String();
	    }
	    
        // Premises 建物番号 
	    String strPremises = _address.getPremises();
	    if (strPremises != null) {
	   	    _strPremises = strPremises;
	    }else{
	   	    _strPremises = new String();
	    }

        // 建物名
	    String strFeatureName = _address.getFeatureName();
	    if (strFeatureName != null) {
	   	    _strFeatureName = strFeatureName;
	    }else{
	   	    _strFeatureName = new String();
	    }
	    	    
	    // Url 日本では無し 
	    String strUrl = _address.getUrl();
	    if (strUrl != null) {
	    	_strUrl = strUrl;
	    }else{
	    	_strUrl = new String();
	    }
	    
	    return true;
	}
	
	public String getAddress() {
		return _strAddress;
	}
	public String getPostalCode() {
		return _strPostalCode;
	}
	public String getAdminArea() {
		return _strAdminArea;
	}
	public String getSubAdminArea() {
		return _strSubAdminArea;
	}
	public String getLocality() {
		return _strLocality;
	}
	public String getSubLocality() {
		return _strSubLocality;
	}
	public String getThoroughfare() {
		return _strThoroughfare;
	}
	public String getSubThoroughfare() {
		return _strSubThoroughfare;
	}
	public String getPremises() {
		return _strPremises;
	}
	public String getFeatureName() {
		return _strFeatureName;
	}
	public String getUrl() {
		return _strUrl;
	}
	public String getTownAddress() {
		String strTownAddress = ""; 
				
		// Both the full line and the admin area are needed; without either, the result is empty.
		if (_strAddress.isEmpty() || _strAdminArea.isEmpty() ) return strTownAddress;
		
		int indexAdmin = _strAddress.indexOf(_strAdminArea);
		// An address without the admin area text is taken whole.
		indexAdmin = (-1 == indexAdmin) ? 0 : indexAdmin + _strAdminArea.length();
		strTownAddress = _strAddress.substring(indexAdmin);
		
		// Example: the address "Country, AreaA CityB TownC 1-2" with admin area "AreaA" becomes "
		// CityB TownC 1-2". With premises "1-2", the cut below then leaves " CityB TownC ".
		boolean cutStreetNo = false;
		if (!_strPremises.isEmpty()) {
			// Cutting at the last occurrence keeps any earlier text that happens to match the
			// premises.
			int indexNo = strTownAddress.lastIndexOf(_strPremises);
			if (-1 != indexNo) {
				strTownAddress = strTownAddress.substring(0, indexNo);
				cutStreetNo = true;
			}
		}
		// Runs even after a premises cut, so a thoroughfare that is found trims the result
		// further.
		if (!_strThoroughfare.isEmpty()) {
			int indexthroughfare = strTownAddress.lastIndexOf(_strThoroughfare);
			if (-1 != indexthroughfare) {
				strTownAddress = strTownAddress.substring(0, indexthroughfare);
				cutStreetNo = true;
			}
		}
		// Reached only when neither cut matched. A non-empty sub-locality truncates the result
		// just after it; only when the sub-locality is empty is the locality tried instead. A
		// sub-locality that is non-empty but not found leaves the string unchanged, without trying
		// the locality. With both empty, the result is "".
		if (!cutStreetNo && !_strSubLocality.isEmpty()) {
			int subLocality = strTownAddress.indexOf(_strSubLocality);
			if (-1 != subLocality) {
				strTownAddress = strTownAddress.substring(0, subLocality+_strSubLocality.length());
			}
		}else if (!cutStreetNo && !_strLocality.isEmpty()) {
			int subLocality = strTownAddress.indexOf(_strLocality);
			if (-1 != subLocality) {
				strTownAddress = strTownAddress.substring(0, subLocality+_strLocality.length());
			}
		}else if (!cutStreetNo) {
			strTownAddress = "";
		}
		
		return strTownAddress;
	}
}
