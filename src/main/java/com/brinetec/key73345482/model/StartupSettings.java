/*
 * Defaults used when the config omits them: no sound, two seconds for each splash.
 */
package com.brinetec.key73345482.model;

/**
 * What the app does at start: the sound file ("" for none) and the splash delays in seconds.
 */
public class StartupSettings
{
	public String sound = "";
	public int firstSplashDelay = 2;
	public int secondSplashDelay = 2;
}
