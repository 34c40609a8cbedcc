/*
 * Checks that the ticket list is parsed into Ticket objects and that marking a ticket as used
 * sends a POST with its id in the path.
 */
package com.api;

import static org.junit.Assert.assertEquals;

import com.api.model.Ticket;

import java.util.List;

import org.junit.Test;

public class TicketDAOTest extends ApiTestBase {

	@Test
	public void getTicketsParsesTheList() throws Exception {
		answer(200, "[{\"id\":\"t1\",\"name\":\"Row 4\"},{\"id\":\"t2\",\"name\":\"Row 5\"}]");
		Result result = new Result();
		api.getTicketDAO().getTickets(result);
		// The top-level JSON array becomes a List of Ticket, and index 1 is the second entry.
		assertEquals("Row 5", ((Ticket) ((List<?>) await(result).data).get(1)).getName());
		assertEquals("GET /api/tickets HTTP/1.1", request().getRequestLine());
	}

	@Test
	public void markTicketAsUsedPosts() throws Exception {
		answer(200, "{\"id\":\"t1\"}");
		Result result = new Result();
		api.getTicketDAO().markTicketAsUsed("t1", result);
		assertEquals("t1", ((Ticket) await(result).data).getId());
		assertEquals("POST /api/tickets/t1 HTTP/1.1", request().getRequestLine());
	}
}
