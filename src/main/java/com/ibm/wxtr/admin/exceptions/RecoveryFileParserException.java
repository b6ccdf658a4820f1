package com.ibm.wxtr.admin.exceptions;

/**
 * Generic exception class to wrap exceptions occurring in parsing the recovery file
 * 
 */
public class RecoveryFileParserException extends Exception {

	/**
	 * Fixed serialVersionUID so serialized instances stay compatible while this class keeps the
	 * same shape.
	 */
	private static final long serialVersionUID = -7682749818487933823L;

	public RecoveryFileParserException() {
		super();
	}
	
	public RecoveryFileParserException(String msg) {
		super(msg);
	}
	
	public RecoveryFileParserException(Throwable t) {
		super(t);
	}
	
	/**
	 * Keeps the underlying cause, so callers can report both the parsing context and the original
	 * failure.
	 */
	public RecoveryFileParserException(String msg, Throwable t){
		super(msg, t);
	}
}
