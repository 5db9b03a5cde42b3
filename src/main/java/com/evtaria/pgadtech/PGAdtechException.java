/*
 * Checked exception for SDK failures that carries only a message.
 */
package com.evtaria.pgadtech;

public class PGAdtechException extends Exception {

	private static final long serialVersionUID = 1L;

	public PGAdtechException(String message) {
		super(message);
	}
}
