/*
 * Holds a send result until the user presses the confirmation button, then cancels the dialog and
 * applies the result through FormSender.applyFormResult. The value kept as formName is what
 * applyFormResult receives as the id to navigate to.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

final class ResendFormListener implements DialogInterface.OnClickListener {

    final Context context;
    final JSONObject formData;
    final JSONObject responseData;
    final String formName;

    ResendFormListener(Context _context, JSONObject _formData, JSONObject _responseData, String _formName) {
        context = _context;
        formData = _formData;
        responseData = _responseData;
        formName = _formName;
    }

    public void onClick(DialogInterface dialog, int s) {
        dialog.cancel();
        // Here we write data to state
        FormSender.applyFormResult(context, formData, responseData, formName);
    }
}
