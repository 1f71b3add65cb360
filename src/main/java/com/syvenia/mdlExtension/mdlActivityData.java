/*
 * Serializable container pairing an activity class, fixed at construction, with string-keyed
 * integer and string maps.
 */
package com.syvenia.mdlExtension;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class mdlActivityData implements Serializable{

	public mdlActivityData(Class<?> activityclass)
	{
		_hashInt = new HashMap<String, Integer>();
		_hashString = new HashMap<String, String>();

		_activityclass = activityclass;
	}

	private Class<?> _activityclass;
	public Class<?> getActivityClass(){return _activityclass;}

	private Map<String, Integer> _hashInt;
	public void setHashInteger(String Key, int val){ _hashInt.put(Key, val); }
	/**
	 * For a key that was never set, the map returns null, and unboxing it to int throws
	 * NullPointerException.
	 */
	public int getHashInteger(String Key){ return _hashInt.get(Key); }

	private Map<String, String> _hashString;
	public void setHashString(String Key, String val){ _hashString.put(Key, val); }
	public String getHashString(String Key){
		// Missing keys and stored nulls both come back as an empty string.
		if (_hashString.get(Key) == null)
			return "";
		else{
			return _hashString.get(Key);
		}
	}


}
