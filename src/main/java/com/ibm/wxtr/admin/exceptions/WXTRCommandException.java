package com.ibm.wxtr.admin.exceptions;

/**
 * WXTR specific exceptions cognisable to the command framework of WAS
 * 
 *
 */
public class WXTRCommandException extends Exception {

	private static final long serialVersionUID = 10986645023740987L;
	
	/**
	 * Kept apart from getMessage(), so the text shown to users can differ from the exception
	 * message.
	 */
	private String errorMsgToBeDisplayed = null;

	public WXTRCommandException() {
		super();
	}
	
	public WXTRCommandException(String arg0) {
		super(arg0);
	}

	public WXTRCommandException(Throwable arg0) {
		super(arg0);
	}

	public WXTRCommandException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	
	/**
	 * Set an error message for WXTR exceptions that can be customised and used directly
	 * @param errorMsgToBeDisplayed
	 */
	public void setErrorMsgToBeDisplayed(String errorMsgToBeDisplayed){
		this.errorMsgToBeDisplayed = errorMsgToBeDisplayed;
	}
	
	/**
	 * Gets the error message to be displayed to the 'higher' layers
	 * @return error message to be displayed
	 */
	public String getErrorMsgToBeDisplayed(){
		// Returns null unless setErrorMsgToBeDisplayed was called; callers need their own fallback
		// text.
		return this.errorMsgToBeDisplayed;
	}

}
