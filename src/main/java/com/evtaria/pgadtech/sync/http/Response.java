/*
 * Collects the status code, status text, body and headers of a reply.
 */
package com.evtaria.pgadtech.sync.http;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server answered, whatever its status.
 */
public class Response {

	private int code;
	private String status;
	private String data;
	/**
	 * addHeader overwrites an earlier value for the same name, so only the last of repeated
	 * headers survives.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * True only for codes 200 through 299; a redirect such as 304, or a code still at its default
	 * 0, counts as failure.
	 */
	public boolean isSuccessful() {
		return code >= 200 && code < 300;
	}
}
