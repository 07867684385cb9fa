/*
 * Closes the configuration error alert that PayPalHelper.startPayment shows when the price fails
 * to parse.
 */
package com.brinetec.key73345482.payment;

import android.content.DialogInterface;

final class ConfigErrorDismissListener implements DialogInterface.OnClickListener 
{
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
