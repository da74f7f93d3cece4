// Stand-in for Play services' Scope: an access the player grants at sign-in. The stand-in's local
// player grants every access, so it carries nothing.
package com.google.android.gms.common.api;

public final class Scope {
}
