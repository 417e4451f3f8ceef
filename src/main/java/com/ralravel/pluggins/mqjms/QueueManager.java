/*
 * Keeps the connection settings of one queue manager, lists its queues, and writes the settings as
 * XML. connect runs a background task behind a wait dialog. The task opens a PCF agent, locally by
 * name when hostName is null or as a client from host, port, channel and credentials, then
 * loadQueues caches every queue's info, the agent disconnects, and filterQueues picks queues by
 * type. filterQueues can be called again on the cache without reconnecting. The outcome of each
 * attempt is kept in errorCode, ordered by start time.
 */
package com.ralravel.pluggins.mqjms;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.pcf.MQCFIL;
import com.ibm.mq.pcf.MQCFIN;
import com.ibm.mq.pcf.MQCFST;
import com.ibm.mq.pcf.PCFAgent;
import com.ibm.mq.pcf.PCFParameter;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class QueueManager extends ConfigNode 
{
	private PCFAgent agent;
	
	/**
	 * Cache of QueueInfo entries, replaced on each loadQueues call and read by filterQueues.
	 */
	private ArrayList queues = new ArrayList(); 

	/**
	 * Result of the latest filterQueues call; connect returns this field.
	 */
	private ArrayList matchingQueues = new ArrayList();
	
	/**
	 * Attribute list passed inside the last of the inquiry parameters below.
	 */
	int[] requestedAttributes = {1009};
	
	// inquiry parameters: every queue name, every queue type, the requested attributes
	PCFParameter[] pcfParameters = {
				new MQCFST (2016, "*"),
				new MQCFIN (20, 1001),
				new MQCFIL (1002,requestedAttributes)};

	public String hostName;
	
	public int port;
	
	public String userid= "";
		
	public String password= "";
		
	public String channelName= "SYSTEM.DEF.SVRCONN";
	
	public String description = "";
	
	/**
	 * 0 before any recorded attempt, 1 after a successful connection, 2 after a failed one.
	 */
	public int errorCode=0;
	
	/**
	 * Start time of the attempt whose outcome errorCode holds.
	 */
	private long errorTime=0;
	


/**
 * An empty channelName keeps the default channel; a null one throws NullPointerException at
 * length().
 */
public QueueManager(String name, String description,String hostName,int port,String channelName,String userid,String password ) 
	{
		super(name);
		this.description = description;
		this.hostName = hostName;
		this.port = port;
		if ( channelName.length() > 0)
		{
			this.channelName = channelName;
		}	
		this.userid = userid;	
		this.password = password;	
	}


	
	/**
	 * Leaves hostName null, so connect uses local mode and toString shows LOCALHOST.
	 */
	public QueueManager ()
	{
		super("");
	}

	
	/**
	 * @param parent is used to center the wait dialog on top of it
	 * @param filterType bit mask of the queue types to load: 16 remote, 8 model, 4 local, 2 cluster, 1 alias, 32 also includes SYSTEM. queues
	 * @return a list with the queue infos that match the filterType
	 */
	public final ArrayList connect( Component parent, final int filterType )
	{
		System.out.println("before connect");
		
		// Captured before the task starts, so recordError compares attempts by when they began,
		// not when they ended.
		final long currentTimeMillis = System.currentTimeMillis();
		
		// Cleared first so that a failed attempt returns an empty list rather than an earlier
		// result.
		matchingQueues = new ArrayList();
	
		final WaitDialog waitDialog = WaitDialog.create( parent,"MQConnect",true,"Connecting to " +this );
		
		ConnectTask mqConnectTask = new ConnectTask()
		{
			/**
		     * Compute the value returned by the task. 
		     */
		    public Object construct()
		    {
		    	try
				{
					if (hostName == null)
					{
						/**
						 *  LOCAL MODE
						 */
						agent = new PCFAgent(name);    
						
					}
					else
					{
						/**
						 *  CLIENT MODE
						 */
						System.out.println("before new PCFAgent");
						 
						// MQEnvironment fields are static and shared by every queue manager in the
						// process; they are read when MQQueueManager is built, so they must be set
						// before that call.
						MQEnvironment.hostname = hostName;
				        MQEnvironment.port = port;
				        MQEnvironment.channel = channelName;
				        MQEnvironment.userID = userid;
				        MQEnvironment.password = password;
				        
				        
				        MQQueueManager mqQueueManager;

						mqQueueManager = new MQQueueManager(name);
						
						agent = new PCFAgent(mqQueueManager);
						
						System.out.println("after new PCFAgent " + agent);
					}
					
					/**
					 * Code 1 records a successful connection
					 */
					recordError(1, currentTimeMillis );
					
					
					/**
					 * loads all the queues for this queueManager , queues are stored in an array list in this queueManager object.
					 * After loading these queues can be filtered with filterQueues method to obtain a list with the queues of a certain type (like LOCAL,REMOTE ...)
					 * 
					 */
					loadQueues();
					
					// Once the queue infos are cached the agent is no longer needed; filterQueues
					// works without a connection.
					agent.disconnect();
					
					// filterQueues also replaces the field matchingQueues, which is what connect
					// returns to its caller.
					return filterQueues(filterType);
				   
				 	
				}
				catch (MQException mqe) 
				{ 
					mqe.printStackTrace();
					
					System.err.println("MQ completionCode " + mqe.completionCode  );
						System.err.println("MQ reasonCode " + mqe.reasonCode);
						System.err.println("MQ.message " + mqe.getMessage());
					
					waitDialog.error = mqe;
					
					
					// When the message ends with "Message catalog not found", the error shown is
					// replaced by one that carries the completion and reason codes.
					if ( ( mqe.getMessage()!= null ) && (mqe.getMessage().endsWith("Message catalog not found")) )
					{
						
						Exception message = new Exception("\nMQException with completionCode " + mqe.completionCode + 
								" and reasonCode " + mqe.reasonCode + "\nPlease add directory with mqji.properties to classspath \n" +
								" for a complete message description");
						waitDialog.error = message;
					}
					
					
					waitDialog.done = true;
					
					//			 closeWaitBar process ended
					waitDialog.setVisible( false );
					/**
					 * Record error as 2 (failed operation)
					 */
					
					recordError(2, currentTimeMillis );
					
					return null;
					
				}
				catch (IOException ioe) 
				{ 
					ioe.printStackTrace();
					
					waitDialog.done = true;
					waitDialog.error = ioe;
					//			 closeWaitBar process ended
					waitDialog.setVisible( false );
					/**
					 * Record error as 2 (failed operation)
					 */
					recordError(2, currentTimeMillis);
					return null;
				}
		    }
		    
	    	public void finished() 
		    {   
	    		System.out.println("Swingworker finished event dispatch thread = " + SwingUtilities.isEventDispatchThread());
	    		waitDialog.done = true;
	    		/**
	    		 * closeWaitBar process ended
	    		 */
	    		waitDialog.setVisible( false );
	    	}
		};
		mqConnectTask.execute();		   

		// Add listener to cancel button of the dialog.
		waitDialog.addButtonListener( new ActionListener()
		{
			// Only hides the dialog; the task keeps running, and it can still record its outcome
			// and set matchingQueues.
			public void actionPerformed(java.awt.event.ActionEvent event)
			{
				waitDialog.setVisible(false);
			}
		});

		/**show the waitBar
		 * 
		 */
		if (waitDialog.done!= true)
			 waitDialog.setVisible(true);
	
		System.out.println( "after connect");
		
		if ( waitDialog.error != null )
		{
			JOptionPane.showMessageDialog(parent,
				waitDialog.error.toString(),
				"Cannot Connect To Queue Manager",
				JOptionPane.ERROR_MESSAGE);
		}	

 		// Holds the filtered queues if the task finished successfully, otherwise the empty list
 		// created at the start.
 		return matchingQueues;
 }
	/**
	 * Needs agent to be connected. It replaces the whole cache with one QueueInfo per reply
	 * message of the inquiry, so queues that no longer exist drop out.
	 */
	public final void loadQueues() throws MQException, IOException
	{
		// inquire the queues of this queue manager
		MQMessage[] queueInfoReplies = agent.send(13,pcfParameters);

		
		queues= new ArrayList();
		for (int j=0;j<queueInfoReplies.length;j++)
		{
			queues.add(new QueueInfo(queueInfoReplies[j]));	 

		}
	
	}

	/**
	 * Reads typeFilter as a bit mask by subtracting 32, 16, 8, 4, 2 and 1 in turn. Example: 36 is
	 * 32 + 4, which selects local queues including SYSTEM. ones, while 5 is 4 + 1, which selects
	 * local and alias queues whose names do not start with SYSTEM. The subtractions read the bits
	 * only for values from 0 to 63. A filter of 0 returns an empty list.
	 */
	public final ArrayList filterQueues(int typeFilter)
	{
		boolean system = false;
		matchingQueues = new ArrayList();
 
		for (int i=0;i<queues.size();i++)
		 {
			// Reset for each queue because the subtractions below use up the mask.
			int currentFilter = typeFilter;
			QueueInfo queueInfo = (QueueInfo)queues.get(i);
			
			// 32: include SYSTEM. queues
			if ((currentFilter-  32)>= 0)
			{
				// system stays true for the rest of the loop; typeFilter is the same for every
				// queue, so the result is the same for each.
				system = true;
				currentFilter=currentFilter -  32;
			}
			 
			if ((currentFilter - 16)>= 0)
			{
				currentFilter=currentFilter - 16;
				// A queue has one type, so it can match only one branch and appears at most once
				// in the result.
				if ( queueInfo.queueType.equals("REMOTE_Q"))
				{
					if (system) matchingQueues.add(queues.get(i));	
					
					else {
						if (!queueInfo.queueName.startsWith("SYSTEM."))
							matchingQueues.add(queues.get(i));
						}

				}	
			}

			if ((currentFilter - 8)>= 0)
			{
				currentFilter=currentFilter - 8;
				if ( queueInfo.queueType.equals("MODEL_Q"))
				{
			
					if (system) matchingQueues.add(queues.get(i));	
			
					else {
							if (!queueInfo.queueName.startsWith("SYSTEM."))
							    matchingQueues.add(queues.get(i));
						}	
				}	
			}

			if ((currentFilter -4)>= 0)
			{
				currentFilter=currentFilter - 4;
				if ( queueInfo.queueType.equals("LOCAL_Q"))
				{
					
				    if (system) matchingQueues.add(queues.get(i));	
				
				    else {
							if (!queueInfo.queueName.startsWith("SYSTEM."))
								matchingQueues.add(queues.get(i));
						}	
				}	
			}

			if ((currentFilter - 2)>= 0)
			{
				currentFilter=currentFilter - 2;
				if ( queueInfo.queueType.equals("CLUSTER_Q"))
				{
						
					if (system) matchingQueues.add(queues.get(i));	
				
					else {
						    if (!queueInfo.queueName.startsWith("SYSTEM."))
							    matchingQueues.add(queues.get(i));
					    }	
				}
			}

			if ((currentFilter - 1)>= 0)
			{
				currentFilter=currentFilter - 1;
				if ( queueInfo.queueType.equals("ALIAS_Q"))
				{

					if (system) matchingQueues.add(queues.get(i));	
				
					else {
						    if (!queueInfo.queueName.startsWith("SYSTEM."))
							    matchingQueues.add(queues.get(i));
					}	
				}
			}
			 
		 }
		 return matchingQueues;
	}

		/**
		 * Only a strictly later start time replaces the stored code, so an attempt that began
		 * earlier but ends later does not overwrite a newer outcome. A call with the same start
		 * time as the stored one leaves the code unchanged.
		 */
		private void recordError(int code, long startTime)
		{
			if (startTime > errorTime) {
				errorCode = code;
				errorTime = startTime;
			}
		}

	/**
	 * Used in the wait dialog title, for example QM1(host:1414), or QM1(LOCALHOST) when hostName
	 * is null.
	 */
	public final String toString() {
			if (hostName == null)
			{
				return name + "(LOCALHOST)";
			}
			else
			{
				return name + "("+hostName +":" +port +")";
			}
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPort(int port) {
		this.port = port;
	}


	/**
	 * Writes every setting, the password included, as an escaped child element of queueManager;
	 * XmlUtil.indent is called before each child at indenting + 1.
	 */
	public final String toXml(int indenting, boolean newLine )
	{
		StringBuffer xmlBuffer = new StringBuffer();
		// When newLine is false the opening tag is not indented, so it follows straight after
		// whatever the caller appended before.
		if( newLine == true)
			XmlUtil.indent( xmlBuffer, indenting );
		xmlBuffer.append("<queueManager>");
		
		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<name>" + XmlUtil.escape(getName()) + "</name>");

		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<description>" + XmlUtil.escape(this.description) + "</description>");
		
	
		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<hostName>" + XmlUtil.escape(this.hostName) + "</hostName>");

		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<port>" + XmlUtil.escape( Integer.toString( this.port )) + "</port>");
		
		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<channelName>" + XmlUtil.escape( this.channelName ) + "</channelName>");
	
		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<userid>" + XmlUtil.escape( this.userid ) + "</userid>");	
	
		XmlUtil.indent( xmlBuffer, indenting+1 );
		xmlBuffer.append("<password>" + XmlUtil.escape( this.password ) + "</password>");
		
		XmlUtil.indent( xmlBuffer, indenting );
		xmlBuffer.append("</queueManager>");
		
		return xmlBuffer.toString();
	}
	

public void setDescription(String description) {
	this.description = description;
}

}
