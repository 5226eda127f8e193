// Stand-in for the app's REST server (see AppServer): gifts, coins, rewards and transactions.
package server

fun AppServer.giftRoutes() {
}
