/*
 * First splash screen. After a storage check it shows the configured welcome picture with its
 * scale mode and background color, may start the startup sound, and schedules FirstSplashTask. The
 * delay is firstSplashDelay seconds times 1000, so 3 fires after 3000 ms. onDestroy cancels the
 * Timer so a pending task cannot fire for a destroyed screen.
 */
package com.brinetec.key73345482;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.AudioHelper;
import com.brinetec.key73345482.model.ScaleMode;

import java.util.Timer;

public class MyeAppMainActivity extends Activity {

	// глобальные данные приложения
	AppData appData = null;

	// The splash timer, cancelled when the screen is left before it fires
	Timer timer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);

		
		// если хранилище недоступно, предупреждаем пользователя и по нажатию Ok закрываем окно
		if (!AppUtils.isStorageAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.mmc_not_found)
			       .setCancelable(false)
			       .setPositiveButton("Ok", new FinishClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			// Returning here leaves appData null, skips the layout and never schedules the timer;
			// only the alert's Ok button, which finishes the activity, remains.
			return;
		}
		
		// показываем первое стартовое окно с картинкой, затем вторая заставка
		// (если она задана) и основное приложение
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// The title feature must be requested before setContentView; Android throws if it is
		// requested after content is set.
		setContentView(R.layout.main);
		
		// получаем глобальные данные приложения
		appData = AppUtils.initGlobalState(this).getAppData();
		

		System.out.println("Main activity: ready to show welcome screen");
		
		// Показываем приветствие, настраиваем тип масштабирования и цвет фона.
		// При необходимости включаем звуковое сопровождение
		ImageView imgWelcome =  ((ImageView) findViewById(R.id.welcomepicture));		
		AppUtils.loadImageInto(this,  appData.welcome.picture, imgWelcome, false);
		
		// MATCH_INSIDE maps to FIT_CENTER and FILL to FIT_XY, which stretches and ignores aspect
		// ratio. Any other mode, including null, maps to CENTER_INSIDE.
		if (appData.welcome.scaleMode == ScaleMode.MATCH_INSIDE) {
			imgWelcome.setScaleType(ScaleType.FIT_CENTER);
		}
		else if (appData.welcome.scaleMode == ScaleMode.FILL) {
			imgWelcome.setScaleType(ScaleType.FIT_XY);
		}
		else {
			imgWelcome.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		if (appData.welcome.backgroundColor != null) {
			View contentView = findViewById(R.id.welcomebg);
			try {
				// An unparseable color string makes parseColor throw IllegalArgumentException,
				// which is swallowed so the layout's own background stays.
				contentView.setBackgroundColor(Color.parseColor(appData.welcome.backgroundColor));
			}
			catch(IllegalArgumentException ex) {}
		}
		
		// Sound plays only when a file name is configured and the device is not silent; the path
		// is the app-key subdirectory plus that name.
		if (!appData.settings.startup.sound.equals("") && !AudioHelper.isSilentMode(this)) {
			String fileName = AppUtils.getSubdir(getString(R.string.app_key)) + appData.settings.startup.sound;
			AudioHelper.sendPlayMessage(fileName);
		}

		// стартуем задание-таймер для перехода к следующему окну
		timer.schedule(new FirstSplashTask(this), appData.settings.startup.firstSplashDelay * 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
