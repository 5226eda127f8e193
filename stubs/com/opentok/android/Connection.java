// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
package com.opentok.android;

public class Connection {
    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    @Override
    public String toString() {
        return "Connection(" + connectionId + ")";
    }
}
