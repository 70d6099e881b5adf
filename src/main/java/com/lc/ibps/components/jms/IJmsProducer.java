package com.lc.ibps.components.jms;

/**
 * Sends messages to the application's queue.
 */
public interface IJmsProducer {

	/**
	 * In PartyConfig this goes through convertAndSend, so the message must be a type the converter
	 * supports, such as Serializable.
	 */
	void sendToQueue(Object message);
}
