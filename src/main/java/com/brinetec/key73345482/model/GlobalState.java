/*
 * Application subclass that keeps app-wide objects in fields reached through getters and setters:
 * data, settings, config, the update manager, and the current news item and contact. Two data
 * sources are handed over once only. Each take method returns the stored object and clears the
 * field, so a second take returns null until a setter stores a new one. onCreate starts ACRA crash
 * reporting and attaches the build date and build timestamp as custom report data.
 */
package com.brinetec.key73345482.model;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Global state is stored here
 */
@ReportsCrashes(formKey = "",
        formUri = "http://crashreports.example/remoting/androidacracrashreport.php")
public class GlobalState extends Application {

	private AppData appData;
	private AppSettings appSettings;
	private ConfigHolder configHolder;

	private UpdateManager updateManager;

	private NewsItem newsItem;
	private Contact contact;

	/**
	 * Stored by setPendingDataSource and consumed once by takePendingDataSource.
	 */
	private DataSourceBaseObject pendingDataSource;
	private DataSourceBaseObject secondDataSource;

	private CachedState cachedState;

    private boolean initialized = false;

    public boolean enabled = false;

    /**
     * True until initGlobalState has set everything up
     */
    public boolean loading = true;

    /**
     * The interstitial is shown at most once per session (SessionTracker)
     */
    public boolean interstitialShown = false;

	public GlobalState() {
		super();
	}

    public AppData getAppData() {
		return appData;
	}

	public void setAppData(AppData item) {
		appData = item;
	}

	public AppSettings getAppSettings() {
		return appSettings;
	}

	public void setAppSettings(AppSettings item) {
		appSettings = item;
	}

    public ConfigHolder getConfigHolder() {
		return configHolder;
	}

	public void setConfigHolder(ConfigHolder item) {
		configHolder = item;
	}

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	public void setUpdateManager(UpdateManager item) {
		updateManager = item;
	}

	public NewsItem getNewsItem() {
		return newsItem;
	}
	public void setNewsItem(NewsItem item) {
		newsItem = item;
	}

	public Contact getContact() {
		return contact;
	}
	public void setContact(Contact contact) {
		this.contact = contact;
	}

	// returns the stored data source and clears it
	public DataSourceBaseObject takePendingDataSource() {
		DataSourceBaseObject result = pendingDataSource;
		pendingDataSource = null;
		return result;
	}
	public void setPendingDataSource(DataSourceBaseObject item) {
		pendingDataSource = item;
	}

	// returns the stored data source and clears it
	public DataSourceBaseObject takeSecondDataSource() {
		DataSourceBaseObject result = secondDataSource;
		secondDataSource = null;
		return result;
	}
	public void setSecondDataSource(DataSourceBaseObject item) {
		secondDataSource = item;
	}

	public CachedState getCachedState() {
		return cachedState;
	}

	public void setCachedState(CachedState item) {
		cachedState = item;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// ACRA.init runs before getErrorReporter so that the custom data is added to a reporter
		// that is already set up.
		ACRA.init(this);

		ACRA.getErrorReporter().putCustomData("packageBuildDate", AppUtils.getBuildDate(this));
		// The timestamp is concatenated onto an empty string to turn it into the string value that
		// putCustomData takes.
		ACRA.getErrorReporter().putCustomData("packageBuildDateTimestamp", ""+AppUtils.getBuildTimestamp(this));

	}

}
