// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
// A Session that connects, publishes and signals through a small in-process relay, like the video
// service's: every connected Session of the same session id gets the signals sent and the streams
// published; the app's server stand-in hears connections come and go (setMonitor, like the
// service's session monitoring) and signals a session or one connection (signal). Like the SDK,
// it calls its listeners on the main thread.
// The one-letter statics are the SDK's listener-dispatch bodies under their machine-made names:
// b = onConnected, c = onDisconnected, F = onStreamReceived, l = onStreamDropped, z = onError; the
// others dispatch events this stand-in has no listener for, so they do nothing.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {
    /** The relay: the connected sessions by session id. */
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();
    private static volatile Monitor monitor;
    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<PublisherKit, Stream> publishers = new LinkedHashMap<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private volatile SessionListener sessionListener;
    private volatile SignalListener signalListener;
    private volatile Connection connection;

    public Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    /** The server's side of the relay: told on the main thread when a connection comes or goes. */
    public interface Monitor {
        void connectionCreated(String sessionId, Connection connection);

        void connectionDestroyed(String sessionId, Connection connection);
    }

    /** The server to tell of connections; a new server starts an empty relay. */
    public static void setMonitor(Monitor server) {
        synchronized (CONNECTED) {
            CONNECTED.clear();
        }
        monitor = server;
    }

    /** The server signals every session of sessionId, or only the one on connectionId when given. */
    public static void signal(String sessionId, String connectionId, String type, String data) {
        for (Session session : connected(sessionId)) {
            Connection to = session.connection;
            if (connectionId == null || (to != null && connectionId.equals(to.getConnectionId()))) {
                session.deliver(type, data, null);
            }
        }
    }

    private static List<Session> connected(String sessionId) {
        synchronized (CONNECTED) {
            List<Session> sessions = CONNECTED.get(sessionId);
            return sessions == null ? new ArrayList<>() : new ArrayList<>(sessions);
        }
    }

    private void deliver(String type, String data, Connection from) {
        main.post(() -> {
            SignalListener listener = signalListener;
            if (listener != null && connection != null) {
                listener.onSignalReceived(this, type, data, from);
            }
        });
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    /** This client's connection; null until connected. */
    public Connection getConnection() {
        return connection;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Connects with token: the server hears of it, then onConnected follows on the main thread with the streams already published. */
    public void connect(String token) {
        Connection joined = new Connection(UUID.randomUUID().toString(), token);
        connection = joined;
        List<Stream> streams = new ArrayList<>();
        for (Session other : connected(sessionId)) {
            synchronized (other) {
                streams.addAll(other.publishers.values());
            }
        }
        synchronized (CONNECTED) {
            CONNECTED.computeIfAbsent(sessionId, id -> new ArrayList<>()).add(this);
        }
        main.post(() -> {
            Monitor server = monitor;
            if (server != null) {
                server.connectionCreated(sessionId, joined);
            }
            b(this);
            for (Stream stream : streams) {
                F(this, stream);
            }
        });
    }

    /** Disconnects: publishers and subscribers are dropped and onDisconnected follows. */
    public void disconnect() {
        Connection left = connection;
        if (left == null) {
            return;
        }
        connection = null;
        List<Stream> dropped;
        synchronized (this) {
            dropped = new ArrayList<>(publishers.values());
            publishers.clear();
            subscribers.clear();
        }
        synchronized (CONNECTED) {
            CONNECTED.getOrDefault(sessionId, new ArrayList<>()).remove(this);
        }
        List<Session> others = connected(sessionId);
        main.post(() -> {
            c(this);
            for (Session other : others) {
                for (Stream stream : dropped) {
                    l(other, stream);
                }
            }
            Monitor server = monitor;
            if (server != null) {
                server.connectionDestroyed(sessionId, left);
            }
        });
    }

    /** Publishes publisher's stream to the session's other clients; before connect() it reports an error instead. */
    public void publish(PublisherKit publisher) {
        if (connection == null) {
            OpentokError error = new OpentokError("Cannot publish: the session is not connected");
            main.post(() -> z(this, error));
            return;
        }
        Stream stream;
        synchronized (this) {
            if (publishers.containsKey(publisher)) {
                return;
            }
            stream = new Stream(UUID.randomUUID().toString());
            publishers.put(publisher, stream);
        }
        for (Session other : connected(sessionId)) {
            if (other != this) {
                other.main.post(() -> F(other, stream));
            }
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        synchronized (this) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    /** Sends a signal to the session: every client, this one included, gets it; needs a connection. */
    public void sendSignal(String type, String data) {
        Connection from = connection;
        if (from == null) {
            OpentokError error = new OpentokError("Cannot send a signal: the session is not connected");
            main.post(() -> z(this, error));
            return;
        }
        for (Session session : connected(sessionId)) {
            session.deliver(type, data, from);
        }
    }

    @Override
    public String toString() {
        return "Session(" + sessionId + ")";
    }

    public static void b(Session session) {
        SessionListener listener = session.sessionListener;
        if (listener != null) {
            listener.onConnected(session);
        }
    }

    public static void c(Session session) {
        SessionListener listener = session.sessionListener;
        if (listener != null) {
            listener.onDisconnected(session);
        }
    }

    public static void F(Session session, Stream stream) {
        SessionListener listener = session.sessionListener;
        if (listener != null) {
            listener.onStreamReceived(session, stream);
        }
    }

    public static void l(Session session, Stream stream) {
        SessionListener listener = session.sessionListener;
        if (listener != null) {
            listener.onStreamDropped(session, stream);
        }
    }

    public static void z(Session session, OpentokError error) {
        SessionListener listener = session.sessionListener;
        if (listener != null) {
            listener.onError(session, error);
        }
    }

    public static void a(Session session, Stream stream) {
    }

    public static void n(Session session, Stream stream) {
    }

    public static void d(Session session) {
    }

    public static void r(Session session) {
    }

    public static void e(Session session, String value) {
    }

    public static void g(Session session, String value) {
    }

    public static void o(Session session, Connection connection) {
    }

    public static void s(Session session, Connection connection) {
    }

    public static void p(Session session, Connection connection) {
    }

    public static void G(Session session, MuteForcedInfo info) {
    }
}
