// Stand-in for org.a.a.b.a.c, the shrunk name the app was built with for Apache HttpClient's HttpGet
// (org.apache.http.client.methods.HttpGet); it hands on to the real httpclient 4.5.
package org.a.a.b.a;

public class c extends org.apache.http.client.methods.HttpGet {

	public c(String uri) {
		super(uri);
	}
}
