/*
 * Parses a payment action into named fields by fixed position. Missing params become empty
 * strings, so after construction no field is null.
 */
package com.brinetec.key73345482.payment;

import com.brinetec.key73345482.model.ActionUrl;

/**
 * One PayPal payment, read from the action
 * "payment:sandbox|appId|recipient|sandboxRecipient|merchantName|currencyCode|price|itemName|itemId|ipnUrl|memo|successAction".
 * sandbox is "1" or "true"; a missing param reads as "".
 */
public class PaymentConfig 
{
	public boolean sandbox = false;
	public String appId = "";
	public String recipient = "";
	public String sandboxRecipient = "";
	public String merchantName = "";
	public String currencyCode = "";
	public String price = "";
	public String itemName = "";
	public String itemId = "";
	public String ipnUrl = "";
	public String memo = "";
	public String successAction = "";

	public PaymentConfig(ActionUrl action)
	{
		// Only the exact strings "1" and "true" enable the sandbox; "TRUE" or "yes" leave it
		// false.
		sandbox = param(action, 0).equals("1") || param(action, 0).equals("true");
		appId = param(action, 1);
		recipient = param(action, 2);
		sandboxRecipient = param(action, 3);
		merchantName = param(action, 4);
		currencyCode = param(action, 5);
		price = param(action, 6);
		itemName = param(action, 7);
		itemId = param(action, 8);
		ipnUrl = param(action, 9);
		memo = param(action, 10);
		successAction = param(action, 11);
	}

	/**
	 * A null from getParam becomes "".
	 */
	private static String param(ActionUrl action, int index)
	{
		String value = action.getParam(index);
		return value == null ? "" : value;
	}
}
