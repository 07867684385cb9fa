/*
 * Reads and writes ad-related flags in the app's private SharedPreferences file, whose name comes
 * from AppUtils.getPrefsName. Each getter falls back to a default when its key was never stored.
 * The banner user id defaults to the app settings' userAgent, and the banner flag defaults to
 * their active field; both are read through AppUtils.initGlobalState. The MMD flag defaults to the
 * show_ads string resource. The setters write with commit, so the value is on disk by the time
 * they return.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinetec.key73345482.R;

public class AdPreferences {

	public static String getBannerAdUserId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
		return settings.getString("bannerAdUserId", AppUtils.initGlobalState(context).getAppSettings().userAgent);
	}

	public static void setBannerAdUserId(Context context, String v) {
		SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bannerAdUserId", v);
		editor.commit();
	}

    public static boolean isShowBannerAds(Context context) {
		SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
		return settings.getBoolean("showBannerAds", AppUtils.initGlobalState(context).getAppSettings().active);
	}

	public static void setShowBannerAds(Context context, boolean v) {
		SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
		System.out.println("setShowBannerAds = "+v);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("showBannerAds", v);
		editor.commit();
	}


    /**
     * Returns false whenever the permanent_ad_removal resource is "1", whatever showMMDAds holds.
     * Otherwise the stored value wins, and when nothing is stored the result is true only if
     * show_ads is "1".
     */
    public static boolean isShowMMDAds(Context context) {
        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
        boolean currShow = context.getResources().getString(R.string.show_ads).equals("1");
        if(!context.getResources().getString(R.string.permanent_ad_removal).equals("1"))
            return settings.getBoolean("showMMDAds", currShow);
        else
            return false;
    }


    public static void setShowMMDAds(Context context, boolean v) {
        SharedPreferences settings = context.getSharedPreferences(AppUtils.getPrefsName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showMMDAds", v);
        editor.commit();
    }

    /**
     * Decided by the MMD flag alone; the banner flag plays no part here.
     */
    public static boolean shouldShowAds(Context context_) {
        boolean result = AdPreferences.isShowMMDAds(context_);
        return result;
    }

}
