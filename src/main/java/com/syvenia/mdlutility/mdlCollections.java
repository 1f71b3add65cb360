/*
 * Returns a random permutation of 0 to numMax-1 as an int array; for example, numMax 3 may give
 * {2, 0, 1}, and numMax 0 gives an empty array.
 */
package com.syvenia.mdlutility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mdlCollections
 * コレクションクラスを独自仕様にします。
 * 
 */

public class mdlCollections {
	public static int[] getShuffleIntArray(int numMax) {
		List<Integer> list = new ArrayList<Integer>();
		for (int ii = 0; ii < numMax; ++ii) {
			list.add(ii);
		}
		// シャッフル
		Collections.shuffle(list);
		
		int[] itemArray = new int[numMax];
		// 配列に変換
		for (int ii = 0; ii < numMax; ++ii) {
			itemArray[ii] = list.get(ii);
		}
		
		return itemArray;
	}
}
