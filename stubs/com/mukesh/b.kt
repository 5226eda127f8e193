// Stand-in for OtpView's renamed completion listener (com.mukesh.b), which no registry serves. The
// app implements it without overriding anything from it, so it declares no members.
package com.mukesh

interface b
