/*
 * Kinds of upload payload; UploadHelper picks how to open the payload stream by this value.
 */
package com.brinetec.key73345482.model;

public enum FileSourceType {
	PICTURE,
	BITMAP,
	SCREENSHOT
}
