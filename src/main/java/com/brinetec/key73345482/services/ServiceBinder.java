/*
 * A Binder that keeps a reference to the AppBackgroundService passed to its constructor, in the
 * package-private field service.
 */
package com.brinetec.key73345482.services;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final AppBackgroundService service;

    public ServiceBinder(AppBackgroundService appBackgroundService) {
        this.service = appBackgroundService;
    }
}
