/*
 * Saves a Bitmap as PNG or JPEG into a named subfolder of the shared DCIM or Pictures collection,
 * so gallery apps can list it. saveImage first checks that external storage is mounted, then
 * resolves the base folder and picks a path by API level. From API 29 the folder is a relative
 * path, and the image is written through a new MediaStore record via ContentResolver. Below that
 * it is an absolute path, written with a FileOutputStream and then reported to the media scanner.
 * Shared helpers turn the type constants into compression formats and MIME types.
 */
package com.syvenia.mdlutility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class mdlGalleryManager {
    // ==============================================================================
    // 定数
    // ==============================================================================
    /** ギャラリー保存種類 */
    public static final int TYPE_GALLERY_DCIM		=	0;		// DCIM フォルダ
    public static final int TYPE_GALLERY_PICTURES	=	1;		// Pictures フォルダ


    /** 画像保存種類 */
    public static final int TYPE_IMAGE_PNG			=	0;	//	PNG
    public static final int TYPE_IMAGE_JPG			=	1;	//	JPG


    // ==============================================================================
    // メソッド
    // ==============================================================================

    // ----------------------------------------------------------
    /**
     * 画像保存
     *
     * @param media ギャラリーにメディアスキャナー通知を行うために使用するコンテキスト
     * @param folderName 保存先フォルダ名
     * @param galleryType ギャラリー保存種類 TYPE_GALLERY_...
     * @param bt ビットマップ
     * @param imageType 保存ファイルタイプ TYPE_IMAGE_...
     * @param fileName 保存先ファイル名
     * @return boolean ※true=保存成功  false=保存失敗
     */
    public static boolean saveImage(Context media, String folderName, int galleryType, Bitmap bt, int imageType, String fileName) throws IOException {

        // ギャラリーが開けるかのチェック
        if (!isGalleryWrite()) {
            return false;
        }

        // ギャラリーディレクトリ取得
        String tempdir = getGalleryDirectory(galleryType);
        if (tempdir.equals("")) {
            mdlLog.e("Failed to get directory path.");
            return false;
        }


        // On API 29 and later tempdir is only a folder name, so dir becomes a relative path such
        // as Pictures/folderName for RELATIVE_PATH. Before that, dir is a full filesystem path.
        String dir = tempdir + File.separator + folderName;  // フルパスを作成

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // api29以上
            return saveToPublishWithContentResolver(media, dir, bt, imageType, fileName);
        }else{
            // api29未満
            return saveImageWithMediaStore(media, dir, bt, imageType, fileName);
        }
    }


    // ----------------------------------------------------------
    /**
     * 画像を基準のフォルダに保存
     *
     * @param media コンテキスト
     * @param dir フォルダのフルパス
     * @param bt ビットマップ
     * @param imageType 保存ファイルタイプ TYPE_IMAGE_...
     * @param fileName 保存先ファイル名
     * @return boolean ※true=保存成功  false=保存失敗
     */
    public static boolean saveImageWithMediaStore(Context media, String dir, Bitmap bt, int imageType, String fileName) {
        File file = new File(dir);
        // Every missing parent folder is created. If creation fails, false is returned before
        // anything is written.
        if (!file.exists()) {
            // ディレクトリをここで作ってます。
            if (!file.mkdirs()) {
                mdlLog.e("Failed to get directory creation.");
                return false;
            }
        }


        file = new File(file, fileName);
        // An existing file with the same name is deleted, so the new image replaces it.
        if (file.exists()) file.delete();


        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 99 matters only for JPEG; PNG is lossless and ignores it. Any exception
            // while writing returns false, and try-with-resources closes the stream.
            bt.compress(getImageFormat(imageType), 99, out);
            out.flush();
        } catch (Exception e) {
            mdlLog.e("EXCEPTION : " + e.toString());
            return false;
        }


        // ファイル更新を通知
        String type = getImageMIMEType(imageType);

        String[] paths = new String[]{ file.getPath() };
        String[] mimeTypes = new String[]{ type };

        // Tells the media scanner about the file so galleries can list it. With a null callback
        // nothing reports back, and true is returned without waiting for the asynchronous scan.
        MediaScannerConnection.scanFile( media, paths, mimeTypes, null );


        return true;
    }


    // ----------------------------------------------------------
    /**
     * 画像を基準のフォルダに保存(Android10対応,自分のディレクトリ以外対応)
     *
     * @param context コンテキスト
     * @param relativePath フォルダの相対パス
     * @param bt ビットマップ
     * @param imageType 保存ファイルタイプ TYPE_IMAGE_...
     * @param fileName 保存先ファイル名
     *
     * @return boolean ※true=保存成功  false=保存失敗
     */
    public static boolean saveToPublishWithContentResolver(Context context, String relativePath, Bitmap bt, int imageType, String fileName) throws IOException {

        // The display name, MIME type and relative path tell MediaStore where and as what the new
        // image record is created.
        ContentValues values = new ContentValues();
        // 保存するファイルの名前
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // 画像の場合mime typeを指定
        values.put(MediaStore.MediaColumns.MIME_TYPE, getImageMIMEType(imageType));

        // 保存先の相対パス
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        ContentResolver resolver = context.getContentResolver();

        Uri uri = null;
        OutputStream outputStream = null;
        try {
            // The record is inserted before any data is written. When no data can be written it
            // is deleted again, so no empty entry remains.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Log.d("error", "Failed to create new  MediaStore record.");
                return false;
            }
            // uriからOutputStreamを取得する。
            outputStream = resolver.openOutputStream(uri);
            if (outputStream == null) {
                Log.d("error", "Failed to get output stream.");
                resolver.delete(uri, null, null);
                return false;
            }
            // bitmapを指定形式で書き込む
            if (!bt.compress(getImageFormat(imageType), 90, outputStream)) {
                Log.d("error", "Failed to save bitmap.");
                resolver.delete(uri, null, null);

                return false;
            }
            // エラーがなければtrueを返す
            return true;
        } catch (IOException e) {
            // 保存に失敗した場合は空のデータを削除する
            if (uri != null) {
                resolver.delete(uri, null, null);
                return false;
            }
        } catch (RuntimeException e) {
            // Unchecked exceptions also remove the inserted record, then are rethrown to the
            // caller.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            // The stream is closed on every exit path. An IOException from close propagates
            // through the declared throws clause.
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return true;
    }



    // ==============================================================================
    // 共通処理
    // ==============================================================================
    // ----------------------------------------------------------
    /**
     * ギャラリーディレクトリ
     *
     * @param galleryType	ギャラリー保存種類
     */
    public static String getGalleryDirectory(int galleryType) {

        // Gallery types not listed keep this Pictures default.
        String dirType = Environment.DIRECTORY_PICTURES;

        switch (galleryType) {
            case TYPE_GALLERY_DCIM:		//	DCIM
                dirType = Environment.DIRECTORY_DCIM;
                break;

            case TYPE_GALLERY_PICTURES:	//	Pictures
                dirType = Environment.DIRECTORY_PICTURES;
                break;
        }

        // On API 29 and later only the standard folder name is returned, for use as a MediaStore
        // relative path. Earlier levels get the absolute public directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // api29以上
            return dirType;
        }else{
            // api29未満
            return Environment.getExternalStoragePublicDirectory(dirType).toString();
        }
    }


    // ----------------------------------------------------------
    /**
     * Gallery書き込み可能
     *
     */
    public static boolean isGalleryWrite() {

        // Any state other than MEDIA_MOUNTED, including read-only mounting, counts as not
        // writable.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mdlLog.e("Media is not mounted.");
            return false;
        }

        return true;
    }


    // ----------------------------------------------------------
    /**
     * 画像フォーマットの取得
     *
     * @param type	画像種類
     */
    public static Bitmap.CompressFormat getImageFormat( int type ) {
        // Types not listed give null here and an empty string from getImageMIMEType.
        Bitmap.CompressFormat ret = null;

        switch (type) {
            case TYPE_IMAGE_PNG:
                ret = Bitmap.CompressFormat.PNG;
                break;

            case TYPE_IMAGE_JPG:
                ret = Bitmap.CompressFormat.JPEG;
                break;
        }

        return ret;
    }


    // ----------------------------------------------------------
    /**
     * 画像MIMEタイプの取得
     *
     * @param type	画像種類
     */
    public static String getImageMIMEType( int type ) {
        String ret = "";

        switch (type) {
            case TYPE_IMAGE_PNG:
                ret = "image/png";
                break;

            case TYPE_IMAGE_JPG:
                ret = "image/jpeg";
                break;
        }

        return ret;
    }

}
