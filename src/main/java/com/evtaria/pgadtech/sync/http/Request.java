/*
 * Mutable description of one HTTP call, built with chained setters. params has no setter, so
 * callers fill the map that getParams returns.
 */
package com.evtaria.pgadtech.sync.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One call to the PG server: form params, when there are any, are sent instead of data.
 */
public class Request {

	public enum Method {
		GET, POST, PUT
	}

	private Method method;
	private String uri;
	/**
	 * setHeaders replaces this map, so a null argument leaves getHeaders returning null.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Raw body text; no encoding or content type is set here.
	 */
	private String data;

	public Method getMethod() {
		return method;
	}

	public Request setMethod(Method method) {
		this.method = method;
		return this;
	}

	public String getUri() {
		return uri;
	}

	public Request setUri(String uri) {
		this.uri = uri;
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Request setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getData() {
		return data;
	}

	public Request setData(String data) {
		this.data = data;
		return this;
	}
}
