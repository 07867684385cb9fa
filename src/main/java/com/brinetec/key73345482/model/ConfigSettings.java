/*
 * Config settings, with startup beginning at the StartupSettings defaults.
 */
package com.brinetec.key73345482.model;

/**
 * The settings part of the config file.
 */
public class ConfigSettings
{
	public StartupSettings startup = new StartupSettings();
}
