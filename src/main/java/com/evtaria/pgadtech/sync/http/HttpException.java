/*
 * Checked exception that AdtechHttpClient.execute uses to wrap any failure of an HTTP call.
 */
package com.evtaria.pgadtech.sync.http;

public class HttpException extends Exception {

	private static final long serialVersionUID = 371505591671894929L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
	public HttpException(Exception e) {
		super(e);
	}
}
