/*
 * Runs one sliding-block stage: it builds the board frame, the exit label and the pieces from the
 * selected stage's packed data in AppMain, then turns touch drags into moves of one piece into one
 * or two empty cells. Each legal move raises the move count, and after each move the main piece is
 * checked against the exit cell. Personal bests and cached world records are kept in mdlSharedData
 * under keys built from the play ID, and mdlHttp requests encode that ID in their request code so
 * replies land on the right stage. initialize must run before touches, because makeFrame sets the
 * exit cell and makePiece fills _listPiece and the space and main indices that the move checks
 * read.
 */
package com.syvenia.hakomusu;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenia.mdlExtension.mdlActivity;
import com.syvenia.mdlExtension.mdlActivityBase;
import com.syvenia.mdlExtension.mdlBitmapFactory;
import com.syvenia.mdlExtension.mdlButton;
import com.syvenia.mdlExtension.mdlColor;
import com.syvenia.mdlExtension.mdlImageView;
import com.syvenia.mdlExtension.mdlRelativeLayout;
import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlHttp;
import com.syvenia.mdlutility.mdlMath;
import com.syvenia.mdlutility.mdlPiece;
import com.syvenia.mdlutility.mdlSharedData;
import com.syvenia.mdlutility.mdlTimer;

import java.util.Vector;

/**
 * The activity is its own click listener, callback target and HTTP receiver; a piece's grid cell
 * changes only through the swap methods, while its pixel point changes only during a drag.
 */
public class ActivityPlay extends mdlActivity
		implements
			View.OnClickListener,
			mdlActivity.InterfaceActivity,
			mdlTimer.InterfaceTimer,
			mdlHttp.InterfaceHttp{
	
	/**
	 * Cell edge in dp; onCreate turns it into _pxPieceSize, which scales every cell-to-pixel
	 * placement and the drag limit in judgeAction.
	 */
	private final static int DP_PIECE_SIZE = 50;
	/**
	 * Frame border thickness in dp; the board image is this much larger on each side, and the exit
	 * label is offset by it.
	 */
	private final static int DP_FRAME_SIZE = 20;
	private final static int DP_SIZE_FRAME_ROUND=18;
	private AppMain _appMain = null;
	
	/**
	 * Rank arguments for getPieceDataInfo, choosing which field of one stage entry is read.
	 */
	private final static int ITEM_DATAINFO_PIECE_TYPE		=	1;
    private final static int ITEM_DATAINFO_PIECE_HEIGHT 	=	2;
    private final static int ITEM_DATAINFO_PIECE_WIDTH 		=	3;
    private final static int ITEM_DATAINFO_PIECE_Y 			=	4;
    private final static int ITEM_DATAINFO_PIECE_X 			=	5;
	
	/**
	 * Pieces in insertion order, with all space pieces first and then normal and main pieces;
	 * _idxSpace1, _idxSpace2 and _idxMain index into this list.
	 */
	private final Vector<PieceHakomusu> _listPiece = new Vector<>();
	/**
	 * Piece grabbed on ACTION_DOWN, or null when the touch hit no movable piece; reset to null on
	 * every ACTION_UP.
	 */
	private 	PieceHakomusu		_pceDown=null;
	/**
	 * Touch point and piece pixel point saved at ACTION_DOWN; drag offsets are measured from them
	 * and the piece snaps back to them on release.
	 */
	private 	int 				_pxTounchDownX=-1;
	private 	int 				_pxTounchDownY=-1;
	private 	int 				_pxPieceDownX;
	private 	int 				_pxPieceDownY;
	/**
	 * -1 means not yet found; initialize resets these before makeFrame and makePiece fill them,
	 * and _idxSpace2 stays -1 on a stage with one space.
	 */
	private 	int 				_idxMain=-1;
	private 	int 				_idxSpace1=-1;
	private 	int 				_idxSpace2=-1;
	/**
	 * Exit cell taken from the stage's exit entry; it stays -1 when the stage has none.
	 */
	private    	int 				_idxExitX=-1;
	private    	int 				_idxExitY=-1;
	/**
	 * Set once the stage is cleared; onTouchEvent then ignores every touch until initialize clears
	 * it.
	 */
	private 	boolean 			_bClear = false;
	private 	int 				_pxPieceSize = 0;
	private 	int 				_pxFrameSize = 0;
	/**
	 * Moves in the current attempt; when it is 0, onClick acts without the confirmation dialog.
	 */
	private     int					_scrCount = 0;
	/**
	 * Play ID of the stage on screen, compared in onPostExecute so a reply for an earlier stage
	 * does not update the shown world record.
	 */
	private     int                 _idPlay=-1;

	static final int CLR_MAIN_BACKGROUND = mdlColor.WHITE;
	static final int CLR_FRAME           = mdlColor.SENTYAIRO;
	static final int CLR_FRAME_IN        = mdlColor.SEPIA;
	
	/**
	 * Direction codes returned by judgeAction and dispatched in onTouchEvent.
	 */
	private static final int ACTION_MOVEUP_NONE	=	0;
	private static final int ACTION_MOVEUP_LEFT	=	1;
	private static final int ACTION_MOVEUP_RIGHT=	2;
	private static final int ACTION_MOVEUP_UP	=	3;
	private static final int ACTION_MOVEUP_DOWN	=	4;

	/**
	 * Kept in the last decimal digit of the mdlHttp request code, under the play ID times 10.
	 */
	private static final int REQUEST_BEST_COUNT_SET	= 0;
	private static final int REQUEST_BEST_COUNT_GET	= 1;

	/**
	 * Activity opened by callbackFunction when CALLBACK_AD_END arrives.
	 */
	private	Class<?>	 _clsStartActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		// The pixel sizes must be set before initialize, since makeFrame and makePiece place every
		// view with them.
		_appMain = (AppMain) AppMain.getInstance();
		_pxPieceSize = (int)mdlContextManager.convertDPtoPX(this, DP_PIECE_SIZE);
		_pxFrameSize = (int)mdlContextManager.convertDPtoPX(this, DP_FRAME_SIZE);
		
		((RelativeLayout)findViewById(R.id.rlyt_play_main)).setGravity(Gravity.CENTER);
		findViewById(R.id.rlyt_play_main).setBackgroundColor(CLR_MAIN_BACKGROUND);

		// Needs _appMain and both pixel sizes, which is why it comes after the lines above.
		initialize();
		
		Bitmap bit_revert_btn = mdlBitmapFactory.makeBitmap(this , R.drawable.img_revert);
		Bitmap bit_reset_btn = mdlBitmapFactory.makeBitmap(this , R.drawable.img_reset);
		
		((mdlButton)findViewById(R.id.btn_play_revert)).setButtonType(mdlButton.TYPE_BMP);
		((mdlButton)findViewById(R.id.btn_play_revert)).setButtonImage(bit_revert_btn, 10);
		// Both buttons lead to ClickExec, directly or through the confirmation dialog in onClick.
		findViewById(R.id.btn_play_revert).setOnClickListener(this);
		((mdlButton)findViewById(R.id.btn_play_reset)).setButtonType(mdlButton.TYPE_BMP);
		((mdlButton)findViewById(R.id.btn_play_reset)).setButtonImage(bit_reset_btn, 10);
		findViewById(R.id.btn_play_reset).setOnClickListener(this);

		//広告設定
		//インタースティシャル広告
		roadInterstitialAd(this, R.string.str_admobid_interstitial);
		// Adaptive BANNER広告
		setAdaptiveBanner(R.id.flyt_play_addmob, R.string.str_admobid_banner);
	}

	@Override
		public	void	onClick(View v){

		playSound(R.raw.button_common);
		
		//ゲーム終了後の場合はそのまま遷移
		if(_scrCount == 0 || checkClear()){
			ClickExec(v);
			
		}else {
			//終了してない場合は確認ダイアログを表示して遷移
			new AlertDialog.Builder(this)
			.setTitle(this.getResources().getString(R.string.str_msg_stage_finish))
			.setPositiveButton(this.getResources().getString(R.string.str_btn_yes), (dialog, which) -> ClickExec(v))
			.setNegativeButton(this.getResources().getString(R.string.str_btn_no), (dialog, which) ->{})
			.show();
		}
	}
	
	@Override
		public	boolean	onKeyDown(int keyCode , KeyEvent event) {

        // The back key is not passed to super here; leaving the screen waits for the
        // CALLBACK_AD_END branch of callbackFunction, which starts _clsStartActivity.
        if(KeyEvent.KEYCODE_BACK == keyCode ){
			_clsStartActivity = ActivitySelect.class;
			showInterstitialAd(this, AppMain.INTERVAL_INTERSTITIALAD);
			return(false);

        }
        // どのキーコードにも対応しない場合は、親クラスの当該メソッドに処理を任せる
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onPostExecute(int requestCode, String responseString){
		// The request code carries the play ID of the stage that asked, times 10, so a late reply
		// goes to its own stage's record.
		int idPlay = requestCode / 10;
		// Worked case: play ID 4321 with REQUEST_BEST_COUNT_GET sends 43211, which splits back
		// into idPlay 4321 and requestCode 1.
		requestCode %= 10;
		// ステージIDをキーとして値を保持
		String key = "WB_" + idPlay;
		mdlSharedData sharedData = new mdlSharedData(this);
		// 0 is the stored value for no record yet.
		int w_best = sharedData.getDataInt(key, 0);

		// 記録送信、あるいはレコード取得の場合
		if (responseString != null && !responseString.equals("")) {

			if (requestCode == REQUEST_BEST_COUNT_SET || requestCode == REQUEST_BEST_COUNT_GET){
				int score = Integer.parseInt(responseString);

				// A lower move count replaces the stored record, and any reply replaces a stored
				// 0.
				if (score < w_best || w_best == 0) {
					// 世界記録を保存
					sharedData.setDataInt(key, score);
					// The record is saved for whichever stage asked, but the text only changes if
					// that stage is still shown.
					if (idPlay == _idPlay) setTextWorldRecord(score);
				}
			}
		}
	}
	
	/**
	 * Resets counters, texts and the board, rebuilds every view from the selected stage, then asks
	 * for the world record; onCreate, the reset button and the next-stage button all go through
	 * here.
	 */
	private void initialize(){

		TextView title_tv = findViewById(R.id.txtvew_play_stage);
		String stage_str = String.format(getString(R.string.str_stage), getStageNo());
		title_tv.setText(stage_str);

		// Updated before any request goes out, so onPostExecute compares replies against the stage
		// now shown.
		_idPlay = getPlayID();
		_scrCount = 0;
		setTextMoveCount(0);
		int personalBest = getValuePersonalBest();
		setTextPersonalBest(personalBest);
		int worldRecord = getValueWorldRecord();
		setTextWorldRecord(worldRecord);
		 
		 ((mdlRelativeLayout)findViewById(R.id.rlyt_play_main)).removeAllViews();
		 _listPiece.clear();
		 // The indices must be -1 again before makePiece, because it only records a space index
		 // that is still -1.
		 _idxMain=-1;
		 _idxSpace1=-1;
		 _idxSpace2=-1;
		 _idxExitX=-1;
		 _idxExitY=-1;
		 _bClear = false;

		 makeFrame((mdlRelativeLayout)findViewById(R.id.rlyt_play_main));
		 makePiece((RelativeLayout)findViewById(R.id.rlyt_play_main));

		// 世界記録を取得
		mdlHttp.executeHttp(this, getPlayID() * 10 + REQUEST_BEST_COUNT_GET, String.format(getString(R.string.str_url_hkms_best_count_get), getPlayID()));
	}

	//
	//    データ、レイアウト設定系
	//
	void makeFrame(mdlRelativeLayout rlytCnt){
		int idxExit = -1;
		
		// Entry 0 holds the play ID, so piece entries start at 1; if several exit entries exist,
		// the last one wins.
		for(int ii=1; ii < getPieceDataCount() ; ii++){
			final int x = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_X);
			final int y = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_Y);
			final int ptype = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_TYPE);
			
			// 出口
			if( ptype == PieceHakomusu.PIECETYPE_EXIT){
				_idxExitX = x;
				_idxExitY = y;
				idxExit = ii;
			}
		}
		
		mdlImageView frameImgv = new mdlImageView(this);
		rlytCnt.addView(frameImgv , 0 , 0);
		// Both board counts come out of the play ID; see getNumberHorizontal.
		int hCount = getNumberHorizontal();
		int vCount = getNumberVertical();
		// Outer size is the cell count times the cell size plus a border on both sides; with 4
		// columns, 100 px cells and a 40 px border the width is 4*100+80 = 480 px.
		frameImgv.setFrameImage(
                    hCount*_pxPieceSize+(_pxFrameSize*2)
			,   vCount*_pxPieceSize+(_pxFrameSize*2)
			,   _pxFrameSize
			,   _pxFrameSize
			,   CLR_FRAME
			,   CLR_FRAME_IN
			,   CLR_MAIN_BACKGROUND 
			,   (int)mdlContextManager.convertDPtoPX(this, DP_SIZE_FRAME_ROUND)
		);
		
		// 出口がある場合のみ表示
		if(idxExit != -1){
			final int width = getPieceDataInfo(idxExit , ITEM_DATAINFO_PIECE_WIDTH);
			makeExit(rlytCnt , _idxExitX , _idxExitY , width );
		}
	}
	
	/**
	 * Draws the EXIT label strip, width cells long and one border thick, at the pixel spot of cell
	 * (x, y) inside the border.
	 */
	public void makeExit(mdlRelativeLayout rlytCnt , int x , int y , int width ){
		int pxPiece = _pxPieceSize;
		int pxFrame = _pxFrameSize;
					
		mdlImageView blockImgv = new mdlImageView(this);
		int width_px = pxPiece * width;
		
		blockImgv.setTextImage(
                    width_px
			,   pxFrame
			,   "EXIT"
			,   Gravity.TOP
			,   mdlColor.WHITE
			,   mdlImageView.TEXT_CENTER
			,   CLR_FRAME_IN
		);
		
		// With 100 px cells and a 40 px border, cell (1, 5) lands at 140, 540.
		rlytCnt.addView(blockImgv , pxFrame+x*pxPiece , pxFrame+y*pxPiece  );
	}
	
	/**
	 * Two passes over the stage entries: spaces first, then normal and main pieces, so spaces take
	 * the lowest list slots; entries of any other type add nothing.
	 */
	void makePiece(RelativeLayout rlytCnt){
		int nCnt = 0;
		
		// スタックを当たり判定から外すために、一番最初に読み込ませる
		for(int ii=1; ii < getPieceDataCount() ; ii++){
			final int x = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_X);
			final int y = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_Y);
			final int width = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_WIDTH);
			final int height = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_HEIGHT);
			final int ptype = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_TYPE);
			
			// 空きマス
			if( ptype == PieceHakomusu.PIECETYPE_SPACE) {
				
				PieceHakomusu piece = new PieceHakomusu(this , _pxPieceSize , _pxFrameSize , width, height, PieceHakomusu.PIECETYPE_SPACE);
				rlytCnt.addView(piece);
				piece.initializeEx(false, x, y);
				
				_listPiece.add(nCnt++, piece);
				
				// Only the first two spaces are recorded; a third would be in the list but never
				// used as a move target.
				if(_idxSpace1 == -1){
					_idxSpace1 = nCnt-1;
				}else if(_idxSpace2 == -1){
					_idxSpace2 = nCnt-1;
				}
			}
		}
		
		// 各色のピース
		for(int ii=1; ii < getPieceDataCount() ; ii++){
			final int x = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_X);
			final int y = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_Y);
			final int width = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_WIDTH);
			final int height = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_HEIGHT);
			final int ptype = getPieceDataInfo(ii , ITEM_DATAINFO_PIECE_TYPE);
			
			// 0:色ピース 1:メインピース
			if(ptype == PieceHakomusu.PIECETYPE_NORMAL || ptype == PieceHakomusu.PIECETYPE_MAIN){
				boolean bMain = false;
				
				if( ptype == PieceHakomusu.PIECETYPE_MAIN){
					bMain = true ;
				}
				
				PieceHakomusu piece = new PieceHakomusu(this , _pxPieceSize , _pxFrameSize , width, height, ptype);
				rlytCnt.addView(piece);
				piece.initializeEx(bMain, x, y);
				 
				_listPiece.add(nCnt++, piece);
				
				// If more than one main entry exists, the last one becomes _idxMain.
				if(bMain){
					_idxMain = nCnt-1;
				}
			}
		}
	}

	/**
	 * Counts entry 0, the play ID, which is why every loop over pieces starts at 1.
	 */
	int getPieceDataCount(){
		
		int nowIdx = _appMain.getSelectStageIndex();
		return( _appMain.getStageData(nowIdx).length);
	}
	
	/**
	 * Reads one packed field of entry nIndex through mdlMath.getDigitNumber; nIndex must lie
	 * inside the stage array.
	 */
	int getPieceDataInfo( int nIndex , int nRank){
		int nowIdx = _appMain.getSelectStageIndex();
		return( mdlMath.getDigitNumber(_appMain.getStageData(nowIdx)[nIndex] ,
				nRank) );
	}

	/**
	 * Entry 0 of the stage array, also used in the record keys and request codes.
	 */
	int getPlayID(){
		int nowIdx = _appMain.getSelectStageIndex();
		return(_appMain.getStageData(nowIdx)[0]);
	}
	
	 /**
	  * Column count is the rank-4 field of the play ID and row count the rank-3 field, so the ID
	  * fixes the board size.
	  */
	 private int getNumberHorizontal(){
		 return( mdlMath.getDigitNumber(getPlayID() , 4) );
	 }
	 
	 private int getNumberVertical(){
		 return( mdlMath.getDigitNumber(getPlayID() , 3) );
	 }

	/**
	 * Stage numbers shown to the user are the 0-based selected index plus one.
	 */
	int getStageNo(){
		return(_appMain.getSelectStageIndex()+1);
	}

	//
	//    タッチ処理系
	//
	@Override
		public boolean onTouchEvent(MotionEvent event){
		int id_move_avtion;
		
		// Returning true still consumes the event, so a cleared board takes no further input.
		if(_bClear)	return true;
		
		int nX = (int) event.getX();
		int nY = (int) event.getY();

		switch (event.getAction()){
			// [DOWN]
		case MotionEvent.ACTION_DOWN:
			
			_pxTounchDownX = nX;
			_pxTounchDownY = nY;
			
			// A miss leaves _pceDown null, which makes the MOVE and UP branches do nothing.
			_pceDown = getTouchPiece(nX, nY);
				
			if(_pceDown!=null){
				_pxPieceDownX = _pceDown.getPointX();
				_pxPieceDownY = _pceDown.getPointY();
			}
			break;
				
			// [MOVE]
		case MotionEvent.ACTION_MOVE:
			
			if(_pceDown!=null){
							
				// With bLower true, a drag longer than one cell on either axis gives NONE, and the
				// piece stays where it was last drawn.
				id_move_avtion = judgeAction( _pxTounchDownX , _pxTounchDownY ,  nX , nY , true);
				switch(id_move_avtion){
				default :
				case ACTION_MOVEUP_NONE:
					break;
				case ACTION_MOVEUP_LEFT:
					// bExec false only tests legality; the piece then follows the finger on one
					// axis, e.g. down at x=300 and now at 260 draws it 40 px left of where it
					// started.
					if( moveLeft(_pceDown, false) ){
						int movelen = _pxTounchDownX - nX;
						_pceDown.setPointX(_pxPieceDownX - movelen);
						_pceDown.setPointY(_pxPieceDownY);
					}
					break;
					
				case ACTION_MOVEUP_RIGHT:
					if( moveRight(_pceDown, false) ){
						int movelen = nX - _pxTounchDownX;
						_pceDown.setPointX(_pxPieceDownX + movelen);
						_pceDown.setPointY(_pxPieceDownY);
					}
					break;
					
				case ACTION_MOVEUP_UP:
					if( moveUp(_pceDown, false) ){
						int movelen = _pxTounchDownY - nY;
						_pceDown.setPointX(_pxPieceDownX);
						_pceDown.setPointY(_pxPieceDownY - movelen );
					}
					break;
					
				case ACTION_MOVEUP_DOWN:
					if( moveDown(_pceDown, false) ){
						int movelen = nY - _pxTounchDownY;
						_pceDown.setPointX(_pxPieceDownX);
						_pceDown.setPointY(_pxPieceDownY + movelen );
					}
					break;
				}
			}
			break;
				
			// [UP]
			case MotionEvent.ACTION_UP:
				if(_pceDown!=null){

					// 指を離した所で改めてレイアウトを元に戻す
					_pceDown.setPointX(_pxPieceDownX);
					_pceDown.setPointY(_pxPieceDownY);

					boolean b_move = false;
					// bLower false here, so a long drag still counts as a move on release.
					id_move_avtion = judgeAction( _pxTounchDownX , _pxTounchDownY ,  nX , nY , false);
					switch(id_move_avtion){
						default :
						case ACTION_MOVEUP_NONE:
							b_move = false;
							break;
						case ACTION_MOVEUP_LEFT:
							b_move = moveLeft(_pceDown, true);
							break;
						case ACTION_MOVEUP_RIGHT:
							b_move = moveRight(_pceDown, true);
							break;
						case ACTION_MOVEUP_UP:
							b_move = moveUp(_pceDown, true);
							break;
						case ACTION_MOVEUP_DOWN:
							b_move = moveDown(_pceDown, true);
							break;
					}
					
					// Only legal moves count; a move may finish the stage, after which _bClear
					// blocks all touches.
					if(b_move){
						playSound(R.raw.piece_move);
						_scrCount++;
						setTextMoveCount(_scrCount);
						if(checkClear()){	//クリアチェック
							_bClear = true;
							funcClear();
						}
					}
				}
				_pceDown = null;				
				break;
		}
		return true;
	}

	/**
	 * Chooses the axis with the larger movement and its sign; equal movement, including none,
	 * gives NONE. With 100 px cells, (-30, 10) gives LEFT, while (-120, 5) gives NONE when bLower
	 * is true and LEFT when it is false.
	 */
	public int judgeAction( int nX , int nY , int eX , int eY , boolean bLower){
		int nDiffX = eX - nX;
		int nDiffY = eY - nY;
		
		if(bLower)
			if(	Math.abs(nDiffX) > _pxPieceSize 
					||	Math.abs(nDiffY) > _pxPieceSize )
				return( ACTION_MOVEUP_NONE );
		
		int nResult = ACTION_MOVEUP_NONE;
		if(		Math.abs(nDiffX) > Math.abs(nDiffY) ){
			if( nDiffX < 0 ){	nResult = ACTION_MOVEUP_LEFT;
			}else{				nResult = ACTION_MOVEUP_RIGHT;	}
			
		}else if(Math.abs(nDiffX) < Math.abs(nDiffY) ){
			if( nDiffY < 0 ){	nResult = ACTION_MOVEUP_UP;
			}else{				nResult = ACTION_MOVEUP_DOWN;	}
		}
		return( nResult );
	}
	
	/**
	 * タッチしたピースの中で最前列にあるピースを取得する
	 */
	PieceHakomusu getTouchPiece(int touchX, int touchY){
		// Starts at 1 and skips both space indices; since spaces come first, index 0 is _idxSpace1
		// whenever the stage has a space. The hit test uses strict edges, and the first match in
		// list order wins.
		Rect r;
		for(int ii=1; ii < _listPiece.size(); ii++){
			if( ii == _idxSpace1 || ii == _idxSpace2)continue;
			PieceHakomusu piece = _listPiece.get(ii);
			r = new Rect();
			piece.getGlobalVisibleRect(r);

			if(	touchX > r.left 
					&&	touchX < r.right
					&&	touchY > r.top 
					&&	touchY < r.bottom){
				return(piece) ;
			}
		}
		return null;
	}
	
	//
	//    移動処理
	//
	private int sp1x(){
		return(_listPiece.get(_idxSpace1).getPosX());
	}
	private int sp1y(){
		return(_listPiece.get(_idxSpace1).getPosY());
	}
	private int sp2x(){
		// Gives -1 when the stage has a single space.
		if(_idxSpace2==-1)return(-1);
		return(_listPiece.get(_idxSpace2).getPosX());
	}
	private int sp2y(){
		if(_idxSpace2==-1)return(-1);
		return(_listPiece.get(_idxSpace2).getPosY());
	}

	/**
	 * Tests, and with bExec performs, a move into the cell or cells directly above: a width-1
	 * piece needs one space at (x, y-1), a width-2 piece needs both spaces side by side there in
	 * either list order; other widths never move up. E.g. a 1-wide piece at (2,3) with a space at
	 * (2,2) moves.
	 */
	private boolean moveUp(mdlPiece pcs , boolean bExec){
		int x = pcs.getPosX();
		int y = pcs.getPosY();
		int pw = pcs.getSquereNumberHorizontal();
		
		/* 1⇔1 */
		if( pw == 1){
			if( x == sp1x() 
					&&	y - 1 == sp1y() ){
				if(bExec){ swapV(pcs, _listPiece.get(_idxSpace1));}
				return(true);
			}else if( x == sp2x() 
					&&	y - 1 == sp2y() ){
				if(bExec){ swapV(pcs, _listPiece.get(_idxSpace2));}
				return(true);
			}
		}
		
		/*2⇔2*/ 
		if( pw == 2 ){
			// EE
			// MM
			if( sp1x() < sp2x() ){
				if( x == sp1x() 
						&&	y - 1 == sp1y()
						&&	x+1 == sp2x() 
						&&	y - 1 == sp2y()){
					if(bExec){ swapV2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}else{
				// EE
				// MM
				if( x == sp2x() 
						&&	y - 1 == sp2y()
						&&	y - 1 == sp1y() 
						&&	x+1 == sp1x()  ){
					if(bExec){ swapV2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Same as moveUp but below the piece's bottom edge at y+ph; a 1-wide, 2-tall piece at (0,1)
	 * needs a space at (0,3).
	 */
	private boolean moveDown(mdlPiece pcs , boolean bExec){
		int x = pcs.getPosX();
		int y = pcs.getPosY();
		int pw = pcs.getSquereNumberHorizontal();
		int ph = pcs.getSquereNumberVertical();
		
		/* 1⇔1 */
		if( pw == 1){
			if( x == sp1x() 
					&&	y + ph == sp1y() ){
				if(bExec){ swapV(pcs, _listPiece.get(_idxSpace1));}
				return(true);
			}else if( x == sp2x() 
					&&	y + ph == sp2y() ){
				if(bExec){ swapV(pcs, _listPiece.get(_idxSpace2));}
				return(true);
			}
		}
		
		/*2⇔2*/ 
		if( pw == 2 ){
			// MM
			// EE
			if( sp1x() < sp2x() ){
				if( x == sp1x() 
						&&	y + ph == sp1y()
						&&	x+1 == sp2x() 
						&&	y + ph == sp2y()){
					if(bExec){ swapV2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}else{
				// MM
				// EE
				if( x == sp2x() 
						&&	y + ph == sp2y()
						&&	x+1 == sp1x() 
						&&	y + ph == sp1y() ){
					if(bExec){ swapV2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Mirror of moveUp on the other axis: a height-1 piece needs one space at (x-1, y), a height-2
	 * piece needs both spaces stacked in column x-1.
	 */
	private boolean moveLeft(mdlPiece pcs , boolean bExec){
		int x = pcs.getPosX();
		int y = pcs.getPosY();
		int ph = pcs.getSquereNumberVertical();
		

		/* 1⇔1 */
		if( ph == 1){
			if( y == sp1y() 
					&&	x - 1 == sp1x() ){
				if(bExec){ swapH(pcs, _listPiece.get(_idxSpace1));}
				return(true);
			}else if( y == sp2y() 
					&&	x - 1 == sp2x() ){
				if(bExec){ swapH(pcs, _listPiece.get(_idxSpace2));}
				return(true);
			}
		}
		
		/*2⇔2*/ 
		if( ph == 2 ){
			// EM
			// EM
			if( sp1y() < sp2y() ){
				if( y == sp1y() 
						&&	x - 1 == sp1x() 
						&&	y+1 == sp2y() 
						&&	x - 1 == sp2x() ){
					if(bExec){ swapH2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}else{
				// EM
				// EM
				if( y == sp2y() 
						&&	x - 1 == sp2x()
						&&	y+1 == sp1y()
						&&	x - 1 == sp1x() ){
					if(bExec){ swapH2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}
		}
		
		return false;
	}

	/**
	 * Like moveLeft but checks the column just past the right edge, x+pw.
	 */
	private boolean moveRight(mdlPiece pcs , boolean bExec){
		int x = pcs.getPosX();
		int y = pcs.getPosY();
		int pw = pcs.getSquereNumberHorizontal();
		int ph = pcs.getSquereNumberVertical();
		
	
		/* 1⇔1 */
		if( ph == 1){
			if( y == sp1y() 
					&&	x + pw == sp1x() ){
				if(bExec){ swapH(pcs, _listPiece.get(_idxSpace1));}
				return(true);
			}else if( y == sp2y() 
					&&	x + pw == sp2x() ){
				if(bExec){ swapH(pcs, _listPiece.get(_idxSpace2));}
				return(true);
			}
		}
		
		/*2⇔2*/ 
		if( ph == 2 ){
			// ME
			// ME
			if( sp1y() < sp2y() ){
				if( y == sp1y() 
						&&	x + pw == sp1x()
						&&	y+1 == sp2y() 
						&&	x + pw == sp2x() ){
					if(bExec){ swapH2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}else{
				// ME
				// ME
				if( y == sp2y() 
						&&	x + pw == sp2x()
						&&	y+1 == sp1y() 
						&&	x + pw == sp1x() ){
					if(bExec){ swapH2(pcs, _listPiece.get(_idxSpace1),_listPiece.get(_idxSpace2));}
					return(true);
				}
			}
		}
		
		return false;
	}

	//
	//    ピース位置の変更処理系
	//
	private void swapV(mdlPiece pcs , mdlPiece pcsSec){
		int yPiece = pcs.getPosY();
		int ySec = pcsSec.getPosY();
		if( yPiece < ySec ){
			pcsSec.setPosY(yPiece);
			pcs.setPosY(yPiece+pcsSec.getSquereNumberVertical());
		}else{
			pcs.setPosY(ySec);
			pcsSec.setPosY(ySec+pcs.getSquereNumberVertical());
		}
	}
	
	/**
	 * Two-space version of swapV; both spaces take the same row, and the space height is read from
	 * pcsSec1 alone.
	 */
	private void swapV2(mdlPiece pcs , mdlPiece pcsSec1 , mdlPiece pcsSec2){
		int yPiece = pcs.getPosY();
		int ySec = pcsSec1.getPosY();
		if( yPiece < ySec ){
			pcsSec1.setPosY(yPiece);
			pcsSec2.setPosY(yPiece);
			pcs.setPosY(yPiece+pcsSec1.getSquereNumberVertical());
		}else{
			pcs.setPosY(ySec);
			pcsSec1.setPosY(pcs.getSquereNumberVertical() + ySec);
			pcsSec2.setPosY(ySec+pcs.getSquereNumberVertical());
		}
	}
	
	/**
	 * Horizontal counterpart of swapV, shifting by the widths instead of the heights.
	 */
	private void swapH(mdlPiece pcs , mdlPiece pcsSec){
		int xPiece = pcs.getPosX();
		int xSec = pcsSec.getPosX();
		if( xPiece < xSec ){
			pcsSec.setPosX(xPiece);
			pcs.setPosX(xPiece+pcsSec.getSquereNumberHorizontal());
		}else{
			pcs.setPosX(xSec);
			pcsSec.setPosX(xSec+pcs.getSquereNumberHorizontal());
		}
	}
	
	/**
	 * Horizontal counterpart of swapV2, with both spaces in one column.
	 */
	private void swapH2(mdlPiece pcs , mdlPiece pcsSec1 , mdlPiece pcsSec2){
		int xPiece = pcs.getPosX();
		int xSec = pcsSec1.getPosX();
		if( xPiece < xSec ){
			pcsSec1.setPosX(xPiece);
			pcsSec2.setPosX(xPiece);
			pcs.setPosX(xPiece+pcsSec1.getSquereNumberHorizontal());
		}else{
			pcs.setPosX(xSec);
			pcsSec1.setPosX(pcs.getSquereNumberHorizontal() + xSec);
			pcsSec2.setPosX(xSec+pcs.getSquereNumberHorizontal());
		}
	}
	
	//
	//    ゲームクリア系
	//
	
	private boolean checkClear(){
		// Cleared when the main piece's left column equals the exit column and its bottom edge
		// meets the exit row; a main piece at (1,3), height 2, with the exit at (1,5) gives 3+2 =
		// 5.
		return( _listPiece.get(_idxMain).getPosX() == _idxExitX && _listPiece.get(_idxMain).getPosY() + _listPiece.get(_idxMain).getSquereNumberVertical() == _idxExitY );
	}
	
	private void funcClear(){
		playSound(R.raw.stage_clear);

		// A 2-tall main piece is given a half-size step for its exit animation.
		float fY = 1;
		if(_listPiece.get(_idxMain).getSquereNumberVertical() == 2){
			// 縦2マスのピースをアニメーションする場合
			fY = 0.5f;
		}
		_listPiece.get(_idxMain).moveAnimation(1 , fY , 2000);
		showReport("STAGE CLEAR" , Toast.LENGTH_SHORT);
		hideReportCountDown(this, 3);
		// パーソナルベストを取得
		int p_best = getValuePersonalBest();
		// クリア時のスコアが自己ベストより低い
		if (_scrCount < p_best || p_best == 0) {
			p_best = _scrCount;
		}
		setValuePersonalBest(p_best);
		setTextPersonalBest(p_best);
		// クリア時の手数（スコア）を送信
		mdlHttp.executeHttp(this, getPlayID() * 10 + REQUEST_BEST_COUNT_SET, String.format(getString(R.string.str_url_hkms_best_count_set), getPlayID(), _scrCount));
	}

	/**
	 * Personal bests use the key MB_ plus the play ID, world records WB_ plus the play ID.
	 */
	private void setValuePersonalBest(int bestCount){
		// パーソナルベストを保存
		int p_Id = getPlayID();
		mdlSharedData sharedData = new mdlSharedData(this);
		sharedData.setDataInt("MB_" + p_Id, bestCount);
	}

	private int getValuePersonalBest(){
		// パーソナルベストを取得
		int p_Id = getPlayID();
		mdlSharedData sharedData = new mdlSharedData(this);
		return sharedData.getDataInt("MB_" + p_Id, 0);
	}

	private int getValueWorldRecord(){
		// 世界記録を取得
		int p_Id = getPlayID();
		mdlSharedData sharedData = new mdlSharedData(this);
		return sharedData.getDataInt("WB_" + p_Id, 0);
	}

	void setTextMoveCount(int cnta){
		String msg = Integer.toString(cnta);
		((TextView)findViewById(R.id.txtvew_play_count)).setText(msg);
		((TextView)findViewById(R.id.txtvew_play_count)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		((TextView)findViewById(R.id.txtvew_play_count)).setTextColor(Color.BLACK);
	}

	void setTextPersonalBest(int personalBest){
		// A stored 0 means no record and is shown as "-".
		String pb = personalBest != 0 ? Integer.toString(personalBest) : "-";
		String msg = String.format(getString(R.string.str_personalbest), pb);
		((TextView)findViewById(R.id.txtvew_play_personalbest)).setText(msg);
		((TextView)findViewById(R.id.txtvew_play_personalbest)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		((TextView)findViewById(R.id.txtvew_play_personalbest)).setTextColor(Color.BLACK);
	}

	void setTextWorldRecord(int worldRecord){
		String wr = worldRecord != 0 ? Integer.toString(worldRecord) : "-";
		String msg = String.format(getString(R.string.str_worldrecord), wr);
		((TextView)findViewById(R.id.txtvew_play_worldRecord)).setText(msg);
		((TextView)findViewById(R.id.txtvew_play_worldRecord)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		((TextView)findViewById(R.id.txtvew_play_worldRecord)).setTextColor(Color.BLACK);
	}
	
	/**
	 * The button is matched by view identity; revert waits for the ad callback, reset rebuilds the
	 * stage at once.
	 */
	private void ClickExec(View v){
		if(v==findViewById(R.id.btn_play_revert)){
			_clsStartActivity = ActivitySelect.class;
			showInterstitialAd(this, AppMain.INTERVAL_INTERSTITIALAD);
			
		}else if(v==findViewById(R.id.btn_play_reset)){
			initialize();
		}
	}

	@Override
	public void callbackFunction(int nID){
		// CALLBACK_AD_END opens _clsStartActivity, which every showInterstitialAd call sets first.
		if( nID==mdlActivityBase.CALLBACK_AD_END){
			startActivity(_clsStartActivity);

		}else if( nID==mdlActivityBase.CALLBACK_COUNTDOWN_END){
			// The current stage's 1-based number; as a 0-based index it also names the next stage,
			// so index 2 shows stage 3 and Next selects index 3.
			int currentStageNo = _appMain.getSelectStageIndex()+1;

			String mes = String.format(getString(R.string.str_msg_stageclear), currentStageNo);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(mes);
			builder.setPositiveButton(this.getResources().getString(R.string.str_btn_list), (dialog, which) -> {
				_clsStartActivity = ActivitySelect.class;
				showInterstitialAd(this, AppMain.INTERVAL_INTERSTITIALAD);
			});
			// The Next button only appears while a later stage exists.
			if(_appMain.getStageCount() > currentStageNo){
				builder.setNegativeButton(this.getResources().getString(R.string.str_btn_next), (dialog, which) -> {
					_appMain.setSelectStageIndex(currentStageNo);
					int pageNo = _appMain.getStagePage(currentStageNo);
					_appMain.setOpenPage(pageNo);
					// _bClear is reset inside initialize, so the new stage takes touches again.
					initialize();
				});
			}
			builder.show();
		}
	}
	
}
