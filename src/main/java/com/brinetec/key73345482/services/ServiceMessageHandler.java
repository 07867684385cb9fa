/*
 * Turns messages sent through the service's Messenger into sound commands: what 1 plays the sound
 * at the path in obj, and what 2 stops it.
 */
package com.brinetec.key73345482.services;

import android.os.Handler;
import android.os.Message;

import com.brinetec.key73345482.model.AudioHelper;

class ServiceMessageHandler extends Handler {
    final AppBackgroundService service;

    ServiceMessageHandler(AppBackgroundService appBackgroundService) {
        service = appBackgroundService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Play the sound at the given location
                String url = (String) msg.obj;
                // An empty string is skipped. obj must be a non-null String, or the cast or the
                // equals call throws.
                if (!url.equals("")) {
                    AudioHelper.playSound(url);
                }
                break;
            case 2:
                AudioHelper.stopSound();
                break;
            default:
                // Any other code goes to the Handler default, which does nothing.
                super.handleMessage(msg);
                break;
        }
    }
}
