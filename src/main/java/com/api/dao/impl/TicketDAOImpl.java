/*
 * Reads and updates tickets at baseUrl+"tickets" through DataLoaders, each of which runs one HTTP
 * request and reports to a DataLoadListener. Each method builds its loader, starts it with
 * executeAsync and returns it. doDBCall makes the call with a Ticket parser, records any
 * exception's message in errorMessage and returns null. onPostExecute then passes either the
 * result to onDataLoad or the message to onError, and skips both when the listener is null.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.TicketDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Ticket;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

public class TicketDAOImpl extends BaseDAO implements TicketDAO {

    /**
     * getName gives the fully qualified class name, com.api.dao.impl.TicketDAOImpl, which is used
     * as the log tag.
     */
    private final String TAG = TicketDAOImpl.class.getName();

    public TicketDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    @Override
    public DataLoader getTickets(final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // The list endpoint goes through executeRequestForCollection rather than
                    // executeRequest, with the same Ticket parser as the single-ticket calls.
                    // onDataLoad then receives whatever that method returns.
                    return connector.executeRequestForCollection(baseUrl+"tickets",
                            "GET", null, null, new MOJsonParser<Ticket>(Ticket.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // Setting errorMessage is what makes onPostExecute report onError instead of
                    // delivering the null returned below.
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Sends a GET to tickets/{id}, where id 8 gives tickets/8, and parses the reply as one Ticket.
     */
    @Override
    public DataLoader getTicketDetails(final String ticketId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"tickets/"+ticketId,
                            "GET", null, null, new MOJsonParser<Ticket>(Ticket.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Uses the same URL as getTicketDetails, and only the POST verb marks the ticket as used. No
     * parameters or body are sent, and the reply is parsed as a Ticket.
     */
    @Override
    public DataLoader markTicketAsUsed(final String ticketId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl+"tickets/"+ticketId,
                            "POST", null, null, new MOJsonParser<Ticket>(Ticket.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (listener != null) {
                    if(TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(object);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };
        // The request is started here, so the returned loader is already running when the caller
        // gets it.
        loader.executeAsync();
        return loader;
    }
}
