/*
 * Timer task that fires after the second splash delay; on the Timer's background thread it asks
 * the global config holder to show the main screen for the second splash activity.
 */
package com.brinetec.key73345482;

import android.util.Log;

import com.brinetec.key73345482.model.AppUtils;

import java.util.TimerTask;

/**
 * Задание-таймер второго стартового окна.
 * После отображения заставки, переходит к основному окну приложения
 *
 */
public class SecondSplashTask extends TimerTask {

    final MyeAppMainActivitySecondSplash activity;
    
    protected SecondSplashTask(MyeAppMainActivitySecondSplash activity) { 
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.initGlobalState(activity).getConfigHolder().showMainScreen(activity);
        Log.v("BrineTec", "Exiting second splash timer task");        
    }
}
