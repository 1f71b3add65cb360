/*
 * Loads a comma-separated file from the app's assets into a list of string arrays, one per
 * non-empty line, for indexed reading afterwards.
 */
package com.syvenia.mdlutility;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class mdlCsvManager {

	/**
	 * Each reader call appends, so reading two files keeps the lines of both.
	 */
	private List<String[]> _listData = new ArrayList<String[]>();

	public void reader(Context context, String strFileName) {
		
		AssetManager as = context.getResources().getAssets();
		try (InputStream is = as.open(strFileName)) {
		   InputStreamReader isr = new InputStreamReader(is);
		   BufferedReader br = new BufferedReader(isr);
		   String line;
		   while ((line = br.readLine()) != null) {
		       // データが無い場合は飛ばす
		       if( line.isEmpty() ) continue;

		       // A plain split with limit 0 drops trailing empty fields, so "a,b,," yields [a, b];
		       // commas inside quotes still split.
		       String[] data = line.split(",", 0);
		       _listData.add(data);
		   }
		   br.close();
		} catch (IOException e) {
		   e.printStackTrace();
		}
	}
	
	public int getLineCount() {
		return _listData.size();
	}
	
	public String[] getLineData(int idx) {
		return _listData.get(idx);
	}
	
}
