/*
 * Login check against the first configured server: the check address is that server's url plus
 * "/remoting/checklogin.php", and the rest is LoginTask's. The app data needs at least one server,
 * since get(0) throws on an empty list.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

/**
 * The login check of the app's own server, for the users it holds: LoginTask on the first
 * server's checklogin script.
 */
class SavedLoginTask extends LoginTask
{
    public SavedLoginTask(Context context, String accountId, String appKey, String username, String password, String nextTarget)
    {
        super(context, accountId, appKey, username, password, nextTarget,
                AppUtils.initGlobalState(context).getAppData().servers.get(0).url + "/remoting/checklogin.php");
    }
}
