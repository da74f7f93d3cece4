// Stand-in for the Fyber SDK's AdFormat: the stand-in always has an ad, so it never names one.
package com.fyber.ads;

public enum AdFormat { }
