// Stand-in for Play services' ConnectionResult: why a client failed to connect. The stand-in's
// connections always succeed, so it makes none.
package com.google.android.gms.common;

public class ConnectionResult {
}
