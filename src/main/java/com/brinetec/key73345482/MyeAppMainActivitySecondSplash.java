/*
 * Second splash screen, opened by FirstSplashTask when welcome text exists. It shows that text
 * with a shadow on the configured background, then schedules SecondSplashTask after
 * secondSplashDelay seconds, so 2 becomes 2000 ms. onDestroy cancels the Timer so the task cannot
 * open the main screen once this screen is gone.
 */
package com.brinetec.key73345482;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;

import java.util.Timer;

public class MyeAppMainActivitySecondSplash extends Activity {

	// The splash timer, cancelled when the screen is left before it fires
	Timer timer = new Timer();
	
	/**
	 * Показывает окно с приветствием
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		System.out.println("Main activity second: showing second splash");

		// This must run before setContentView, as in the first splash.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mainsecond);

		AppData appData = AppUtils.initGlobalState(this).getAppData();
		
		TextView view = ((TextView) findViewById(R.id.welcometext));
		view.setText(appData.welcome.text);
		
        try {     	
        	// A radius of 1.5 with zero offset draws a glow around the glyphs; if the color string
        	// is invalid the shadow is simply not set.
        	view.setShadowLayer(1.5f, 0f, 0f, Color.parseColor(appData.welcome.textShadowColor));
        	
        }
        catch(IllegalArgumentException ex) {
        	
        }
        
		if (appData.welcome.backgroundColor != null) {
			View contentView = findViewById(R.id.welcomebg);
			try { 	contentView.setBackgroundColor(Color.parseColor(appData.welcome.backgroundColor)); }
			catch(IllegalArgumentException ex) {}
		}


		// по истечении заданного времени переходим к основному окну
		timer.schedule(new SecondSplashTask(this), appData.settings.startup.secondSplashDelay * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
