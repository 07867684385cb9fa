/*
 * Moves a captured video into the Movies folder on external storage. The new name is made from the
 * app name, a video label and the current date and time. The method returns the path relative to
 * the storage root, or null when the move fails.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class VideoSaver
{
	/** Returns the path to the stored video or null if saving failed */
	public static String saveVideoToStorage(Context context, Uri videoUri) {
		String relativePath = null;
		
		if(videoUri != null) {
			String [] proj={MediaStore.Images.Media.DATA};
			Activity activity = (Activity)context;
			// Resolves the URI to a file path through the DATA column; the context must be an
			// Activity for managedQuery.
			Cursor cursor = activity.managedQuery(videoUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String videoPath = cursor.getString(column_index);

			if(AppUtils.isStorageAvailable()) {
				Log.v("BrineTec", "Saving video file to external video storage.");
				
				try {
					// Keeps the extension with its dot; a path without a dot throws here and is
					// caught, giving null.
					String ext = videoPath.substring(videoPath.lastIndexOf('.'));
					File initialFile = new File(videoPath);
					
					String dateTimeStr = DateFormat.getDateTimeInstance().format(new Date());
					// Colons from the time part are replaced with dashes in the file name.
					dateTimeStr = dateTimeStr.replaceAll(":", "-");
					String fileName = context.getString(R.string.app_name) + " - " + context.getString(R.string.video) + " " + dateTimeStr + ext;
					
					String moviesPath = "/Movies/" + fileName;
					String movies = Environment.getExternalStorageDirectory().getPath() + "/Movies/";
					File finalDirectory = new File(movies);
					// moviesPath and finalPath name the same file; moviesPath is the part returned
					// to the caller.
					String finalPath = movies + "/" + fileName;
					finalDirectory.mkdirs();
					File finalFile = new File(finalPath);
					// The relative path is returned only if the file was moved there.
					if (initialFile.renameTo(finalFile))
						relativePath = moviesPath;
				} catch (Exception e) {
					Log.e("BrineTec", "Failure while saving video to SDCard.");
					e.printStackTrace();
				}
			}
		}
		
		return relativePath;
	}
}
