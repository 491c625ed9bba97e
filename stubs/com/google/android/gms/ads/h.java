// Stand-in for Google Mobile Ads: the SDK's entry class, whose presence marks the SDK as there.
package com.google.android.gms.ads;

public class h {
}
