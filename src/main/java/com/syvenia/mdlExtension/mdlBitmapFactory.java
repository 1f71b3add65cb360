/*
 * Builds, converts and saves Bitmaps. makeBitmap loads from resources, assets or a solid color.
 * The cnv and change methods return new recolored or masked copies, while drawText and drawRect
 * paint onto a bitmap in place, which therefore must be mutable. makeBitmapText chains the two: a
 * solid background from makeBitmap, then text placed by drawText at one of nine BMP_TEXT_
 * positions. resizeBitmap scales with one side optionally derived from the aspect ratio, and
 * addBitmapToGallery and openBitmap write and read image files on external storage.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.syvenia.mdlutility.mdlLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class mdlBitmapFactory extends BitmapFactory {

	/**
	 * Text positions on a 3 by 3 grid, numbered row by row from 1 at top-left to 9 at
	 * bottom-right.
	 */
	public static final int BMP_TEXT_LEFT_TOP = 1;
	public static final int BMP_TEXT_CENTER_TOP = 2;
	public static final int BMP_TEXT_RIGHT_TOP = 3;

	public static final int BMP_TEXT_LEFT_CENTER = 4;
	public static final int BMP_TEXT_CENTER = 5;
	public static final int BMP_TEXT_RIGHT_CENTER = 6;

	public static final int BMP_TEXT_LEFT_BOTTOM = 7;
	public static final int BMP_TEXT_CENTER_BOTTOM = 8;
	public static final int BMP_TEXT_RIGHT_BOTTOM = 9;

	/**
	 * Matches no case in drawText, so the text is drawn with its baseline at the bitmap's top-left
	 * corner.
	 */
	public static final int BMP_TEXT_POSITION_NONE = -1;

	public static Bitmap makeBitmap(Context context, int nBitmapId){//리소스로 부터 불러오기
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Mutable so the result can be drawn on through a Canvas, as drawText and drawRect do.
		opt.inMutable = true;
		return BitmapFactory.decodeResource(context.getResources(), nBitmapId, opt);
	}
	/**
	 * Decodes at full size, then scales without filtering, so enlarging gives hard pixel edges.
	 */
	public static Bitmap makeBitmap(Context context, int nBitmapId, int nwidth, int nheight){//리소스로 부터 불러오기
		//원본 사이즈를 읽어오기
		Bitmap bitmap = makeBitmap(context, nBitmapId);

		//원하는 사이즈로 불러오기
		return Bitmap.createScaledBitmap(bitmap, nwidth, nheight, false);
	}
	public static Bitmap makeBitmap(Context context, String nPath){//assets로 부터 불려오기
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		// Returns null if the asset cannot be opened or decoded; the stream is closed either way.
		try (InputStream is = assetManager.open(nPath)) {
			bitmap = BitmapFactory.decodeStream(is);
		}catch (IOException e){
		}

		return bitmap;
	}
	public static Bitmap makeBitmap(int nColor, int nWidth, int nHeight){//사이즈(int형)을 넣어서 만들기
		// An ARGB_8888 bitmap from createBitmap is mutable, so makeBitmapText can draw text onto
		// it.
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight , Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(nColor);
		canvas.drawRect(0, 0, nWidth, nHeight, paint);
		return  bitmap;
	}
	public static Bitmap makeBitmapText(int nWidth, int nHeight, String strText, float nTextSize, int nTextColor, int nTextPosition, int nBackColor)
	{//text비트맵 만들기
		//백그라운드 비트맵 만들기
		Bitmap bitmap = mdlBitmapFactory.makeBitmap(nBackColor, nWidth, nHeight);

		//텍스트 그리기
		mdlBitmapFactory.drawText(bitmap, strText, nTextSize, nTextColor, nTextPosition);

		return bitmap;
	}

	public static Bitmap cnvBitmapRoundRect(Bitmap bitmap_origin ,int nRadius) {
		int width = bitmap_origin.getWidth();
		int height = bitmap_origin.getHeight();

		final android.graphics.Rect rect = new android.graphics.Rect(0, 0, width, height);
		final RectF rectF = new RectF(0, 0, width, height);
		final Paint paint = new Paint();

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		paint.setAntiAlias(true);
		// The opaque round rectangle acts as a mask. With SRC_IN the source is kept only where the
		// mask was drawn, so the corners outside the radius stay transparent.
		canvas.drawRoundRect(rectF, nRadius, nRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap_origin, rect, rect, paint);

		return output;
	}

	public static Bitmap cnvBitmapColorFilter(Bitmap bitmap, int nColor)
	{//비트맵의 색 바꾸기(호환)
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();

		// Multiplies each RGB channel by nColor's channel divided by 255 and adds nothing; for
		// example, 0x808080 turns (200, 100, 50) into about (100, 50, 25).
		ColorFilter filter = new LightingColorFilter(nColor, 0x00000000);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return output;
	}
	public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int fromColor, int targetColor) {
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		int position = 0;
		int[] pixels = new int[width * height];
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Only exact ARGB matches, alpha included, are replaced.
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// Row-major index: with width 4, row 2 and column 1 give 9. The source bitmap is
				// left unchanged.
				position = row * width + col;
				if (pixels[position] == fromColor)
					pixels[position] = targetColor;
			}
		}

		resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return resultBitmap;
	}
	public static Bitmap binarizeBitmap(Bitmap orginalBitmap, int distance, int moreDarkColor, int moreBrightColor)
	{
		//평균 밝기를 기준으로 두 가지 색으로 변환
		Bitmap binarizedBitmap = orginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int h = orginalBitmap.getHeight();
		int w = orginalBitmap.getWidth();
		for (int row = 0; row < h; row++)// for height pixel
		{
			for (int col = 0; col < w; col++)// for width pixel
			{
				int pixel = orginalBitmap.getPixel(col, row);
				// Integer mean of red, green and blue, with alpha ignored; for example, (90, 120,
				// 150) averages 120, which goes dark for a distance of 128.
				int averageColour = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
				if (averageColour < distance)//작음 어두움
				{
					binarizedBitmap.setPixel(col, row, moreDarkColor);
				}
				else {//기준값 이상이면 밝은 색으로
					binarizedBitmap.setPixel(col, row, moreBrightColor);
				}
			}
		}
		return binarizedBitmap;
	}

	/**
	 * Draws into the given bitmap in place, so it must be mutable, or the Canvas constructor
	 * throws IllegalStateException.
	 */
	public static void drawText(Bitmap bitmap, String strText, float nTextSize, int nTextColor, int nTextPosition)
	{//비트맵에 텍스트 그리게
		int offset = 5;//테두리에서 5픽셀 안쪽에 표시
		float size_text = nTextSize;// 텍스트의 사이즈
		int halfWidthTxetImage = bitmap.getWidth()  / 2;
		int halfHeightTextImage = bitmap.getHeight() / 2;

		Paint pTxet = new Paint(Paint.ANTI_ALIAS_FLAG);//anti aliasing 되도록
		pTxet.setTextSize(size_text);//텍스트 사이즈
		pTxet.setColor(nTextColor);//폰트 칼라


		Paint.FontMetrics fm;
		float nTextHeight;	//그려질 텍스트의 높이
		float nTextWidth;	//그려질 텍스트의 넓이

		// Each pass measures at the current size, then lowers the size by one and stops once those
		// measurements fit the bitmap. So text that already fits at 30 is drawn at 29. A size of
		// 10 or less is never lowered, and the positions below use the last measured metrics.
		while (true) {
			//텍스트의 경계면 측정
			fm = pTxet.getFontMetrics();//지정한 Paint의 폰트 관련 정보를 가져온다.
			// Height from the top of the tallest glyph to the bottom of the descent; it is used
			// only for the fit test.
			nTextHeight = (Math.abs(fm.top) + Math.abs(fm.descent));
			nTextWidth = pTxet.measureText(strText);

			//폰트 사이즈가 10이면 멈추자
			if(size_text <= 10)
				break;

			//측정 후 한 단계 줄이고, 측정값이 비트맵 안에 들어가면 멈춘다
			size_text = size_text - 1;
			pTxet.setTextSize(size_text);//텍스트 사이즈
			if(!((bitmap.getHeight() < nTextHeight ) |(bitmap.getWidth() < nTextWidth)))
				break;
		}

		float nX=0;
		float nY=0;

		switch (nTextPosition){
			case BMP_TEXT_LEFT_TOP:
				//왼쪽 정렬
				nX = offset;
				// ascent is negative, so the baseline lands one glyph height plus offset below the
				// top; for example, ascent -20 and descent 5 give 15 + 5 = 20.
				nY = ((fm.ascent + fm.descent) * -1.0f)+offset;
				break;
			// Centers the measured width: a 200 px bitmap and 80 px text start at 60, while the
			// right-aligned cases start at 200 - 80 - 5 = 115.
			case BMP_TEXT_CENTER_TOP:
				//센터 X 정렬
				nX = halfWidthTxetImage -(nTextWidth/2.0f);
				nY = ((fm.ascent + fm.descent) * -1.0f)+offset;

				break;
			case BMP_TEXT_RIGHT_TOP:
				//오른쪽 정렬
				nX = bitmap.getWidth() - nTextWidth - offset;
				nY = ((fm.ascent + fm.descent) * -1.0f)+offset;
				break;
			case BMP_TEXT_LEFT_CENTER:
				//왼쪽 정렬
				nX = offset;
				// Puts the middle of the ascent-to-descent box at the bitmap's middle; with height
				// 100, ascent -20 and descent 5, the baseline is 50 + 7.5 = 57.5.
				nY = (float)(halfHeightTextImage - ((fm.ascent + fm.descent)/2.0));
				break;
			case BMP_TEXT_CENTER:
				//센터 X 정렬
				nX = halfWidthTxetImage -(nTextWidth/2.0f);
				nY = (float)(halfHeightTextImage - ((fm.ascent + fm.descent)/2.0));

				break;
			case BMP_TEXT_RIGHT_CENTER:
				//오른쪽 정렬
				nX = bitmap.getWidth() - nTextWidth - offset;
				nY = (float)(halfHeightTextImage - ((fm.ascent + fm.descent)/2.0));
				break;
			case BMP_TEXT_LEFT_BOTTOM:
				//왼쪽 아래 정렬
				nX = offset;
				// The baseline sits offset pixels above the bottom edge, so descenders reach into
				// that margin.
				nY = bitmap.getHeight()-offset;
				break;
			case BMP_TEXT_CENTER_BOTTOM:
				//센터 X 정렬
				nX = halfWidthTxetImage -(nTextWidth/2.0f);
				nY = bitmap.getHeight()-offset;

				break;
			case BMP_TEXT_RIGHT_BOTTOM:
				//오른쪽 아래 정렬
				nX = bitmap.getWidth() - nTextWidth - offset;
				nY = bitmap.getHeight()-offset;
				break;
			default:

				break;
		}

		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(strText, nX, nY, pTxet);
	}

	public static void drawRect(Bitmap bitmap, int nStrongenThicknessRect, int nTypedRect, int nOffset){
		Canvas canvas = new Canvas(bitmap);
		Paint rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.STROKE);//테두리만 그리기
		rectPaint.setStrokeWidth(nStrongenThicknessRect);//라인 두께
		rectPaint.setColor(nTypedRect);//라인 색

		RectF rectanglePaint = new RectF();
		rectanglePaint.left = nOffset;
		rectanglePaint.top = nOffset;
		// Inset by nOffset on each side, with the last pixel inclusive; for example, 100 by 60
		// with offset 2 gives 2,2 to 97,57. The stroke is centered on this outline, so half its
		// thickness lies outside it.
		rectanglePaint.right = bitmap.getWidth()-1 - nOffset;
		rectanglePaint.bottom = bitmap.getHeight()-1 - nOffset;
		canvas.drawRect(rectanglePaint, rectPaint);
	}
	public static void drawRect(Bitmap bitmap, int nStrongenThicknessRect, int nTypedRect){
		drawRect(bitmap, nStrongenThicknessRect, nTypedRect, 0);
	}

	//*******************************************************************************
	//* 리소스 ID를 이용한 비트맵 데이터 변환 및 처리(해당 사항이 없으다면 그냥 공통
	//*******************************************************************************
	public static int getResourcesId(Context context, String strName){
		// Returns 0 when no drawable of that name exists in the app's package.
		return context.getResources().getIdentifier(strName, "drawable", context.getPackageName());
	}

	public static Bitmap resizeBitmap(Bitmap original, int nresizeWidth, int nresizeHeight, boolean bOld) {

		//각 인수가 -1 이면 비율 하나시켜서 만들기
		int realResizeWidth;
		int realResizeHeight;
		// -1 on one side derives that side from the other side's ratio, truncated. For example,
		// 400 by 300 asked for -1 by 150 gives 200 by 150, and 100 by -1 gives 100 by 75. Both -1
		// keep the original size.
		if(-1 !=nresizeWidth){
			realResizeWidth=nresizeWidth;
		}else{
			if(-1 != nresizeHeight){
				float nRatio = (float)nresizeHeight / original.getHeight();
				realResizeWidth = (int)(original.getWidth()*nRatio);
			}
			else{
				realResizeWidth = original.getWidth();
			}
		}

		if(-1 !=nresizeHeight){
			realResizeHeight=nresizeHeight;
		}else{
			if(-1 != nresizeWidth){
				float nRatio = (float)realResizeWidth / original.getWidth();
				realResizeHeight = (int)(original.getHeight()*nRatio);
			}
			else{
				realResizeHeight = original.getHeight();
			}
		}

		// bOld is passed as the filter flag of createScaledBitmap.
		Bitmap result = Bitmap.createScaledBitmap(original, realResizeWidth, realResizeHeight, bOld);
		return result;
	}

	public static String addBitmapToGallery(Context context,  Bitmap bmp, String foldername, String filename){
		String result = "";
		File file;
		String destinationDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + foldername;
		file = new File(destinationDirectory);

		// mkdirs also returns false when the folder already exists, so a false result is only
		// logged and the write is still attempted.
		if( !file.mkdirs())
			mdlLog.d();

		file = new File(file, filename+".png");

		if(file.exists()){//파일이 이전에 만들어 졌으면
			if(!file.delete()){//지우자
				return result;
			}
		}

		try (OutputStream fOut = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 99, fOut);
			fOut.flush();
		}catch (Exception e){
			mdlLog.d(e.getMessage());
			// Returns an empty string if the delete or the write fails; otherwise returns the
			// saved file's path.
			return result;
		}

		//Media Scanner에게 알리면서 갤러리에 반영한다
		MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);

		return file.getPath();
	}

	public static Bitmap openBitmap(String strPath){
		File imageFile = new File(strPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap originBitmap = null;
		try (InputStream is = new FileInputStream(imageFile)) {
			// Returns null when the file cannot be opened or decoded; try-with-resources closes
			// the stream.
			originBitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return originBitmap;
	}

}
