// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    /** The data of the token this connection was made with: here, the token itself. */
    public String getData() {
        return data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    @Override
    public String toString() {
        return "Connection(" + connectionId + ")";
    }
}
