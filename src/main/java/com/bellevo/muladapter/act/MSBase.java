/*
 * Empty subclass of SecActivity that the MSAfActivity, MSCmActivity and MSLsActivity classes
 * extend.
 */
package com.bellevo.muladapter.act;

import com.dock.uasic.migre.SecActivity;

public class MSBase extends SecActivity {
}
