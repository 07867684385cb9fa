/*
 * Timer task that fires after the first splash delay. It reads the welcome text from global state
 * and either hands over to the main screen or opens the second splash activity. It runs on the
 * Timer's background thread, not the UI thread.
 */
package com.brinetec.key73345482;

import android.content.Intent;
import android.util.Log;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;

import java.util.TimerTask;

/**
 * Задание-таймер первого стартового окна.
 * Запускает вторую заставку, если она задана, иначе переходит
 * к основному окну приложения
 *
 */
public class FirstSplashTask extends TimerTask {

    final MyeAppMainActivity activity;
    
    protected FirstSplashTask(MyeAppMainActivity activity) { 
        this.activity = activity;
    }

    @Override
    public void run() {
        
    	// если текст второй заставки отсутствует, то переходим к основному
    	// окну приложения, иначе запускаем вторую заставку
    	GlobalState state = AppUtils.initGlobalState(activity);
        String msg = state.getAppData().welcome.text;
        if (msg == null || msg.equals("")) {
            state.getConfigHolder().showMainScreen(activity);
            Log.v("BrineTec", "Exiting first splash timer task");
        }
        else {
            Intent secondSplashIntent = new Intent(activity, MyeAppMainActivitySecondSplash.class);
            Log.v("BrineTec", "Launching second splash");
            activity.startActivity(secondSplashIntent);
            // Finishing here removes the first splash from the back stack, so Back from the second
            // splash does not return to it.
            activity.finish();
        }
        
        
    }
}
