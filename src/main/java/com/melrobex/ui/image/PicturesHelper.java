/*
 * Reads image metadata from the external MediaStore and groups each JPEG or PNG image into a
 * PictureBucket by its folder's bucket id. buildPictureBucketMap clears and refills three shared
 * caches in one pass: thumbnail paths by image id, buckets by bucket id, and the newest images.
 * The two public getters rebuild only when asked to or when no build has yet produced rows, then
 * read those caches. One instance is shared through getHelper.
 */
package com.melrobex.ui.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melrobex.domian.PictureBean;
import com.melrobex.domian.PictureBucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获得图片信息
 *
 */
public class PicturesHelper {

	/**
	 * Shared instance, created lazily by getHelper.
	 */
	private static PicturesHelper instance;
	ContentResolver mContentResolver ;// 获得一个内容解析器
	
	/** 图片原图信息 */
	HashMap<String, PictureBucket> bucketMap = new HashMap<String, PictureBucket>();
	
	/** 缩略图信息*/
	HashMap<String, String> thumbnailMap = new HashMap<String, String>();

	List<PictureBean> mNewPicList = new ArrayList<PictureBean>();
	
	Context mContext;
	String mCameraId = "";
	boolean hasPictureBucketList = false;
	
	 
	/**
	 * On a new instance mContext is still null, so the context and its ContentResolver are stored
	 * here.
	 */
	public PicturesHelper(Context context){
		if(mContext == null){
			mContext = context;
			//获得一个内容解析器
			mContentResolver = mContext.getContentResolver() ;
		}
		
	}
	
	/**
	 * Only the first call's context is kept; contexts passed to later calls are ignored once the
	 * instance exists.
	 */
	public static PicturesHelper getHelper(Context context) {
		if (instance == null) {
			instance = new PicturesHelper(context);
		}
		return instance;
	}

	/**
	 * 获取缩略图
	 * */
	private void getThumbnail(){
		//设置查询列
		String[] projection = new String[]{
				MediaStore.Images.Thumbnails._ID,
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		//执行外部媒体数据多媒体数据的查询
		Cursor cursor = mContentResolver.query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
				projection, 
				null, null, null);
		// The cursor is closed only after every row has been copied into thumbnailMap.
		getThumbnailColumnData(cursor);
		cursor.close();
	}
	
	/**
	 * 获取缩略图信息
	 * */
	private void getThumbnailColumnData(Cursor cur) {
		// An empty result leaves thumbnailMap unchanged.
		if (cur.moveToFirst()) {
			int _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

			do {
				// Get the field values
				@SuppressWarnings("unused")
				int thumbID = cur.getInt(_idColumn);
				int imageID = cur.getInt(image_idColumn);
				String thumbPath = cur.getString(dataColumn);

				// Keyed by the image id as text, so image 42 becomes key "42"; a later row for the
				// same image overwrites the earlier path.
				thumbnailMap.put(imageID + "", thumbPath);
			} while (cur.moveToNext());

		}
	}
	
	/**
	 * 获取图片信息
	 * */
	void buildPictureBucketMap(  ) {
		// All three caches are cleared first, so a rebuild replaces data rather than adding to it.
		// mNewPicList is the same object the getters hand out, so callers holding it see it
		// emptied and refilled.
		thumbnailMap.clear();
		bucketMap.clear();
		mNewPicList.clear();
		
		// Thumbnails are loaded before the image query, in the same rebuild.
		getThumbnail();

		String[] projection = new String[]{
				MediaStore.Images.Media._ID,  // 图片ID
				MediaStore.Images.Media.DATA, // 图片path
				MediaStore.Images.Media.BUCKET_ID, // dir id: 目录
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME   // dir
		};
		// Only image/jpeg and image/png rows are returned, newest first by DATE_ADDED; that order
		// is what makes mNewPicList hold the most recent images.
		Cursor cur = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, 
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_ADDED + " DESC");

		if (cur.moveToFirst()) {

			String bucketId;
			String bucketName;
			String data;
			String imageId;
			
			int photoIDIndex = cur.getColumnIndexOrThrow(projection[0]);
			int photoPathIndex = cur.getColumnIndexOrThrow(projection[1]);
			int bucketIdIndex = cur.getColumnIndexOrThrow(projection[2]);
			int bucketNameIndex = cur.getColumnIndexOrThrow(projection[3]);

			do {
				imageId = cur.getString(photoIDIndex);
				data = cur.getString(photoPathIndex);
				bucketId = cur.getString(bucketIdIndex);
				bucketName = cur.getString(bucketNameIndex);

				// A bucket is created the first time its bucket id appears and reused for every
				// later row with that id.
				PictureBucket pictureBucket = bucketMap.get(bucketId);
				if (pictureBucket == null) {
					pictureBucket = new PictureBucket();
					pictureBucket.picList = new ArrayList<PictureBean>();
					pictureBucket.bucketName = bucketName;
					bucketMap.put(bucketId, pictureBucket);
					
					// The Camera-folder id is recorded only when a new bucket is named exactly
					// "Camera" or "camera"; if several match, the last one seen wins.
					if("Camera".equals(bucketName) 
							|| "camera".equals(bucketName)){
						mCameraId = bucketId ;
					}
				}
				// Incremented once for each row added to picList.
				pictureBucket.count++;
				PictureBean pictureItem = new PictureBean();
				pictureItem.picId = imageId;
				pictureItem.picPath = data;
				pictureBucket.picList.add(pictureItem);
				
				// Keeps the first 19 rows; because rows arrive newest first, these are the 19
				// newest images. Each PictureBean here is the same object stored in its bucket's
				// picList.
				if(mNewPicList != null && mNewPicList.size() < 19){
					mNewPicList.add(pictureItem);
				}
			} while (cur.moveToNext());
			
			// Set only when the query returned at least one row, so with no images later calls
			// without forceBuild query again.
			hasPictureBucketList = true;
		}
		cur.close();
	}
	
	/**
	 * 根据Buckets获取图片集合
	 * */
	public List<PictureBucket> getPicBucketList(boolean forceBuild) { 
		// The condition reduces to forceBuild || !hasPictureBucketList.
		if(forceBuild || ( !forceBuild && !hasPictureBucketList)){
			buildPictureBucketMap() ;
		}
		
		List<PictureBucket> list = new ArrayList<PictureBucket>();
		// Buckets come out in HashMap order, not by date or name; the returned list is new on each
		// call.
		Iterator<Map.Entry<String, PictureBucket>> itr = bucketMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, PictureBucket> entry = itr.next();
			list.add(entry.getValue());
		}
		
		return list;
	}
	
	/**
	 * 获取按添加时间倒序的前19张图片
	 * */
	public List<PictureBean> getNewPicList(boolean forceBuild) { 
		if(forceBuild || ( !forceBuild && !hasPictureBucketList)){
			buildPictureBucketMap() ;
		}
		
		// Returns the cached list itself, holding at most 19 images.
		return this.mNewPicList;
	}
}
