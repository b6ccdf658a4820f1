/*
 * Holds the string constants shared by the admin code. These are the default region name and
 * database directory, the short command verbs with their CICS-prefixed forms, resource class codes
 * and command property keys.
 */
package com.ibm.wxtr.utils;

public class WXTRAdminConstants {
	
	// WebSphere Administration commands
	
	public static final String DEFAULT_WXTR_REGION_NAME = "WXTR0001";
	
	/**
	 * A relative directory name; CICSStanzaUtility joins it with a per-class subdirectory and a
	 * stanza file name.
	 */
	public static final String DEFAULT_REGION_DATABASE_DIR = "database";
	
	/**
	 * Each short verb pairs with the "cics"-prefixed constant of the same action below.
	 */
	public static final String WXTR_CICS_ADD_COMMAND = "add";
	public static final String WXTR_CICS_DELETE_COMMAND = "delete";
	public static final String WXTR_CICS_UPDATE_COMMAND = "update";
	public static final String WXTR_CICS_GET_COMMAND = "get";
	
	public static final String CICS_ADD_COMMAND = "cicsadd";
	public static final String CICS_DELETE_COMMAND = "cicsdelete";
	public static final String CICS_UPDATE_COMMAND = "cicsupdate";
	public static final String CICS_GET_COMMAND = "cicsget";

	/**
	 * rd, td, pd, tdd and fd match keys in CICSStanzaUtility's stanza map. xad has no entry there,
	 * so a stanza lookup for it returns null.
	 */
	public static final String CICS_RD_RESOURCE_CLASS = "rd";
	public static final String CICS_TD_RESOURCE_CLASS = "td";
	public static final String CICS_PD_RESOURCE_CLASS = "pd";
	public static final String CICS_TDD_RESOURCE_CLASS = "tdd";
	public static final String CICS_FD_RESOURCE_CLASS = "fd";
	public static final String CICS_XAD_RESOURCE_CLASS = "xad";
	 
	// WebSphere standard property keys
	public static final  String COMMAND = "command";
	public static final  String NODENAME = "nodeName";
	public static final  String SERVERNAME = "serverName";
	
	// WXTR specific property keys
	public static final  String RESOURCE_CLASS = "c";  	
	/**
	 * Property keys are matched as exact strings, so each must be spelled exactly as it appears
	 * here.
	 */
	public static final  String NAME = "name";	
	public static final  String COLON_SEPARATED = "colonSeperatedOutput";
	public static final String PROPERTIES = "properties";
	 	
}
