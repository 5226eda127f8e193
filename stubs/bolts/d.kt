// Stand-in for gms' RuntimeRemoteException under the machine-made name bolts.d (no such class in
// the served bolts-tasks): an unchecked wrapper of a remote failure.
package bolts

class d(cause: Throwable) : RuntimeException(cause)
