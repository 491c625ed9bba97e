// Stand-in for the billing helper library: what the app tells the billing wrapper.
package com.google.billing;

import java.util.List;

public interface c_2 {
    /** The SKUs whose purchases count. */
    List<String> b();
}
