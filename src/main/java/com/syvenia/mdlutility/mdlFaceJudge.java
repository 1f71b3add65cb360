/*
 * Detects facial gestures in a Google Mobile Vision Face: a one-eye wink, a smile or its absence,
 * a change in the distance between the mouth corners, and a sideways head tilt. Callers pass each
 * new Face to updateFace with a judge mode. The mode's stored status picks which check runs, and a
 * success stores the opposite status, so the next success needs the opposite gesture. Status,
 * per-status thresholds and frame counters all live in one mdlHash under string keys. Most
 * threshold checks go through judgeValue, which moves the threshold after hits and misses. Left
 * and right are swapped for the front camera.
 */
package com.syvenia.mdlutility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.syvenia.mdlutility.ui.camera.GraphicOverlay;

/**
 * 表情判定
 *
 */
public class mdlFaceJudge extends GraphicOverlay.Graphic {

	// ==============================================================================
	// 定数
	// ==============================================================================
	/** 判定種類 */
	public static final int JUDGEMODE_EYE			=	0;	//	片目
	public static final int JUDGEMODE_CHEEK			=	1;	//	片クチ角
	public static final int JUDGEMODE_MOUTH			=	2;	//	口
	public static final int JUDGEMODE_NECK			=	3;	//	首


	/** ランドマーク */
	public static final int LANDMARK_MOUTH_TOP	    =	0;	//	口（上）
	public static final int LANDMARK_MOUTH_BOTTOM	=	1;	//	口（下）
	public static final int LANDMARK_MOUTH_LEFT	    =	2;	//	口（左）
	public static final int LANDMARK_MOUTH_RIGHT	=	3;	//	口（右）
	public static final int LANDMARK_MOUTH_CENTER	=	4;	//	口（中心）
	public static final int LANDMARK_EYE_LEFT	    =	5;	//	左目
	public static final int LANDMARK_EYE_RIGHT   	=	6;	//	右目
	public static final int LANDMARK_EAR_TIP_LEFT   =	7;	//	未使用※左耳（先端）
	public static final int LANDMARK_EAR_TIP_RIGHT  =	8;	//	未使用※右耳（先端）
	public static final int LANDMARK_EAR_LEFT       =	9;	//	未使用※左耳
	public static final int LANDMARK_EAR_RIGHT      =	10;	//	未使用※右耳
	public static final int LANDMARK_CHEEK_LEFT     =	11;	//	左頬
	public static final int LANDMARK_CHEEK_RIGHT    =	12;	//	右頬
	public static final int LANDMARK_NOSE_BASE      =	13;	//	未使用※鼻の下部

	/** ランドマーク（擬似） */
	public static final class LandmarkDummy {
		/**
		 * Pseudo landmark IDs that are not detector types; getLandmarkPosition computes their
		 * points from real landmarks instead of searching the face for them.
		 */
		public static final int TOP_MOUTH   = 101;            // 上口
		public static final int CENTER_MOUTH= 102;            // 中心口
	}

	/**
	 * Given by convertLandmarkId for positions it does not map; no detector landmark type is
	 * negative, so the lookup finds nothing and the position is null.
	 */
	public static final int LANDMARK_NONE			=	-1;	//	無し


	/** 向き */
	public static final int LEFT							=	0;	//	左
	public static final int RIGHT							=	1;	//	右


	/** ジャッジステータス */
	public static final int JUDGESTATUS_WINK_RIGHT			=	0;	//	右ウィンク
	public static final int JUDGESTATUS_WINK_LEFT			=	1;	//	左ウィンク
	public static final int JUDGESTATUS_CORNER_RAISE		=	2;	//	頬、上昇
	public static final int JUDGESTATUS_CORNER_LOWER		=	3;	//	頬、下降
	public static final int JUDGESTATUS_MOUTH_BIG			=	4;	//	口、開く
	public static final int JUDGESTATUS_MOUTH_SMALL			=	5;	//	口、閉じる
	public static final int JUDGESTATUS_NECK_FALL_LEFT		=	7;	//	左に首傾け、始める
	public static final int JUDGESTATUS_NECK_FALL_RIGHT		=	6;	//	右に首傾け、始める
	public static final int JUDGESTATUS_NECK_ROTATION_RIGHT	=	8;	//	右回転、始める
	public static final int JUDGESTATUS_NECK_ROTATION_LEFT	=	9;	//	左回転、始める


	/** ジャッジ初期値 */
	final float START_JUDGE_WINK_LEFT			=	0.30f;	//	少し閉まっている
	final float START_JUDGE_WINK_RIGHT			=	0.30f;	//	少し閉まっている
	final float START_JUDGE_MOUTH_BIG			=	0.38f;	//	少し開いている
	final float START_JUDGE_MOUTH_SMALL			=	0.18f;	//	少し閉まっている
	final float START_JUDGE_NECK_FALL_RIGHT		=	38f;		//	ちょっと右
	final float START_JUDGE_NECK_FALL_LEFT		=	-38f;		//	ちょっと左
	

	// ==============================================================================
	// 変数
	// ==============================================================================

	// -----------------------------------------------------
	// クラス

	/** コンテキスト */
	private final Context _cttMain;
	
	/** 判定データ保持 */
	private final mdlHash _hashData;


	// -----------------------------------------------------
	// オブジェクト

	/** 顔オブジェクト */
	private volatile Face _face;


	// -----------------------------------------------------
	// 変数

	/** カメラのID */
	private final int _camerafacing;


	// ==============================================================================
	// メソッド
	// ==============================================================================

	// ----------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 */
	public mdlFaceJudge( Context ctt, GraphicOverlay overlay, int camerafacing ) {
		super( overlay );

		// メンバー
		_hashData = new mdlHash();

		// Used only to read the display size in getFaceScale.
		_cttMain = ctt;

		// Compared with CAMERA_FACING_FRONT to decide whether left and right landmarks and eyes
		// are swapped.
		_camerafacing = camerafacing;
	}


	// ----------------------------------------------------------
	/**
	 * 顔取得
	 *
	 */
	public Face getFace() {
		return _face;
	}


	// ----------------------------------------------------------
	/**
	 * 左|右のランドマークIDを変換する
	 *
	 * @param landmarkpos	指定ランドマークの位置
	 */
	private int convertLandmarkId( int landmarkpos ) {
		// Maps this class's landmark positions to detector landmark types. With the front camera
		// every left/right pair is swapped, so LANDMARK_EYE_LEFT becomes Landmark.RIGHT_EYE; with
		// other cameras the names pass through. Mouth top and centre map to pseudo IDs. Any value
		// not listed gives LANDMARK_NONE.
		int LandmarkId = LANDMARK_NONE;
		switch( landmarkpos ) {
			case LANDMARK_MOUTH_TOP:			//	口（上）
				LandmarkId = LandmarkDummy.TOP_MOUTH;
				break;

			case LANDMARK_MOUTH_BOTTOM:		//	口（下）
				LandmarkId = Landmark.BOTTOM_MOUTH;
				break;

			case LANDMARK_MOUTH_LEFT:		//	口（左）
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.RIGHT_MOUTH;
                else
                    LandmarkId = Landmark.LEFT_MOUTH;
				break;

			case LANDMARK_MOUTH_RIGHT:		//	口（右）
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.LEFT_MOUTH;
                else
                    LandmarkId = Landmark.RIGHT_MOUTH;
				break;

			case LANDMARK_MOUTH_CENTER:		//	口（中心）
				LandmarkId = LandmarkDummy.CENTER_MOUTH;
				break;

			case LANDMARK_EYE_LEFT:			//	左目
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.RIGHT_EYE;
                else
                    LandmarkId = Landmark.LEFT_EYE;
				break;

			case LANDMARK_EYE_RIGHT:		//	右目
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.LEFT_EYE;
                else
                    LandmarkId = Landmark.RIGHT_EYE;
                break;

			case LANDMARK_EAR_TIP_LEFT:		//	左耳（先端）
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.RIGHT_EAR_TIP;
                else
                    LandmarkId = Landmark.LEFT_EAR_TIP;
				break;

			case LANDMARK_EAR_TIP_RIGHT:	//	右耳（先端）
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.LEFT_EAR_TIP;
                else
                    LandmarkId = Landmark.RIGHT_EAR_TIP;
                break;

			case LANDMARK_EAR_LEFT:			//	左耳
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.RIGHT_EAR;
                else
                    LandmarkId = Landmark.LEFT_EAR;
				break;

			case LANDMARK_EAR_RIGHT:		//	右耳
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.LEFT_EAR;
                else
                    LandmarkId = Landmark.RIGHT_EAR;
				break;

            case LANDMARK_CHEEK_LEFT:       //	左ほっぺ
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.RIGHT_CHEEK;
                else
                    LandmarkId = Landmark.LEFT_CHEEK;
				break;

            case LANDMARK_CHEEK_RIGHT:      // 右ほっぺ
                if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT )
                    LandmarkId = Landmark.LEFT_CHEEK;
                else
                    LandmarkId = Landmark.RIGHT_CHEEK;
                break;

			case LANDMARK_NOSE_BASE:		// 鼻の下部
				LandmarkId = Landmark.NOSE_BASE;
				break;

			case LANDMARK_NONE:
			default:
				break;
		}

		return LandmarkId;
	}


	// ----------------------------------------------------------

	/**
	 * フェイス認識更新
	 *
	 * @param face 顔オブジェクト
	 * @return boolean ※true=切り替え有り  false=切り替え無し
	 */
	public boolean updateFace( Face face ) {
		boolean ret = false;

		mdlLog.d();

		// The face is stored in a volatile field, so a value set on one thread is seen by judges
		// running on another. This overload returns false in every case.
		_face = face;
		postInvalidate();


		return ret;
	}


	/**
	 * フェイス認識更新
	 *
	 * @param face 顔オブジェクト
	 * @param type 判定種類
	 * @return boolean ※true=成功  false=処理なし
	 */
	public boolean updateFace( Face face, int type ) {
		boolean ret = false;

		mdlLog.d();

		// 判定
		updateFace( face );

		// The stored status, or the mode's default, selects the check. Example: mode JUDGEMODE_EYE
		// starts at JUDGESTATUS_WINK_RIGHT. A right wink returns true and stores WINK_LEFT, so the
		// next success needs a left wink.
		int status = getJudgeStatus( type );
		switch( status ) {
			case JUDGESTATUS_CORNER_LOWER:			// 下降
			case JUDGESTATUS_CORNER_RAISE:			// 上昇
				// Raise and lower alternate the same way: a smile, then a non-smile, then a smile
				// again.
				if( judgeSmile( status ) ){
					ret = true;
					if( status == JUDGESTATUS_CORNER_RAISE )
						setJudgeStatus( type, JUDGESTATUS_CORNER_LOWER );
					else
						setJudgeStatus( type, JUDGESTATUS_CORNER_RAISE );
				}
				break;

			case JUDGESTATUS_MOUTH_SMALL:			// 閉じる
			case JUDGESTATUS_MOUTH_BIG:				// 開く
				if( judgeMouseLandmark( status ) ){
					ret = true;
					if( status == JUDGESTATUS_MOUTH_BIG )
						setJudgeStatus( type, JUDGESTATUS_MOUTH_SMALL );
					else
						setJudgeStatus( type, JUDGESTATUS_MOUTH_BIG );
				}
			case JUDGESTATUS_NECK_FALL_LEFT:		// 左に首傾け、始める
			case JUDGESTATUS_NECK_FALL_RIGHT:		// 右に首傾け、始める
				if( judgeNeckFall( status ) ){
					ret = true;
					if( status == JUDGESTATUS_NECK_FALL_RIGHT )
						setJudgeStatus( type, JUDGESTATUS_NECK_FALL_LEFT );
					else
						setJudgeStatus( type, JUDGESTATUS_NECK_FALL_RIGHT );
				}

				break;

			case JUDGESTATUS_WINK_LEFT:				// 左ウィンク
			case JUDGESTATUS_WINK_RIGHT:			// 右ウィンク
				if( judgesWink( status ) ){
					ret = true;
					if( status == JUDGESTATUS_WINK_LEFT )
						setJudgeStatus( type, JUDGESTATUS_WINK_RIGHT );
					else
						setJudgeStatus( type, JUDGESTATUS_WINK_LEFT );
				}
				break;

			default:
				break;
		}


		// True only when the check for the current status succeeded on this frame.
		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * フェイストラッキングクリア
	 *
	 */
	public void clearFace() {
		mdlLog.d();

		// With no face, every judge returns false and the getters return their no-face values
		// until updateFace supplies a new face.
		_face = null;
		postInvalidate();
	}


	// ----------------------------------------------------------
	/**
	 * ウィンク判定
	 *
	 * @param status	右ウィンクか左ウィンクか
	 */
	private boolean judgesWink( int status ) {
		boolean ret = false;


		if( _face == null ) return false;


		// Both values have already been swapped for the front camera by getEyeOpenProbability.
		float valTargetL = getEyeOpenProbability( LEFT );
		float valTargetR = getEyeOpenProbability( RIGHT );

		boolean b1 = false;
		boolean b2 = false;
		
		// The winking eye must fall below its adaptive threshold, which starts at 0.30, drops 0.05
		// after each reported hit and rises 0.2 after long runs of misses. The other eye must stay
		// above a fixed 0.9. judgeValue runs, and may move the threshold, even when the other eye
		// then fails the 0.9 test.
		if( status == JUDGESTATUS_WINK_LEFT ) {
			b1 = judgeValue( JUDGESTATUS_WINK_LEFT, false, valTargetL, 0.05f, 0.2f );
			b2 = ( 0.9f < valTargetR );
		}else{
			b1 = ( 0.9f < valTargetL );
			b2 = judgeValue( JUDGESTATUS_WINK_RIGHT, false, valTargetR, 0.05f, 0.2f );
		}

		// 両方の判定が上手く行ったらOK
		if( b1 && b2 )
			ret = true;


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * 目の開閉率
	 *
	 * @param leftright	左目か右目か
	 */
	public float getEyeOpenProbability( int leftright ) {
		if( _face == null ) return 0;

		float valL = 0;
		float valR = 0;


		// With the front camera, the detector's right eye is reported as LEFT and its left eye as
		// RIGHT, matching convertLandmarkId.
		if( _camerafacing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {	// 前カメラ
			valL = _face.getIsRightEyeOpenProbability();
			valR = _face.getIsLeftEyeOpenProbability();
		} else {									// 後カメラ
			valL = _face.getIsLeftEyeOpenProbability();
			valR = _face.getIsRightEyeOpenProbability();
		}

		if( leftright == LEFT )
			return valL;
		else
			return valR;
	}


	// ----------------------------------------------------------
	/**
	 * 笑顔の割合
	 *
	 */
	public float getSmilingProbability() {
		if( _face == null ) return 0;

		float valSmilingProbability = 0;

		valSmilingProbability = _face.getIsSmilingProbability();	//	笑顔の割合


		return valSmilingProbability;
	}


	// ----------------------------------------------------------
	/**
	 * スマイル判定（頬の上下げ）
	 *
	 * @param type	頬の上下げ、種類
	 */
	private boolean judgeSmile( int type ) {
		boolean ret = false;

		mdlLog.d();

		if( _face == null ) return false;


		// スマイル閾値
		double onSmile1 = 0.80;
		double onSmile2 = 0.05;

		// Fixed thresholds, without judgeValue's hysteresis. Raise succeeds at 0.80 or more, lower
		// from 0 to 0.05, and values in between match neither.
		float valSmilingProbability = getSmilingProbability();	//	笑顔の割合

		if( type == JUDGESTATUS_CORNER_RAISE ){		//	上昇（笑う）
			if( onSmile1 <= valSmilingProbability )
				ret = true;
		}else
		if( type == JUDGESTATUS_CORNER_LOWER ){		//	下降（怒り願望）
			// A negative value means the detector did not measure the smile.
			if( onSmile2 >= valSmilingProbability && valSmilingProbability >= 0 ){
				ret = true;
			}
		}


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * 口判定
	 *
	 * @param type	口、開く、閉じる
	 */
	private boolean judgeMouseLandmark( int type ) {
		boolean ret = false;


		if( _face == null ) return false;


		// The corner-to-corner distance, multiplied by the face scale and truncated to int. A
		// missing landmark also gives 0, which ends the check.
		int distance_mouth = getLandmarkDistance(LANDMARK_MOUTH_LEFT, LANDMARK_MOUTH_RIGHT);	//	口の左右

		if( distance_mouth == 0 ) return false;

		// Dividing by face width times the same scale cancels the scale. Example: corners 50
		// apart, face width 200, scale 2 gives 100 / 400 = 0.25. That is below the BIG start of
		// 0.38 and above the SMALL start of 0.18, so neither status hits.
		float valTargetL = (float)distance_mouth / (int)( (double)_face.getWidth() * getFaceScale() );
		// BIG needs the ratio above its threshold and SMALL needs it below. Each reported hit
		// moves the threshold 0.25 further away, and each slow return brings it 0.1 back.
		if( type == JUDGESTATUS_MOUTH_BIG ){
			ret = judgeValue( JUDGESTATUS_MOUTH_BIG, true, valTargetL, 0.25f, 0.1f );
		}else
		if( type == JUDGESTATUS_MOUTH_SMALL ){
			ret = judgeValue( JUDGESTATUS_MOUTH_SMALL, false, valTargetL, 0.25f, 0.1f );
		}


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * 首傾け判定
	 *
	 * @param type	左か右か
	 */
	private boolean judgeNeckFall( int type ) {
		boolean ret = false;

		if( _face == null ) return false;

		// At first a right tilt must exceed 38 and a left tilt must go below -38. Each reported
		// hit moves that threshold 0.25 further out, and each slow return brings it 0.03 back.
		float valTargetC = getFaceDirectionZ();

		if( type == JUDGESTATUS_NECK_FALL_RIGHT ){
			ret = judgeValue( JUDGESTATUS_NECK_FALL_RIGHT, true, valTargetC, 0.25f, 0.03f );
		}else
		if( type == JUDGESTATUS_NECK_FALL_LEFT ){
			ret = judgeValue( JUDGESTATUS_NECK_FALL_LEFT, false, valTargetC, 0.25f, 0.03f );
		}


		return ret;
	}


	// ----------------------------------------------------------

	/**
	 * 判定しきい値をコントロール
	 * ※ブルブルさせないように工夫
	 *
	 * @param no		判定種類
	 * @param onleft    左向に判定するか
	 * @param valTarget	対象の値
	 * @param add_val	増加する値
	 * @param sub_val	減少する値
	 */
	private boolean judgeValue( int no, boolean onleft, float valTarget, float add_val, float sub_val ) {
		// onleft true means a value above the threshold is a hit; false means a value below it is.
		// One counter per status counts frames since the threshold last moved, and hits and misses
		// both increase it.
		boolean bHit = false;
		int cntJudgeContinu = 0;
		float valJudgeNow = 0;


		valJudgeNow = getJudgeThreshold( no );				//	判定しきい値取得
		cntJudgeContinu = getJudgeContinue( no );			//	判定連続回数取得
		mdlLog.d("valTarget : " + valTarget + " valJudgeNow : " + valJudgeNow + " cntJudgeContinu : " + cntJudgeContinu );


		//
		// ジャッジ閾値をいじり、ブルブルしないように工夫
		//

		//	左向に反応は判定したらOKか
		if( ( onleft && ( valJudgeNow < valTarget ) ) || ( ( !onleft ) && ( valJudgeNow > valTarget ) ) ){
			bHit = true;				//	条件クリア
		}else{
			bHit = false;
		}

		// A hit is reported only if the counter is already 2 or more. The threshold then moves
		// away by add_val and the counter resets. Trace with onleft true, threshold 0.38 and ratio
		// 0.45 on every frame: counter 0→1 false, 1→2 false, then true with threshold 0.63.
		// Because misses also raise the counter, a hit after two misses is reported at once.
		if( bHit ){
			if( 2 <= cntJudgeContinu ){		//	ブルブル対策、条件クリアが2回目以降の時に値を変える
				if( onleft )
					valJudgeNow += add_val;
				else
					valJudgeNow -= add_val;
				cntJudgeContinu = 0;
			}else{
				cntJudgeContinu++;
				bHit = false;
			}
		}else{
			// Once the counter reaches 10 on a miss, the threshold moves back by sub_val. From
			// 0.63 with sub_val 0.1, eleven missed frames give 0.53. The default value is not used
			// as a limit, so further misses keep moving it.
			if( 10 <= cntJudgeContinu ){	//	ゆっくり戻す
				if( onleft )
					valJudgeNow -= sub_val;
				else
					valJudgeNow += sub_val;
				cntJudgeContinu = 0;
			}else{
				cntJudgeContinu++;
			}
			
			bHit = false;
		}


		// Both values are written on every call, so the next call for the same status continues
		// from here.
		setJudgeThreshold( no, valJudgeNow );
		setJudgeContinue( no, cntJudgeContinu );
		return bHit;
	}


	// ----------------------------------------------------------
	/**
	 * ジャッジ連続数
	 *
	 * @param type	ジャッジ種類
	 * @param cnt	設定値
	 *
	 */
	public void setJudgeContinue( int type, int cnt ) {
		String strName = "ID_JUDGE_CONTINUE_";

		// The key is the prefix plus the status number, e.g. ID_JUDGE_CONTINUE_4 for MOUTH_BIG.
		_hashData.addIntData( strName+type, cnt );
	}


	public int getJudgeContinue( int type ) {
		String strName = "ID_JUDGE_CONTINUE_";

		// A key that was never stored reads as 0.
		return _hashData.getIntData( strName+type, 0 );
	}


	// ----------------------------------------------------------
	/**
	 * ジャッジ閾値
	 *
	 * @param type	ジャッジ種類
	 * @param val	設定値
	 *
	 */
	public void setJudgeThreshold( int type, float val ) {
		String strName = "ID_JUDGE_THRESHOLD_";

		_hashData.addFloatData( strName+type, val );
	}


	public float getJudgeThreshold( int type ) {
		String strName = "ID_JUDGE_THRESHOLD_";

		// An unstored threshold falls back to the status default. Once judgeValue writes one, the
		// stored value is used for the life of this object.
		float val = getJudgeThresholdDefault( type );
		return _hashData.getFloatData( strName+type, val );
	}


	// ----------------------------------------------------------
	/**
	 * ジャッジステータス
	 *
	 * @param type	ジャッジ種類
	 * @param val	設定値
	 *
	 */
	public void setJudgeStatus( int type, int val ) {
		String strName = "FACE_JUDGE_";

		// Keyed by judge mode, not by status, under its own prefix, so it never collides with the
		// threshold or counter keys.
		_hashData.addIntData( strName+type, val );
	}


	public int getJudgeStatus( int type ) {
		String strName = "FACE_JUDGE_";

		int val = getDefaultJudgeStatus( type );
		return _hashData.getIntData( strName+type, val );
	}


	// ----------------------------------------------------------
	/**
	 * ランドマークの座標取得
	 *
	 * @param landmarkpos
	 */
	public PointF getLandmarkPosition( int landmarkpos ){
		PointF ret = null;

		if( _face == null ) return ret;


		float xPos = 0;
		float yPos = 0;

		int LandmarkId = convertLandmarkId( landmarkpos );
        // Pseudo top lip: the bottom point reflected through the mouth centre. Example: centre y
        // 100 and bottom y 120 give top y 80, at the centre's x.
        if( LandmarkId == LandmarkDummy.TOP_MOUTH ){
            PointF center = getLandmarkPosition( LANDMARK_MOUTH_CENTER );
            PointF bottom = getLandmarkPosition( LANDMARK_MOUTH_BOTTOM );
            if( center == null || bottom == null ) return null;

            float y = center.y - (bottom.y -center.y);

            return new PointF( center.x, y );
        }else
        if( LandmarkId == LandmarkDummy.CENTER_MOUTH ){
            // Midpoint of the two mouth corners. Both corners go through the same front-camera
            // swap, so the midpoint is the same either way. TOP_MOUTH reaches this branch through
            // recursion.
            PointF left = getLandmarkPosition( LANDMARK_MOUTH_LEFT );
            PointF right = getLandmarkPosition( LANDMARK_MOUTH_RIGHT );
            if( left == null || right == null ) return null;

            float x = left.x + (right.x - left.x)/2;
            float y = left.y + (right.y - left.y)/2;

            return new PointF( x, y );
        }else{
			// The first landmark of the matching type wins. If none matches, ret stays null.
			// Coordinates pass through the overlay's translateX/translateY and are cut to whole
			// numbers.
			for( Landmark landmark : _face.getLandmarks() ) {
				if( landmark.getType() == LandmarkId ) {
					PointF _pos = landmark.getPosition();
					if( _pos == null ) return null;

					xPos = (int)translateX( _pos.x );
					yPos = (int)translateY( _pos.y );

					ret = new PointF( xPos, yPos );
					break;
				}
			}
		}


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * ランドマークの距離取得
	 *
	 * @param landA ランドマークA
	 * @param landB ランドマークB
	 */
	private int getLandmarkDistance( int landA, int landB ){
		// 0 when either landmark is missing. Otherwise the mdlMath.getDistance result times
		// getFaceScale, truncated to int.
		int ret = 0;

		PointF ptLandA = getLandmarkPosition( landA );
		PointF ptLandB = getLandmarkPosition( landB );

		if( ptLandA == null || ptLandB == null )
			ret = 0;
		else
			ret = (int)( getFaceScale() * mdlMath.getDistance( ptLandA, ptLandB ) );


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * フェイスの縮尺取得
	 *
	 */
	private double getFaceScale(){
		// The smaller of display width / face width and display height / face height. Example: a
		// 1080x1920 display and a 300x400 face give 3.6 and 4.8, so the result is 3.6. Without a
		// face the result is 0.
		double ret = 0;

		if( _face == null ) return ret;


		double dispWidth = mdlContextManager.getDisplayWidth( _cttMain );
		double dispHeight = mdlContextManager.getDisplayHeight( _cttMain );
		float faceWidth = 0;
		float faceHeight = 0;


		faceWidth = _face.getWidth();
		faceHeight = _face.getHeight();


		double xScale = dispWidth / (double)faceWidth;
		double yScale = dispHeight / (double)faceHeight;


		ret = Math.min( xScale, yScale );


		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * フェイスの向き取得
	 *
	 */
	public float getFaceDirectionY(){
		// -1 when no face is set; otherwise the detector's Euler angle in degrees.
		float ret = -1;
		if( _face == null ) return ret;

		return _face.getEulerY();
	}
	public float getFaceDirectionZ(){
		float ret = -1;
		if( _face == null ) return ret;

		return _face.getEulerZ();
	}


	// ----------------------------------------------------------
	/**
	 * フェイスの矩形取得
	 *
	 */
	public RectF getFaceRect() {
		if( _face == null ) return null;


		// The centre of the detector box is mapped through the overlay. Half sizes are scaled
		// separately and applied on both sides, giving a rectangle in overlay coordinates.
		float centerX = translateX( _face.getPosition().x + _face.getWidth() / 2 );
		float centerY = translateY( _face.getPosition().y + _face.getHeight() / 2 );

		float xOffset = scaleX( _face.getWidth() / 2.0f );
		float yOffset = scaleY( _face.getHeight() / 2.0f );

		float left = centerX - xOffset;
		float top = centerY - yOffset;
		float right = centerX + xOffset;
		float bottom = centerY + yOffset;


		return new RectF( left, top, right, bottom );
	}


	// ----------------------------------------------------------
	/**
	 * デフォルトの判定ステータスを返す
	 *
	 * @param judgeMode	判定種類
	 */
	public static int getDefaultJudgeStatus( int judgeMode ) {
		// Modes not listed fall back to JUDGESTATUS_WINK_RIGHT, the same as the eye mode.
		int ret = JUDGESTATUS_WINK_RIGHT;
		switch( judgeMode ) {
			case JUDGEMODE_EYE:				//	片目
				ret = JUDGESTATUS_WINK_RIGHT;
				break;

			case JUDGEMODE_CHEEK:			//	片クチ角
				ret = JUDGESTATUS_CORNER_RAISE;
				break;

			case JUDGEMODE_MOUTH:			//	口
				ret = JUDGESTATUS_MOUTH_BIG;
				break;

			case JUDGEMODE_NECK:			//	首
				ret = JUDGESTATUS_NECK_FALL_RIGHT;
				break;

			default:
				break;
		}

		return ret;
	}


	// ----------------------------------------------------------
	/**
	 * 判定しきい値デフォルト値取得
	 *
	 * @param status	判定種類
	 */
	private float getJudgeThresholdDefault( int status ) {
		// Both winks share the 0.30 start. The smile statuses stay at 0 because judgeSmile uses
		// fixed values and never reads a stored threshold.
		float ret = 0;
		switch( status ) {
			case JUDGESTATUS_WINK_RIGHT:			//	右ウィンク
			case JUDGESTATUS_WINK_LEFT:				//	左ウィンク
				ret = START_JUDGE_WINK_LEFT;
				break;

			case JUDGESTATUS_CORNER_RAISE:			//	頬、上昇
				break;

			case JUDGESTATUS_CORNER_LOWER:			//	頬、下降
				break;

			case JUDGESTATUS_MOUTH_BIG:				//	口、開く
				ret = START_JUDGE_MOUTH_BIG;
				break;

			case JUDGESTATUS_MOUTH_SMALL:			//	口、閉じる
				ret = START_JUDGE_MOUTH_SMALL;
				break;

			case JUDGESTATUS_NECK_FALL_RIGHT:		//	右に首傾け、始める
				ret = START_JUDGE_NECK_FALL_RIGHT;
				break;

			case JUDGESTATUS_NECK_FALL_LEFT:		//	左に首傾け、始める
				ret = START_JUDGE_NECK_FALL_LEFT;
				break;

			default: ret = 0;
				break;
		}

		return ret;
	}


	// ==============================================================================
	// ラスタライズ
	// ==============================================================================
	
	// ----------------------------------------------------------
	@Override
	public void draw( Canvas canvas ) {

	}

	
}
