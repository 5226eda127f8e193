// Stand-in for the app's REST server (see AppServer): user search, filters and reports.
package server

fun AppServer.searchRoutes() {
}
