// Stand-in for Play services' Api: names a service a client is built for. The stand-in's client
// serves only the games service, so it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
