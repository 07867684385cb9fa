package com.brinetec.key73345482.model;

/**
 * payload must match sourceType: a Uri for PICTURE, a Bitmap otherwise.
 */
public class UploadRequest {
	public FileSourceType sourceType;  // PICTURE, BITMAP, SCREENSHOT
	public Object payload;             // Uri or bitmap
	/**
	 * Base server URL, used to build the upload URL when none is given.
	 */
	public String url;
	public String account;
	public String appKey;
	public String deviceId;
}
