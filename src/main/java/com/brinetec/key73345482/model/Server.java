/*
 * One server's base address, empty until the config sets it.
 */
package com.brinetec.key73345482.model;

/**
 * One server of the app; its url is the base of the remoting/*.php calls.
 */
public class Server
{
	public String url = "";
}
