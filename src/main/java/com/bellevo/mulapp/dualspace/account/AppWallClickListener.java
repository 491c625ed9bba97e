/*
 * Records an app-wall click statistic, then opens the wall over the controller's activity; the
 * controller sets this listener on the wall entry view when it inflates the main content.
 */
package com.bellevo.mulapp.dualspace.account;

import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.MintegralManager;

import ad.mediation.StatisticsManager;

/**
 * 简单封装应用墙的入口监听
 */
class AppWallClickListener implements View.OnClickListener {
	final MainPageController controller;
	
	AppWallClickListener(MainPageController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().send("ad_appwall", "appwall_click", false);
		MintegralManager.getInstance().showWall(controller.activity);
	}
}
