/*
 * Sends the SDK's three server calls (placement settings GET, app activation PUT, ad event POST)
 * through one shared execute routine built on Apache HttpClient. Each public method composes its
 * URL, attaches the headers from getHeaders and hands a Request to execute. execute builds the
 * matching Apache request, sets timeouts, user agent and fixed headers, runs it on a client made
 * for that one request, and copies status, body and headers into a Response. The public methods
 * swallow errors: the two Response methods return null and pushAdEvent returns false.
 */
package com.evtaria.pgadtech.sync.http;

import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.utils.Log;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers for the endpoints. Each URL is the endpoint base (system property
 * pgadtech.endpoint, else BASE) plus a path, e.g. base + "/appevent".
 */
public class AdtechHttpClient {

	/**
	 * Both values are milliseconds: 30 * 1000 gives 30 seconds to connect and 30 seconds of read
	 * inactivity.
	 */
	private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 30 * 1000;
	private static final int DEFAULT_HTTP_SOCKET_TIMEOUT = 30 * 1000;
	private static final String USER_AGENT_STRING = "PGAdtech/1 (Android)";
	private static final String BASE = "https://api.adtech.example/api/v1";
	private static final String API_VERSION = "1";
	private static final String POST_AD_EVENT_URL = "/appevent";
	private static final String GET_SETTING_URL = "/appevent/placement";
	private static String APP_ACTIVATION = "/appevent/integration";
	
	private static String getEndpointBase() {
		// The property is read on every call, so changing it affects the next request.
		String base = System.getProperty("pgadtech.endpoint", BASE);
		Log.debug("getEndpointBase: base = " + base);
		return base;
	}
	
	// Placement settings call
	public static Response pushSettingLoadEvent() throws HttpException, MalformedURLException {
		Response response = null;
		try {
			String url = getEndpointBase() + GET_SETTING_URL;
			Request req = new Request()
					.setMethod(Request.Method.GET)
					.setUri(url)
					.setHeaders(getHeaders());
			// Any failure, including an HttpException from execute, leaves response null, so
			// callers must check for null.
			response = execute(req);
		} catch (Exception e) {
			// Ignore
		}
		return response;
	}
	
	// App activation call
	public static Response pushAppActivationEvent() throws HttpException, MalformedURLException {
		Response response = null;
		try {
			String url = getEndpointBase() + APP_ACTIVATION;
			Request req = new Request()
					.setMethod(Request.Method.PUT)
					.setUri(url)
					.setHeaders(getHeaders());
			response = execute(req);
		} catch (Exception e) {
			// Ignore
		}
		return response;
	}
	
	// Ad Event Call
	public static boolean pushAdEvent(String adEventPayloadAsJson) throws HttpException, MalformedURLException {
		boolean success = false;
		Request req = null;
		try {
			String url = getEndpointBase() + POST_AD_EVENT_URL;
			req = new Request()
					.setMethod(Request.Method.POST)
					.setUri(url)
					.setData(adEventPayloadAsJson)
					.setHeaders(getHeaders());
		} catch(Exception e) {
			Log.debug("Error", "Sending data to server :" + e);
			return success;
		}
		try {
			Response res = execute(req);
			// Success is whatever Response.isSuccessful reports; a thrown HttpException leaves
			// success false.
			success = res.isSuccessful();
		} catch (Exception e) {
			// ignore
		}
		return success;
	}
	
	/**
	 * Registers plain http on port 80 and https on port 443, with the browser-compatible hostname
	 * verifier set on the default SSL factory.
	 */
	private static HttpClient getHttpClient(HttpRequestBase httpRequest) {
		SchemeRegistry m_registry = new SchemeRegistry();
		m_registry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory mySSLSocketFactory = SSLSocketFactory.getSocketFactory();
		mySSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		m_registry.register(new Scheme("https", mySSLSocketFactory, 443));

		SingleClientConnManager mgr = new SingleClientConnManager(
				httpRequest.getParams(), m_registry);
		return new DefaultHttpClient(mgr,
				httpRequest.getParams());
	}
	
	private static Response execute(Request req) throws HttpException {
		Log.debug("Http request to uri: " + req.getMethod() + " " + req.getUri());
		Response response = new Response();
		HttpClient client = null;
		try {
			HttpEntity body = null;
			// Form parameters take precedence: if params are non-empty the body is URL-encoded
			// form data and getData is ignored, otherwise the raw string becomes the body. GET
			// requests never carry either.
			if (!req.getParams().isEmpty()) {
				List<BasicNameValuePair> formData = new ArrayList<BasicNameValuePair>();
				for(Map.Entry<String, String> entry: req.getParams().entrySet()) {
					formData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				body = new UrlEncodedFormEntity(formData);
			} else if (req.getData() != null) {
				body = new StringEntity(req.getData());
			}
			
			HttpRequestBase httpRequest;
			// check if it is a get, put or post request..
			switch (req.getMethod()) {
			case GET:
				httpRequest = new HttpGet(req.getUri());
				break;
			case POST:
				httpRequest = new HttpPost(req.getUri());
				if (body != null) ((HttpPost) httpRequest).setEntity(body);
				break;
			case PUT:
				httpRequest = new HttpPut(req.getUri());
				if (body != null) ((HttpPut) httpRequest).setEntity(body);
				break;
			// An unsupported method returns an empty Response without sending anything; the
			// finally block then has no client to shut down.
			default:
				Log.error("Unknown method = " + req.getMethod());
				return response;
			}
			
			HttpParams httpParams = httpRequest.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					DEFAULT_HTTP_CONNECT_TIMEOUT);
			HttpConnectionParams
					.setSoTimeout(httpParams, DEFAULT_HTTP_SOCKET_TIMEOUT);
			httpParams.setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT_STRING);
			
			// headers
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("X-API-Version", API_VERSION);
			for(Map.Entry<String, String> header: req.getHeaders().entrySet()) {
				httpRequest.setHeader(header.getKey(), header.getValue());
			}
			
			// This must come after the params are set, because the connection manager and client
			// are built from the request's params.
			client = getHttpClient(httpRequest);
			// get the response
			HttpResponse httpResponse = client.execute(httpRequest);
			
			response.setCode(httpResponse.getStatusLine().getStatusCode());
			response.setStatus(httpResponse.getStatusLine().getReasonPhrase());
			Log.debug("Response status: " + httpResponse.getStatusLine().toString());
			
			// get the response body as a String
			HttpEntity resEntity = httpResponse.getEntity();
			// The data stays unset when the response has no entity.
			if (resEntity != null) {
				response.setData(EntityUtils.toString(resEntity));
				Log.debug("Response data: " + response.getData());
			}
			
			HeaderIterator it = httpResponse.headerIterator();
			if (it != null) {
				while(it.hasNext()) {
					Header h = it.nextHeader();
					response.addHeader(h.getName(), h.getValue());
				}
			}
			
			return response;
		} catch (Exception e) {
			Log.error("Error in performHttoPostRequest", e);
			throw new HttpException(e);
		} finally {
			// Shuts down the per-request connection manager, releasing its single connection
			// whether the call succeeded or threw.
			if (client != null) client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Builds a new map on each call and reads the access token from Config each time, so a changed
	 * token is used on the next request.
	 */
	public static Map<String, String> getHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("accesstoken", Config.getConfig().getAccessToken());
		map.put("Content-Type", "application/json");
		
		return map;
	}
}
