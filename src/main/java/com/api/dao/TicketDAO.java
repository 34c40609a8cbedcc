package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface TicketDAO {
	/**
	 * Get all Tickets
	 */
	public DataLoader getTickets(DataLoadListener listener);

	/**
	 * Get ticket details
	 */
	public DataLoader getTicketDetails(String ticketId, DataLoadListener listener);

	/**
	 * Mark a ticket as 'Used'.
	 */
	public DataLoader markTicketAsUsed(String ticketId, DataLoadListener listener);
}
