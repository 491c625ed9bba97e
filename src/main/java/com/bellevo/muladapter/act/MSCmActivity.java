/*
 * Empty subclass of MSBase, so it behaves exactly like SecActivity.
 */
package com.bellevo.muladapter.act;

public class MSCmActivity extends MSBase {
}
