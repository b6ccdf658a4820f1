package com.ibm.wxtr.management.commands;

/**
 * A simple factory class that decides for a particular CICSCommand, whether
 * it should return an instance of CICSGet or CICSNonGet behaviours..
 *
 */
public class CICSCommandBehaviourFactory {
	
	/**
	 * Matches "cicsget" in any case; every other type, unknown ones included, gets the non-get
	 * behaviour.
	 */
	CICSCommandBehaviour getCICSCommandBehaviour(String cicsCommandType, String resourceClass){
		
		if( cicsCommandType.equalsIgnoreCase( "cicsget" ) ) 
	         return new CICSGetCommandBehaviour(resourceClass);
		
		return new CICSNonGetCommandBehaviour(resourceClass);
	}
	

}
