/*
 * Says how sourcePath in AudioSourceSetting is to be taken.
 */
package com.brinetec.key73345482.model;

public enum AudioSourceType {
    AUDIO_SOURCE_URL,
    AUDIO_SOURCE_FILE
}
