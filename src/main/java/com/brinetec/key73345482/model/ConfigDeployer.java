/*
 * Unpacks the bundled configres zip into a folder named by the app key under the app data
 * directory, once per installed version code. The version code last deployed is kept in shared
 * preferences as appVersion. When it differs from the current code, every entry is extracted,
 * replacing files already there. The current code is stored afterwards, whether or not extraction
 * succeeded.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConfigDeployer {

	public static void deployConfigResources(Activity ctx) {
		String appKey = ctx.getString(R.string.app_key);
		// -2 stays when the package lookup fails; it differs from the stored default of -1, so a
		// fresh install deploys even then, and later runs with -2 do not.
		int versionCode = -2;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {}

		SharedPreferences prefs = ctx.getSharedPreferences(AppUtils.getPrefsName(ctx), Context.MODE_PRIVATE);
		if (prefs.getInt("appVersion", -1) != versionCode) {
			Log.v("Make me Droid", "Deploying resource files for configuration.");
			System.out.println("Deploying resource files for configuration.");


			File appDataDir = new File(AppUtils.getAppDataDir() + File.separator + appKey);
			if (!appDataDir.exists()) appDataDir.mkdirs();
			try {
				ZipInputStream zip = new ZipInputStream(ctx.getResources().openRawResource(R.raw.configres));
				ZipEntry zipEntry = zip.getNextEntry();
				while (zipEntry != null) {
					String filePathName = AppUtils.getAppDataDir() + File.separator + appKey + File.separator + zipEntry.getName();
					File fileObj = new File(filePathName);
					// An existing file is removed first; File.delete removes only empty
					// directories, so a filled folder stays.
					if (fileObj.exists()) {
						fileObj.delete();
					}

					if (!zipEntry.isDirectory()) {
						System.out.println("Extracting file " + filePathName);
						// Parent folders are made here because a file entry can come before, or
						// without, its directory entry.
						fileObj.getParentFile().mkdirs();
						FileOutputStream fout = new FileOutputStream(filePathName);
						BufferedOutputStream bufout = new BufferedOutputStream(fout, 2048);
						byte[] buff = new byte[2048];
						int count;
						// Reads return -1 at the end of the current entry, not the end of the zip.
						while ((count = zip.read(buff, 0, 2048)) != -1) {
							bufout.write(buff, 0, count);
						}
						bufout.flush();
						bufout.close();
					} else {
						System.out.println("Extracting folder " + filePathName);
						fileObj.mkdirs();
					}

					zip.closeEntry();
					zipEntry = zip.getNextEntry();
				}
				zip.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}


		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("appVersion", versionCode);
		editor.commit();
	}
}
