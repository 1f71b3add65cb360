/*
 * Keeps string, int and float values under string keys in three separate HashMaps, so one key can
 * hold a value of each type without clashing. Each getter returns the caller's default when the
 * key is absent, and the add methods overwrite any earlier value for the same key.
 */
package com.syvenia.mdlutility;

import java.util.HashMap;
import java.util.Map;

/*-----------------------------------------------------------
 * mdlHash.java
 *
 * 説明   : [HashMapの代わり]
 *          String / Int / Float のデータをキーで格納・取得する
 *
 *-----------------------------------------------------------*/

public class  mdlHash {

    //----- ハッシュデータ格納用
    Map<String, String> _hashString = new HashMap<String, String>();  //Stringのハッシュ
    Map<String, Integer> _hashInt = new HashMap<String, Integer>();  //Intのハッシュ
    Map<String, Float> _hashFloat = new HashMap<String, Float>();  //Floatのハッシュ

    /*-----------------------------------------------
     * [ String型のデータを追加]
     *
     * strKey = データの識別用キー文字列
     * strData = データ文字列
     *-----------------------------------------------*/
    public void addStringData(String strKey, String strData){
        // A null strData is stored, but it reads back as the default, because getStringData treats
        // a null value like a missing key.
        _hashString.put(strKey, strData);
    }

    /*-----------------------------------------------
     * [ String型のデータを取得]
     *
     * strKey = データの識別用キー文字列
     * strDefault = キーが存在しないときに指定するデフォルト値文字列
     *-----------------------------------------------*/
    public String getStringData(String strKey, String strDefault){
        // A key mapped to null and a missing key both yield strDefault.
        if(_hashString.get(strKey) != null){
            return _hashString.get(strKey);
        }else{
            return strDefault;
        }
    }

    /*-----------------------------------------------
     * [ Int型のデータを追加]
     *
     * strKey = データの識別用キー文字列
     * iData = データ値
     *-----------------------------------------------*/
    public void addIntData(String strKey, int iData){
        _hashInt.put(strKey, iData);
    }

    /*-----------------------------------------------
     * [ Int型のデータを取得]
     *
     * strKey = データの識別用キー文字列
     * iDefault = キーが存在しないときに指定するデフォルト値
     *-----------------------------------------------*/
    public int getIntData(String strKey, int iDefault){
        if(_hashInt.get(strKey) != null){
            // The stored Integer is unboxed only after the null check above, so unboxing happens
            // only for present values.
            return _hashInt.get(strKey);
        }else{
            return iDefault;
        }
    }


    /*-----------------------------------------------
     * [ Float型のデータを追加]
     *
     * strKey = データの識別用キー文字列
     * fData = データ値
     *-----------------------------------------------*/
    public void addFloatData(String strKey, float fData){
        _hashFloat.put(strKey, fData);
    }

    /*-----------------------------------------------
     * [ Float型のデータを取得]
     *
     * strKey = データの識別用キー文字列
     * fDefault = キーが存在しないときに指定するデフォルト値
     *-----------------------------------------------*/
    public float getFloatData(String strKey, float fDefault){
        if(_hashFloat.get(strKey) != null){
            // As with ints, a key added with addFloatData("k", 0f) returns 0 rather than the
            // default, since only absence triggers the default.
            return _hashFloat.get(strKey);
        }else{
            return fDefault;
        }
    }
}
