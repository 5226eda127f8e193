// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
// A Session that connects, publishes and delivers the signals sent through it to its own signal
// listener, with no server behind it. Like the SDK, it calls its listeners on the main thread.
// The one-letter statics are the SDK's listener-dispatch bodies under their machine-made names:
// b = onConnected, c = onDisconnected, F = onStreamReceived, l = onStreamDropped, z = onError; the
// others dispatch events this stand-in has no listener for, so they do nothing.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PublisherKit> publishers = new ArrayList<>();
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

    /** Connects with token: onConnected follows on the main thread. */
    public void connect(String token) {
        connection = new Connection(UUID.randomUUID().toString());
        main.post(() -> b(this));
    }

    /** Disconnects: publishers and subscribers are dropped and onDisconnected follows. */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        connection = null;
        synchronized (this) {
            publishers.clear();
            subscribers.clear();
        }
        main.post(() -> c(this));
    }

    /** Publishes publisher's stream; before connect() it reports an error instead. */
    public void publish(PublisherKit publisher) {
        if (connection == null) {
            OpentokError error = new OpentokError("Cannot publish: the session is not connected");
            main.post(() -> z(this, error));
            return;
        }
        synchronized (this) {
            if (!publishers.contains(publisher)) {
                publishers.add(publisher);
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
        main.post(() -> {
            SignalListener listener = signalListener;
            if (listener != null) {
                listener.onSignalReceived(this, type, data, from);
            }
        });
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
