/*
 * Empty subclass of MSBase, so it behaves exactly like SecActivity.
 */
package com.bellevo.muladapter.act;

public class MSAfActivity extends MSBase {
}
