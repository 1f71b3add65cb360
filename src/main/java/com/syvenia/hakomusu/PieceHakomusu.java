/*
 * A board piece for the block-sliding play screen. A space cell is drawn as a plain rounded square
 * in the frame colour, and every other piece gets one of eight wood textures chosen at random.
 * Callers construct it with a type, then call initializeEx with the grid position, which also sets
 * the image.
 */
package com.syvenia.hakomusu;

import android.content.Context;
import android.graphics.Color;

import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlLog;
import com.syvenia.mdlutility.mdlPiece;

import java.util.Random;

class PieceHakomusu extends mdlPiece
{
    // 座標タイプ：盤面
    public static final int PIECETYPE_NORMAL = 0;
    /**
     * Only PIECETYPE_SPACE is tested in this class.
     */
    public static final int PIECETYPE_MAIN = 1;
    public static final int PIECETYPE_SPACE = 2;
    public static final int PIECETYPE_EXIT = 3;

    // 角丸サイズ
    private static final int DP_SIZE_PIECE_ROUND = 8;

    private final Context _cttMain;
    private final int _typePiece;
    private final int _pxSquereSize; // 盤面一マスのサイズ

    public PieceHakomusu(Context context, int square, int frame, int numHorizontal, int numVertical, int type)
    {
        super(context, square, frame, frame, numHorizontal, numVertical);
        _cttMain = context;
        _typePiece = type;
        _pxSquereSize = square;
    }

    // 初期化
    public void initializeEx(boolean isMain, int gx, int gy)
    {
        initialize(gx, gy, false);
        // A space cell gets a square one board cell wide, with the same 8 dp corner radius as the
        // pieces.
        if(_typePiece == PIECETYPE_SPACE)
        {
            setImage(_pxSquereSize, _pxSquereSize, ActivityPlay.CLR_FRAME_IN, (int)mdlContextManager.convertDPtoPX(_cttMain, DP_SIZE_PIECE_ROUND));
        }
        else
        {
            // The main look is chosen by isMain, not by _typePiece; its extra colour has an alpha
            // of 0.
            if(isMain) setImage(getWoodImg(), Color.argb(0, 250, 128, 114), (int)mdlContextManager.convertDPtoPX(_cttMain, DP_SIZE_PIECE_ROUND));
            else setImage(getWoodImg(), (int)mdlContextManager.convertDPtoPX(_cttMain, DP_SIZE_PIECE_ROUND));
        }
    }

    // 木目画像
    int getWoodImg()
    {
        // A new Random on each call makes each piece's texture independent, so neighbouring pieces
        // may share a texture.
        Random rnd = new Random();
        int idxImg = rnd.nextInt(8); mdlLog.i("idxImg = ", idxImg);
        // The switch covers every value nextInt(8) can return (0 to 7), so this initial value is
        // overwritten in every case.
        int resId = R.drawable.img_wood_a_1;
        switch (idxImg)
        {
            case 0: resId = R.drawable.img_wood_a_1; break;
            case 1: resId = R.drawable.img_wood_a_2; break;
            case 2: resId = R.drawable.img_wood_a_3; break;
            case 3: resId = R.drawable.img_wood_a_4; break;
            case 4: resId = R.drawable.img_wood_a_5; break;
            case 5: resId = R.drawable.img_wood_a_6; break;
            case 6: resId = R.drawable.img_wood_a_7; break;
            case 7: resId = R.drawable.img_wood_a_8; break;
        }
        return resId;
    }
}
