/*
 * Reads an integer region status word as a set of bit flags and logs one pair of trace messages
 * describing the stop and recovery outcome. A stop counts as successful when the STOPPED bit is
 * set. Recovery counts as complete only when both the RECOVERING and RECOVERED bits are set. The
 * exact value STOPPING|STOPPED (64|128 = 192) is read as "nothing to recover". A negative status
 * is rejected before anything is logged.
 */
package com.ibm.wxtr.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wxtr.admin.exceptions.RecoveryFileParserException;

public class CICSStatusProcessor {

	/**
	 * Each flag is a distinct power of two, so flags can be OR-ed into one status word.
	 * STOP_COMPLETE_NO_RECOVERY_WAS_NEEDED combines STOPPING and STOPPED to give 192.
	 */
	private final int CONCO_REGION_INITIALISING_BIT = 1;    
	//0x0001          /*region initialising                     */    
	private final int CONCO_REGION_INITIALISED_BIT = 2;      
	  //0x0002          /*region initialised                      */            
	private final int CONCO_REGION_RECOVERING_BIT = 4;      
	   //0x0004          /*recovering in EC clusters               */          
	private final int CONCO_REGION_RECOVERED_BIT = 8;      
	    //0x0008          /*recovered from errors in a cluster      */          
	private final int CONCO_REGION_STARTING_BIT = 16;        
	 //0x0010          /*region starting                         */ 
	private final int CONCO_REGION_STARTED_BIT = 32;         
	  //0x0020          /*region started                          */   
	private final int CONCO_REGION_STOPPING_BIT = 64;         
	  //0x0040          /*region stopping                         */        
	private final int CONCO_REGION_STOPPED_BIT = 128;         
	 //0x0080          /*region stopped     */ 
	private final int STOP_COMPLETE_NO_RECOVERY_WAS_NEEDED = CONCO_REGION_STOPPING_BIT | CONCO_REGION_STOPPED_BIT;
	
	/**
	 * Registered once in the static block and shared by every instance for all messages.
	 */
	private static TraceComponent tc;
	
	static {
        tc = Tr.register(CICSStatusProcessor.class, CICSStatusProcessor.class.toString(), CICSStatusProcessor.class.getPackage().toString());
    } 

	/**
	 * Traced cases: 192 logs nothing-to-recover plus stopped. 204 (128|64|8|4) logs recovery
	 * complete plus stopped. 128 alone logs recovery status unknown plus stopped. 12 logs recovery
	 * complete plus stop failed. 0 logs unknown plus stop failed.
	 */
	public void logRegionStatusAfterRecoveryStart(int stopStatus) throws RecoveryFileParserException{
		if (stopStatus < 0) {
			throw new RecoveryFileParserException("Received a negative status");
		}
		boolean stopStatusFlag;
		boolean recoveryStatusFlag;
		stopStatusFlag = isRegionStopSuccessful(stopStatus);
		
		if(stopStatusFlag) {
			// The exact-value test runs before the recovery bits are examined. Any extra bit, as
			// in 193, makes this test fail and falls through to the recovery check.
			if (thereIsNothingToRecoverNStopSuccessful(stopStatus)) {
				logNothingToRecoverNStopSuccessful();
			} else {
				// RECOVERED alone (8) is not enough; without RECOVERING (4) the outcome is logged
				// as unknown.
				recoveryStatusFlag = isRegionRecoverySuccessful(stopStatus);
				if (recoveryStatusFlag) {
					// recovery status successful and stop status successful
					logRecoveryNStopSuccessful();
				} else {
					// recovery status unknown and stop status successful
					logRecoveryStateUnknownStopSuccessful();
				}
			}
		} else {
			// stop failed
			recoveryStatusFlag = isRegionRecoverySuccessful(stopStatus);
			if (recoveryStatusFlag) {
				// recovery status successful and stop failed
				logRecoverySuccessfulNStopFailed();
			} else {
				// recovery status unknown and stop failed
				logRecoveryStateUnknownNStopFailed();
			}
		}
	}  

	/**
	 * This is exact equality, not a mask test, so 192 plus any other flag does not match.
	 */
	private boolean thereIsNothingToRecoverNStopSuccessful(int stopStatus) {
		if (stopStatus == this.STOP_COMPLETE_NO_RECOVERY_WAS_NEEDED) {
			return true;
		} 
		return false;
	}

	private void logRecoverySuccessfulNStopFailed() {
		Tr.info( tc, "Recovery in WXTR container complete");
		Tr.error( tc, "Failed to stop WXTR container");
	}

	private void logNothingToRecoverNStopSuccessful() {
		Tr.info( tc, "Nothing to recover in WXTR container");
		Tr.info( tc, "WXTR container stopped successfully");		
	}

	private void logRecoveryStateUnknownStopSuccessful() {
		Tr.error( tc, "Failed to fetch WXTR recovery status. To know whether recovery completed in WXTR container, check the WXTR container console logs.");
		Tr.info( tc, "WXTR container stopped successfully");
	}

	private void logRecoveryNStopSuccessful() {
		Tr.info( tc, "Recovery in WXTR container complete");		
		
		Tr.info( tc, "WXTR container stopped successfully");
	}

	private void logRecoveryStateUnknownNStopFailed() {
		Tr.error( tc, "Failed to fetch WXTR recovery status. To know whether recovery completed in WXTR container, check the WXTR container console logs.");
		Tr.error( tc, "Failed to stop WXTR container");		
	}

	/**
	 * Passes the two flags separately; with status 12 both tests succeed, and with status 8 the
	 * RECOVERING test fails.
	 */
	private boolean isRegionRecoverySuccessful(int stopStatus) {
		if((isBitSet(stopStatus, CONCO_REGION_RECOVERING_BIT)) 
		&& (isBitSet(stopStatus, CONCO_REGION_RECOVERED_BIT))
		  ) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Only the STOPPED bit matters; STOPPING alone (64) is treated as a failed stop.
	 */
	private boolean isRegionStopSuccessful(int stopStatus) {
		if((isBitSet(stopStatus, CONCO_REGION_STOPPED_BIT))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only when every bit of the second argument is also set in the first. A mask of
	 * 0 always yields true.
	 */
	boolean isBitSet(int bitSequence1, int bitSequence2) {
		if( (bitSequence1 & bitSequence2) == bitSequence2 )
			return true;
		else
 			return false;		
	}
}
