// Stand-in for the app's REST server (see AppServer): live streams, calls and room tokens.
package server

fun AppServer.liveRoutes() {
}
