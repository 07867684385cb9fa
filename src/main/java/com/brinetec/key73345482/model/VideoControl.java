package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.VideoPlayerControl;

public class VideoControl extends Control {

    public String path = "";
    /**
     * source says whether path is a URL or a file. The default is URL.
     */
    public VideoSource source = VideoSource.VIDEO_SOURCE_URL;

    public String thumbnail = "";

    @Override
    public BaseControl createControl(Context context) {
        return new VideoPlayerControl(context, this);
    }

}
