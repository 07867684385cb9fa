/*
 * Holds the settings for an audio element (source path and type, autoplay, controls, fullscreen)
 * and builds the matching AudioControl view from them.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.AudioControl;

public class AudioSourceSetting extends Control {
    public String sourcePath = "";
    public AudioSourceType sourceType = AudioSourceType.AUDIO_SOURCE_URL;
    public boolean autoPlay = true;
    public boolean showControls = true;
    public boolean fullscreen = false;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new AudioControl(context, this);
    }
}
