/*
 * Keeps an ordered list of configured QueueManager entries under one root node, writes them all
 * inside a queueManagerConfiguration XML element, and remembers the configuration file path, which
 * it also saves as a preference.
 */
package com.ralravel.pluggins.mqjms;

import com.ralravel.xmlspear.Preferences;

import java.util.ArrayList;

public class QueueManagerConfig extends ConfigNode 
{

	
	/**
	 * QueueManager entries in insertion order; getChild, removeChild and index all use positions
	 * in this list.
	 */
	private ArrayList mList = new ArrayList();
	private String configFileAbsolutePath;
	
	public QueueManagerConfig()
	{
		super("Available queueManagers");
	}
	
    public QueueManagerConfig(String name)
    {
	    super(name);
    }

	public void appendChild(QueueManager queueManager)
	{
		mList.add(queueManager);
	}
	
	public QueueManager getChild(int index)
	{
		return (QueueManager)mList.get(index);
	}
	public void removeChild(int index)
	{
		mList.remove(index);
	}
	public int nbMQQueueManagerNode()
	{
		return mList.size();
	}

	/**
	 * Returns -1 when the queue manager is not in the list.
	 */
	public int index(QueueManager queueManager)
	{
	    return mList.indexOf(queueManager);
	}   
	
	public String toXml( int indenting, boolean newLine) 
	{
		
		StringBuffer xmlBuffer = new StringBuffer();
		
		if( newLine == true)
			XmlUtil.indent( xmlBuffer, indenting );
	
		xmlBuffer.append("<queueManagerConfiguration>");
		for ( int i=0; i < mList.size();i++)
		{
			
			// Each child starts indented one level deeper, with newLine true.
			xmlBuffer.append( getChild( i ).toXml( indenting+1, true) );
		}
		XmlUtil.indent( xmlBuffer, indenting );
		xmlBuffer.append("</queueManagerConfiguration>");
		
		return xmlBuffer.toString();
	}

    public String getConfigFileAbsolutePath()
    {
        return configFileAbsolutePath;
    }
    public void setConfigFileAbsolutePath(String configFileAbsolutePath)
    {
        
        this.configFileAbsolutePath = configFileAbsolutePath;
        
        // A null path clears the field but leaves the last path saved in Preferences unchanged.
        if ( configFileAbsolutePath != null )
        {
            /**
             * store the last used configuration file
             */
	        Preferences.setStringValue( "MQJMS_PLUGIN_LAST_CONFIG_FILE", configFileAbsolutePath );
        }
    }
}
