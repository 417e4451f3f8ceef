/*
 * Holds one JMS connection, session and sender bound to a single queue on a queue manager, and
 * uses them to send text messages and to run a request-reply exchange. The constructor builds the
 * connection, then the session, then the sender, and stores each in a field that the later methods
 * share, so it must succeed before any other call. Setters change the sender or the queue before
 * the next send. requestReply sends on a background task behind a wait dialog, receives on a
 * temporary queue, and passes a text reply to a content handler. close() ends the session and the
 * connection.
 */
package com.ralravel.pluggins.mqjms;

import com.dd.handler.ContentHandler;
import com.dd.handler.PlugInManager;
import com.dd.sources.Source;
import com.ibm.mq.MQException;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.ibm.mq.jms.MQTemporaryQueue;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class MqSender {
	/**
	 * Queue the sender is bound to; setTargetClient casts it to MQQueue.
	 */
	Queue queue = null;
	QueueSession session=null;
	QueueConnection connection = null;
	MQQueueConnectionFactory connectionFactory = null;
	/**
	 * Sender created on the queue above; priority, time to live, delivery mode and every send go
	 * through it.
	 */
	QueueSender sender = null;


public MqSender( String queueManagerName, int port, String hostName,
	String channel, String userid, String password, String queueName)
	throws JMSException {
	

		connectionFactory = new MQQueueConnectionFactory();
		connectionFactory.setQueueManager(
			queueManagerName);
		connectionFactory.setTransportType(
			1);
		connectionFactory.setPort(
			port);
		connectionFactory.setHostName(
			hostName);
		connectionFactory.setChannel(
			channel);
		// A blank or whitespace-only userid opens the connection without credentials, and the
		// password is then ignored; a null userid throws NullPointerException at trim.
		if (userid.trim().length() > 0)
			connection =
				connectionFactory.createQueueConnection(
					userid,
					password);
		else
			connection = connectionFactory.createQueueConnection();

		try {
			// In JMS a connection delivers no messages until it is started, so this is what lets
			// the receiver in requestReply get replies.
			connection.start();

			// Non-transacted with automatic acknowledgement: sends take effect at once without a
			// commit, and a received reply is acknowledged when receive returns it.
			session = connection.createQueueSession(
				false,
				Session.AUTO_ACKNOWLEDGE);
			queue = session.createQueue(queueName);
			sender = session.createSender(queue);
		} catch (JMSException e) {
			// Closes the connection opened above before rethrowing, so a constructor that fails
			// part way does not leave it open.
			connection.close();
			throw e;
		}
		
		
	}

 /**
  * Returns null when the session fails, after printing the stack trace; the new destination is not
  * attached to the sender.
  */
 public final Destination createQueue(String queueName) 
 {
	Destination destination = null ;
 	try {
		destination = session.createQueue(queueName);
	} catch (JMSException e1) {
		e1.printStackTrace();
	}
	 return destination;
 }


 /**
  * Returns null if the message cannot be created or filled, so callers passing the result to send
  * must expect null.
  */
 public final TextMessage  createTextMessage(String message)
 {
	 TextMessage textMsg = null;
	try {
		textMsg = session.createTextMessage();
		textMsg.setText(message);
	} catch (Exception e) {
		e.printStackTrace();
	}
	 return textMsg;
	 }
 
 /**
  * The priority applies to every later send through this sender, until it is set again.
  */
 public final void setPriority ( int priority )
 {
	 try {
		sender.setPriority( priority );
	} catch (JMSException e) {
		e.printStackTrace();
	} 
	 }
 
 /**
  * Time to live applies to every later send through this sender; failures are only printed.
  */
 public final void setTimeToLive( long timeToLive )
 {
	 try {
		sender.setTimeToLive( timeToLive );
	} catch (JMSException e) {
		e.printStackTrace();
	} 
	 }
 
 public final void setTargetClient( boolean includeJmsHeader)
 {
	  try {
		// true sets target client 0 on the queue and false sets 1; the cast needs the session's
		// queue to be an MQQueue.
		if ( includeJmsHeader == true )
		{
			((MQQueue) queue).setTargetClient(0);
		}
		else
		{
			((MQQueue) queue).setTargetClient(1);
		}
	} catch (JMSException e) {
		e.printStackTrace();
	}
	 }
 
 /**
  * true selects PERSISTENT and anything else NON_PERSISTENT for every later send.
  */
 public final void setDeliveryMode(boolean persistent ) {
	  try {
		if ( persistent == true)
		{ sender.setDeliveryMode(DeliveryMode.PERSISTENT);
	    }
		else
		{ sender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		}
	} catch (JMSException e) {
		e.printStackTrace();
	} 
	 }

 public final void send(TextMessage textMsg) throws JMSException
 {
 	try {
		sender.send( textMsg );
	} catch (JMSException e) {
		e.printStackTrace();
		// Prints the provider's linked exception when there is one, then rethrows so the caller
		// still sees the failure.
		if (e.getLinkedException()!= null)
			System.out.println("Linked Exception "+e.getLinkedException().getMessage());
		throw e;
	}
	 }


/**
 * Blocks behind a modal-style wait dialog while a background task sends message with a temporary
 * reply-to queue and waits for one reply. After the dialog closes it shows any error, then opens a
 * text reply in a content handler, or tells the user that the reply is not text or that none came.
 */
public final void requestReply( Component parent, TextMessage message, String queueManagerName) 
 {
	final WaitDialog waitDialog = WaitDialog.create( parent,"WaitDialog",true,"Waiting for reply" );
	
	final ReceiveTask receiveTask = new ReceiveTask()
	{
		/**
	     * Compute the value to be returned by the <code>getResult</code> method. 
	     */
	    public Object construct()
	    {
	    	try
	    	{
				/**
				 * destination queue to receive messages ( reply to queue )
				 */
							
				temporaryQueue = (MQTemporaryQueue )session.createTemporaryQueue();
				// The original base queue manager name is kept so it can be put back after the
				// send.
				String queueManagerPreviousValue = temporaryQueue.getBaseQueueManagerName();
				
				System.out.println("tempQueue.getBaseQueueManagerName() " + queueManagerPreviousValue );
				
				// A blank queueManagerName leaves the original value; a non-blank one replaces it
				// while the reply-to header is set and the message is sent.
				if ( queueManagerName.trim().length() > 0  )
				{
				temporaryQueue.setBaseQueueManagerName( queueManagerName);
				}
				else
				{
					temporaryQueue.setBaseQueueManagerName(queueManagerPreviousValue );
				}
				
				System.out.println("tempQueue.getBaseQueueManagerName() " + temporaryQueue.getBaseQueueManagerName());

				message.setJMSReplyTo(temporaryQueue);
				sender.send(message);
				
				// Restored before the receiver is created, so the receiver and the URI built later
				// use the name the temporary queue came with.
				temporaryQueue.setBaseQueueManagerName(queueManagerPreviousValue );

				/**
				 * create an MessageConsumer for receiving of reply messages
				 */
				consumer = session.createReceiver(temporaryQueue);  

				
				while (! cancelled )
				{
					// Each receive waits at most 1000 ms, so a cancel from the dialog button is
					// noticed within about a second; on cancel the loop ends with replyMessage
					// still null.
					this.replyMessage = consumer.receive( 1000L);
					if (this.replyMessage != null  ) break;
				}
				return replyMessage;
	    	}
	    	catch (JMSException mqe)
	    	{
	    		mqe.printStackTrace();
	    		/** in case of an error pass the exception to the wait dialog
	    		 */
	    		waitDialog.done = true;
	    		waitDialog.error = mqe;
	    		waitDialog.setVisible( false );
	    		return null;
	    	}
	    	finally
	    	{
	    		// Runs on every exit from construct, so the receiver is closed and the temporary
	    		// queue deleted before getResult is read; later calls to getTempQueue only read
	    		// its names.
	    		try
	    		{
	    			if(consumer != null)
	    			{
	    				consumer.close();	
	    			}
	    			if(temporaryQueue != null)
	    			{
	    				temporaryQueue.delete();	
	    			}
	    		}
	    		catch (javax.jms.JMSException e)
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    }
	    
	    public MQTemporaryQueue getTempQueue()
	    {
	    	return temporaryQueue;
	    }
    	public void finished() 
	    {   
    		System.out.println("Swingworker finished event dispatch thread = " + SwingUtilities.isEventDispatchThread());
    		waitDialog.done = true;
    		//			 closeWaitBar process ended
    		waitDialog.setVisible( false );
    	}
    };
    
       
	receiveTask.execute();
	
	waitDialog.addButtonListener( new ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			waitDialog.setVisible(false);
			// Sets the flag that the receive loop checks after each one-second wait.
			receiveTask.cancelled = true;
		}
	});

	/**show the waitBar
	 * 
	 */
	if (waitDialog.done!= true)
		waitDialog.setVisible(true);
	
	System.out.println( "after retrieve");
	
	if ( waitDialog.error != null )
	{
		JOptionPane.showMessageDialog(parent,
			waitDialog.error.toString(),
			"Error retrieving message",
			JOptionPane.ERROR_MESSAGE);
	}
	
	// Null when the send or receive failed, when the user cancelled, or when no reply was taken.
	Message replyMessage = (Message )receiveTask.getResult();
	
	if ( replyMessage != null)
	{
		if (replyMessage instanceof TextMessage)
		{
			TextMessage textReply = (TextMessage)replyMessage;
			
			PlugInManager plugInManager = PlugInManager.getInstance();
			ContentHandler contentHandler = null;
			try
			{
				// A reply beginning exactly with "<?xml " goes to the "xml" handler; any other
				// text, including XML with leading whitespace, goes to "txt". A null handler means
				// nothing is opened.
				if (textReply.getText().startsWith("<?xml ") )
					contentHandler = plugInManager.getContentHandler("xml");
				else
					contentHandler = plugInManager.getContentHandler("txt");
				
				if ( contentHandler != null)
				{
					Source mqSource = contentHandler.getSource();
							
					
					URI uri = new URI("queue://" + receiveTask.getTempQueue().getBaseQueueManagerName() +"/" + receiveTask.getTempQueue().getQueueName());
					mqSource.addProperty("queueManager", receiveTask.getTempQueue().getBaseQueueManagerName() );
					mqSource.addProperty("queueName", receiveTask.getTempQueue().getQueueName() );
					mqSource.addProperty("message", replyMessage);
					
					
					// The display name is the first six characters of the message ID plus "...";
					// an ID shorter than six characters throws StringIndexOutOfBoundsException.
					mqSource.setName(replyMessage.getJMSMessageID().substring(0, 6) + "...");
					
					mqSource.setToolTip( uri.toString() + " " + replyMessage.getJMSMessageID() ) ;
					mqSource.setContents(textReply.getText() );
					
					contentHandler.open( mqSource);
				}
			} 
			catch (JMSException e) 
			{
				e.printStackTrace();
			} 
			catch (URISyntaxException e) 
			{
				e.printStackTrace();
			}
		}
		else 
		{
			System.out.println("Reply is not a textMessage " +replyMessage);
			JOptionPane.showMessageDialog(parent,"Reply is not a textMessage.\nIt cannot be showed.","Reply Received.",JOptionPane.INFORMATION_MESSAGE );
		}
			
		
	}
	else
	{
		System.out.println("No replyMessage received ");
		JOptionPane.showMessageDialog(parent,"No reply received wihin waitTime","No Reply Received.",JOptionPane.INFORMATION_MESSAGE );
	}
 }


/**
 * Closes the session first, then the connection; any failure is printed and not passed on, so the
 * declared MQException is never thrown from here.
 */
public final void close() throws MQException {
	try {
		session.close();
		connection.close();
	} catch (Exception e) {
		e.printStackTrace();
	} 
 }
}
