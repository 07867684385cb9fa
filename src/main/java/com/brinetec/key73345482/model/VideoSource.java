/*
 * Where a VideoControl's path points: a url, which is the default, or a file.
 */
package com.brinetec.key73345482.model;

public enum VideoSource {

    VIDEO_SOURCE_URL,
    VIDEO_SOURCE_FILE

}
