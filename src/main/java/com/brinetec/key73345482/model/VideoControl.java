/*
 * Video model with a path, an empty thumbnail and a url source by default; createControl builds
 * the content-package VideoControl view.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

public class VideoControl extends Control {

    public String path = "";
    public VideoSource source = VideoSource.VIDEO_SOURCE_URL;

    public String thumbnail = "";

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new com.brinetec.key73345482.controls.content.VideoControl(context, this);
    }

}
