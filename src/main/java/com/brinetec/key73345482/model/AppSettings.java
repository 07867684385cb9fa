package com.brinetec.key73345482.model;

import android.content.Context;

import java.io.Serializable;

/**
 * The constructor fills in the defaults; the fields are public and can be changed afterwards.
 * The server's information (getinfos, through editor.ConfigLoader) sets them by name: active is
 * whether banner ads show, userAgent the banner ad unit, tablet whether the app's own ads show,
 * extra the featured app.
 */
public class AppSettings implements Serializable {

	public boolean active;
	public int updateIntervalSeconds;
	public boolean debugEnabled;
	public String userAgent;
	public boolean notificationsEnabled;
	public int refreshInterval;
	
	public SettingsExtra extra;
	
	public int maxItems;
	public int maxCategories;
	public double scaleFactor;
	
	public String title;
	public String subtitle;
	public String appKey;
	
	public int maxRetries;
	public int timeoutSeconds;
	
	public boolean tablet;
	
	public String serverUrl;
	public boolean appEnabled;
	public boolean showPromotion;
	public int promotionInterval;
	public int promoteWaitSeconds;
	
	public AppSettings(Context appContext) {
		updateIntervalSeconds = -1;
		debugEnabled = false;
		userAgent = "";
		notificationsEnabled = false;
		refreshInterval = 15 * 60; // 15 minutes, in seconds
		// The extra keeps a reference back to these settings.
		extra = new SettingsExtra(this);
		
		maxItems = 5;
		maxCategories = 5;
		scaleFactor = 1.95;
		title = "";
		subtitle = "";
		appKey = "YOUR_AD_PUBLISHER_ID";
		maxRetries = 3;
		timeoutSeconds = 30;
		
		// Set from the ads preference, not from the screen size.
		tablet = AdPreferences.isShowMMDAds(appContext);
		
		// Enabled until the server's information says otherwise.
		appEnabled = true;
	}
}
