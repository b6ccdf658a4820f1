/*
 * Maps six short stanza names (pd, td, rd, fd, tdd, tsd) to relative stanza file paths under the
 * region database directory. The constructor stores a temp database path and then fills the map
 * once. The stored temp path plays no part in building the paths or in lookups.
 */
package com.ibm.wxtr.utils;

import java.io.File;
import java.util.Hashtable;

public class CICSStanzaUtility {
	
	/**
	 * Keys are lowercase and case-sensitive; each value has the form
	 * database/<UPPER>/<UPPER>.stanza, for example "td" gives database/TD/TD.stanza on a system
	 * whose separator is "/".
	 */
	private Hashtable<String , String> stanzaNameToPathMap = new Hashtable<String,String>();
	
	private String cicsTempDbPath = "";
	
	public CICSStanzaUtility( String cicsTempDbPath ){
		setCicsTempDbPath( cicsTempDbPath );
		populateStanzaMap();
	}
	
	private void populateStanzaMap() {
		// The paths are relative, so they resolve against whatever working directory the caller
		// later uses.
		stanzaNameToPathMap.put( "pd", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "PD" + File.separator  
										  + "PD.stanza" );
		stanzaNameToPathMap.put( "td", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "TD" + File.separator 
										  + "TD.stanza" );
		stanzaNameToPathMap.put( "rd", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "RD" + File.separator 
										  + "RD.stanza" );
		stanzaNameToPathMap.put( "fd", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "FD" + File.separator 
										  + "FD.stanza" );
		stanzaNameToPathMap.put( "tdd", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "TDD" + File.separator 
										  + "TDD.stanza" );
		stanzaNameToPathMap.put( "tsd", WXTRAdminConstants.DEFAULT_REGION_DATABASE_DIR 
										  + File.separator 
										  + "TSD" + File.separator 
										  + "TSD.stanza" );
		
	}

	/**
	 * An unknown name or a different case, such as "PD" or "xad", returns null; a null name throws
	 * NullPointerException because Hashtable rejects null keys.
	 */
	public String getStanzaPath( String stanzaName ){		
		return stanzaNameToPathMap.get( stanzaName );
	}
	
	public String getCicsTempDbPath() {
		return cicsTempDbPath;
	}

	public void setCicsTempDbPath(String cicsTempDbPath) {
		this.cicsTempDbPath = cicsTempDbPath;
	}

}
