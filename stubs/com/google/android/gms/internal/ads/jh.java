// Stand-in for Google Mobile Ads: the SDK's internal marker annotation.
package com.google.android.gms.internal.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface jh {
}
