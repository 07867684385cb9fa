/*
 * Dismisses the wrong-login dialog that LoginTask shows when the server reports loginfailed;
 * nothing else happens.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class LoginInvalidClickListener implements DialogInterface.OnClickListener
{
    final LoginTask loginTask;

    LoginInvalidClickListener(LoginTask loginTask)
    {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
