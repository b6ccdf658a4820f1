/*
 * Gives access to the configuration workspace of an admin Session and resolves repository contexts
 * inside it. The constructor stores the session, opens its workspace and records the root context
 * and one cell context. getNodeContext and getServerContext build relative URIs and look them up
 * under the recorded cell context. The setters can replace the session or contexts afterward, and
 * later lookups use the current values.
 */
package com.ibm.wxtr.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.Session;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.ws.sm.workspace.WorkSpace;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.ws.sm.workspace.WorkSpaceManagerFactory;
import com.ibm.ws.sm.workspace.metadata.RepositoryContextType;
import com.ibm.ws.sm.workspace.metadata.RepositoryMetaDataFactory;

public class WASWorkspaceHelper {
	
    private TraceComponent tc = Tr.register(WASWorkspaceHelper.class,getClass().toString(),getClass().getPackage().toString());
        
    Session session = null;
    RepositoryContext rootContext = null;
    private RepositoryContext cellContext = null; //cell context 
    
	/**
	 * The session must not be null. With debug tracing on it is dereferenced at once; otherwise
	 * getWorkSpace rejects it with WorkSpaceException.
	 */
	public WASWorkspaceHelper(Session session) throws WorkSpaceException{       
		if( tc.isEntryEnabled() ) Tr.entry( tc,"WASHelper(Session session) " );
		if( tc.isDebugEnabled() ) Tr.debug( tc,"session.getSessionId() = " + session.getSessionId() );
		setSession(session);                      
        WorkSpace workspace = getWorkSpace();
        RepositoryContextType cellCtxType = RepositoryMetaDataFactory.getRepositoryMetaData().getContextType( "cells" );
        rootContext = workspace.getRootContext();
        // Takes element 0 of the cell contexts found. An empty result throws
        // ArrayIndexOutOfBoundsException, and with several cells the one chosen depends on the
        // collection's order.
        cellContext = ((RepositoryContext)workspace.findContext(cellCtxType).toArray()[0]);
        if( tc.isEntryEnabled() ) Tr.exit( tc,"returning" );
	}
	
	public WorkSpace getWorkSpace() throws WorkSpaceException{
		if( getSession() == null ) {
			throw new WorkSpaceException("invalid session passed");
		}	
		if( tc.isDebugEnabled() ) Tr.debug( tc,"WASHelper:getWorkSpace(Session session):: session.getUserName() = " + getSession().getUserName() );
		if( tc.isDebugEnabled() ) Tr.debug( tc,"WASHelper:getWorkSpace(Session session):: session.getSessionId() = " + getSession().getSessionId() );
        // The workspace is requested by the session's string form.
        return WorkSpaceManagerFactory.getManager().getWorkSpace(getSession().toString());
	}
	
	public RepositoryContext getServerContext(String nodeName, String serverName)throws WorkSpaceException{
		// Only the empty string is rejected; a null name passes and becomes "null" in the URI
		// through string concatenation.
		if( "".equals(nodeName) ){
			throw new WorkSpaceException("node name is not provided");
		}
		if( "".equals(serverName) ){
			throw new WorkSpaceException("server name is not provided");
		}
		if( getCellContext() == null ){
			throw new WorkSpaceException("uninitialized cell context");
		}
		// For node n1 and server s1 the URI is "nodes/n1/servers/s1", resolved relative to the
		// cell context.
		String serverUri = "nodes/" + nodeName + "/servers/" + serverName;
        return getCellContext().findContext(serverUri);
	}
	
	public RepositoryContext getNodeContext(String nodeName) throws WorkSpaceException{
		if( "".equals(nodeName) ){
			throw new WorkSpaceException("node name is empty"); 
		}
		if( getCellContext() == null ){
			throw new WorkSpaceException("uninitialized cell context");
		}
    	// For node n1 the URI is "nodes/n1", resolved relative to the same cell context.
    	String nodeUri = "nodes/" + nodeName;
    	return cellContext.findContext(nodeUri);
	}
		
	/**
	 * @return the session
	 */
	public Session getSession() {
		return session;
	}
	/**
	 * @param session the session to set
	 */
	public void setSession(Session session) {
		this.session = session;
	}
	/**
	 * @return the rootContext
	 */
	public RepositoryContext getRootContext() {
		return rootContext;
	}
	/**
	 * @param rootCtx the rootContext to set
	 */
	public void setRootContext(RepositoryContext rootCtx) {
		this.rootContext = rootCtx;
	}
	/**
	 * @return the cellContext
	 */
	public RepositoryContext getCellContext() {
		return cellContext;
	}
	/**
	 * @param cellContext the cellContext to set
	 */
	public void setCellContext(RepositoryContext cellContext) {
		this.cellContext = cellContext;
	}	
}
