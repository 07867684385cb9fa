// Stand-in for org.a.a.e.b.g, the shrunk name the app was built with for Apache HttpClient's
// DefaultHttpClient (org.apache.http.impl.client.DefaultHttpClient): a(request, context) is its
// execute(request, context), on the real httpclient 4.5.
package org.a.a.e.b;

import java.io.IOException;

import org.a.a.b.c_2;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class g extends DefaultHttpClient {

	public HttpResponse a(HttpUriRequest request, HttpContext context) throws IOException {
		try {
			return execute(request, context);
		} catch (ClientProtocolException e) {
			throw new c_2(e);
		}
	}
}
