package com.bellevo.muladapter.act;

public class MSLsActivity extends MSBase {
}
