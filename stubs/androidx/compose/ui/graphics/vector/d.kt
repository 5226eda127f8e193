// Stand-in for Crashlytics' analytics connector logger under the machine-made name
// androidx.compose.ui.graphics.vector.d: wraps the AnalyticsConnector it logs events through.
package androidx.compose.ui.graphics.vector

class d(@JvmField val a: com.google.firebase.analytics.connector.a)
