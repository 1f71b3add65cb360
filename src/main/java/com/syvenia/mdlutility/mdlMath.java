/*
 * Static number and plane-geometry helpers: decimal digit count, single-digit extraction, distance
 * between points, and the direction from one point to another in radians or degrees. The PointF
 * overloads unpack coordinates and delegate to the double versions, and getDegree builds on
 * getRadian.
 */
package com.syvenia.mdlutility;

import android.graphics.PointF;

/**
 * [計算ユーティリティクラス]
 */

public class mdlMath
{

    static final double RAD_TO_DEG = 180.0 / Math.PI;

    //----- 桁数の取得
    public static int getDigit(long lNum) {
        int iDigit = 0;

        long lDigit = 1;
        // Counts how many powers of ten the number reaches. For 345 the quotients by 1, 10 and 100
        // are nonzero and by 1000 zero, giving 3; 0 gives 0, and the sign does not change the
        // count.
        while( 0 != (lNum / lDigit) ) {
            lDigit *= 10;
            iDigit ++;
        }
        return iDigit;
    }

    //----- 指定の桁の数字を取得（n = 下から何桁目か）
    public static int getDigitNumber(int num, int n) {
        int len = String.valueOf(num).length();
        if (len < n) return 0;

        //上の桁から指数を算出
        int max = (int) Math.pow(10, len-1);
        int ans = 0;

        // Walks from the top digit down, dividing off each one. For num 4721 and n 2, ans goes 4,
        // 7, 2 and the loop stops when the position from the bottom equals n, returning 2.
        for (int i=1; i<=len; i++) {
            ans = num / max;

            //指定の桁になったら抜ける（調査の必要あり）
            if(len - i + 1 == n) break;

            num %= max;
            max /= 10;
        }

        return ans;
    }


    //****************************************************************************
    //
    //   幾何計算
    //
    //****************************************************************************

    //-----------------------------------------------
    // [2点PointF間の距離]
    //-----------------------------------------------
    public static double getDistance(PointF ptStart, PointF ptEnd){
        return getDistance(ptStart.x, ptStart.y, ptEnd.x, ptEnd.y);
    }

    public static double getDistance(double fStartX, double fStartY, double fEndX, double fEndY){
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        return Math.sqrt((fEndX - fStartX) * (fEndX - fStartX) + (fEndY - fStartY) * (fEndY - fStartY));
    }

    //-----------------------------------------------
    // [2点PointF間の弧度法θを取得]
    //
    // ＜＜＜＜[Math.atan2と引数が違う]＞＞＞＞
    // Math.atan2(arg(y軸),arg(x軸)) (arg(y-y), arg(x-x))
    //-----------------------------------------------
    public static double getRadian(PointF from, PointF to){
        return getRadian(from.x, from.y, to.x, to.y);
    }

    public static double getRadian(double fStartX, double fStartY, double fEndX, double fEndY){
        //----- atan2の引数はy軸、x軸！注意！
        double fRadian = Math.atan2(fEndY - fStartY, fEndX - fStartX);
        return fRadian;
    }

    //-----------------------------------------------
    // [2点PointF間の角度を取得]
    //-----------------------------------------------
    public static double getDegree(PointF ptStart, PointF ptEnd){
        return getDegree(ptStart.x, ptStart.y, ptEnd.x, ptEnd.y);
    }

    public static double getDegree(double fStartX, double fStartY, double fEndX, double fEndY){
        double dRad = getRadian(fStartX, fStartY, fEndX, fEndY);
        // Converts the atan2 result, which lies between -π and π, to degrees between -180 and 180;
        // (0,0) to (0,1) gives 90.
        return (dRad * 180.0 / Math.PI);
    }

    //-----------------------------------------------
    // [ラジアン * RAD_TO_DEG] → 角度(int)算出
    //-----------------------------------------------
    public static int cnvDegree(float fRadian){
        // Truncates toward zero. For example, 1.0 gives 57.
        return (int) (RAD_TO_DEG * fRadian);
    }
}
