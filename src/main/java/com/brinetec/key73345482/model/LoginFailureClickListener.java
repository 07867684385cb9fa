/*
 * Dismisses the general login-failure dialog shown by LoginTask; the button only cancels the
 * dialog.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class LoginFailureClickListener implements DialogInterface.OnClickListener
{
    final LoginTask loginTask;

    LoginFailureClickListener(LoginTask loginTask)
    {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
