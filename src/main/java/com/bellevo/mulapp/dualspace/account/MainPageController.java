/*
 * Drives the main screen: the loading overlay, the lazily inflated pager content, the guide and
 * tip overlays, the drag-to-delete area, and the bottom and draggable native ad banners. Each
 * overlay comes from a ViewStub that is inflated on first use, so its fields stay null until its
 * inflate helper or a show method has run. The bottom banner waits until
 * waitForLayoutThenShowBanner has measured contentBottom, and is retried from the AdManager
 * callback registered in init. While the no-ad button is visible, a ContentHandler message loop
 * keeps shaking it, and release detaches the callback and drops the activity.
 */
package com.bellevo.mulapp.dualspace.account;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.AdSettings;
import com.bellevo.mulapp.dualspace.account.ad.MintegralManager;
import com.bellevo.mulapp.dualspace.account.base.AppPrefKeys;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.AppFolderPagerAdapter;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.AutoViewPager;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.DragLayout;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.PageIndicaor;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.ScaleUpAnimator;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import java.lang.ref.WeakReference;

import ad.mediation.AppSettings;
import ad.mediation.Logger;
import ad.mediation.PayManager;
import ad.mediation.SkuQueryListener;
import ad.mediation.VipManager;

/**
 * 应用首页相关控制器，包括：界面初始化， VIP状态校验，广告的展示和暂停，底部展示内容的开启和收起
 */
public class MainPageController implements View.OnClickListener, AdManager.AdCallback {
	private static final int MODE_DEFAULT = 1;

	/**
	 * Tag values put on the menu button (1) and the no-ad button (2); onClick passes them
	 * unchanged to the activity's onTitleBarClick.
	 */
	public static final int MODE_ONE = 1; //模式1

	public static final int MODE_TWO = 2; //模式2

	/**
	 * Pause after one shake of the no-ad button ends before the next starts; it is sent as a
	 * delayed message 1 to ContentHandler.
	 */
	private static final int RETRY_DELAY_MS = 2 * 1000;
	MainActivity activity;
	/**
	 * Created in init; while it is null the shake runs once and is not repeated.
	 */
	private ContentHandler handler;
	private AutoViewPager viewPager;
	private PageIndicaor pageIndicator;
	private ImageView notAdView;
	private View appWallView;

	/**
	 * Bottom edge of mainContent in px. A value of 0 means it has not been measured yet, and
	 * loadBanner refuses to run while it is 0.
	 */
	private int contentBottom;
	private DragLayout dragLayout;// 拖拽布局

	// 页面初始化加载布局
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;

	private View addFlagGuideTips;
	private View addFlagGuideBottom;
	private View addFlagGuideTop;
	/**
	 * Screen positions of the guide arrow and panel, measured once while their translation is
	 * still 0. getLocationOnScreen includes translation, so measuring again after moving them
	 * would shift the origin.
	 */
	private int[] guideTopLocation = new int[2];
	private int[] guideBottomLocation = new int[2];

	private View mainContent;
	/**
	 * Set by hideBanner and cleared by showBanner; the first-layout listener checks it before
	 * loading a banner.
	 */
	private boolean bannerHidden = false;

	private FrameLayout bottomAdBanner;// 底部广告位
	private FrameLayout nativeBannerDrag;// 拖拽广告
	private FrameLayout nativeBannerContainer;// 拖拽广告内容
	private ImageView nativeAdArrow;
	private FrameLayout nativeArrowContainer;

	private View openTipsLayout;// 打开app的提示框
	private ImageView openTipsCircle;
	private TextView openTipsText;

	private View deleteView;// 拖拽删除区域
	private ImageView deleteIcon;// 垃圾桶
	private ImageView shortcutIcon;// 快捷方式icon

	private ImageView dotsMore;

	public MainPageController(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before the loading methods and the shake loop, which use the views and handler set
	 * here. It also registers this controller for AdManager success callbacks.
	 */
	public void init(Bundle savedInstanceState) {
		// 初始化界面，包括loading
		loadingIcon = activity.findViewById(R.id.iv_loading);
		loadingLayout = activity.findViewById(R.id.layout_init_loading);

		handler = new ContentHandler(this);
		AdManager.getInstance().setExitCallback(this);
	}

	/** 恢复订阅*/
	public void restoreSubscription() {

		// Purchases are queried only when ad-free is available; SKU details for "subs" are
		// requested as well if the subscription is not ready yet.
		if (PayManager.getInstance().isAdFreeAvailable()) {
			PayManager.getInstance().queryPurchases();
			if (!PayManager.getInstance().isSubsReady()) {

				PayManager.getInstance()
					.querySkuDetails("subs",
						VipManager.getInstance().getSkus(), new SkuQueryListener(){});
			}

		}
	}

	/**
	 * activity is null after this, so no method that reads it may be called afterwards.
	 */
	public void release() {
		if (bottomAdBanner != null) {
			bottomAdBanner.removeAllViews();
		}

		activity = null;
		AdManager.getInstance().setExitCallback(null);
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * The icon turns once per second about its own centre and repeats until hideLoadingSpinner
	 * clears it.
	 */
	public void showLoadingSpinner() {
		loadingIcon.setVisibility(View.VISIBLE);
		loadingIcon.setImageResource(R.drawable.icon_app_list_loading);
		loadingIcon.startAnimation(createSpinAnimation());
	}

	public void hideLoadingSpinner() {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
	}

	public void inflateMainContent() {
		// Inflating replaces the stub in the layout, so a later call finds no stub and keeps the
		// fields from the first inflation. The other inflate helpers rely on the same behaviour.
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_main_content);
		if (viewStub != null) {
			viewStub.inflate();
			pageIndicator = (PageIndicaor) activity.findViewById(R.id.indicator);
			viewPager = (AutoViewPager) activity.findViewById(R.id.view_pager);
			mainContent = activity.findViewById(R.id.ll_main_content);
			// Stays hidden until waitForLayoutThenShowBanner shows it.
			mainContent.setVisibility(View.GONE);
			dotsMore = (ImageView) activity.findViewById(R.id.dots_more);
			notAdView = (ImageView) activity.findViewById(R.id.iv_not_ad);
			notAdView.setVisibility(View.GONE);
			notAdView.setTag(MODE_TWO);
			notAdView.setOnClickListener(this);
			appWallView = activity.findViewById(R.id.tv_app_wall);
			appWallView.setOnClickListener(new AppWallClickListener(this));

			// The no-ad button appears here only when ad-free purchase is available and the
			// subscription details are loaded.
			if (PayManager.getInstance().isAdFreeAvailable() && PayManager.getInstance().isSubsReady()) {
				setBannerVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows mainContent, then waits for a layout pass to learn its bottom edge, because the banner
	 * is placed against that value.
	 */
	public void waitForLayoutThenShowBanner() {
		if (mainContent == null) {
			return;
		}
		setMainContentVisibility(View.VISIBLE);
		mainContent.getViewTreeObserver()
			.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Global layout fires on every pass. The 0 check makes the work run once, and
					// a bottom that still measures 0 keeps the listener for the next pass.
					if (contentBottom == 0) {
						contentBottom = mainContent.getBottom();
						if (contentBottom == 0) {
							return;
						}

						if (!bannerHidden) {
							loadBanner();
						}

						// 移除该监听
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mainContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							mainContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
			});
	}

	// 加号提示蒙层
	private void inflateAddFlagGuide() {
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_add_flag_guide_tips);
		if (viewStub != null) {
			viewStub.inflate();
			addFlagGuideTop = activity.findViewById(R.id.iv_addflag_guide_top);
			addFlagGuideBottom = activity.findViewById(R.id.rl_addflag_guide_bottom);
			addFlagGuideTips = activity.findViewById(R.id.rl_add_flag_guide_tips);
		}
	}

	private void inflateOpenTips() {
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_open_tips);
		if (viewStub != null) {
			viewStub.inflate();
			openTipsLayout = activity.findViewById(R.id.ll_open_tips);
			openTipsCircle = (ImageView) activity.findViewById(R.id.iv_circle);
			openTipsText = (TextView) activity.findViewById(R.id.tv_open_tips);
		}
	}

	private void inflateDeleteView() {
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_del_view);
		if (viewStub != null) {
			viewStub.inflate();
			deleteView = activity.findViewById(R.id.rl_del_view);
			deleteIcon = (ImageView) activity.findViewById(R.id.iv_delete);
			shortcutIcon = (ImageView) activity.findViewById(R.id.iv_shortcut);
		}
	}

	private void inflateBottomAdBanner() {
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_bottom_ad_banner);
		if (viewStub != null) {
			viewStub.inflate();
			bottomAdBanner = (FrameLayout) activity.findViewById(R.id.fl_bottom_ad_banner);
		}
	}

	/**
	 * Wires the menu button, and sets up the draggable native banner when banners may show.
	 */
	public void setupPageContainer() {
		// Requires inflateMainContent to have run first, because that is where dotsMore is set.
		dotsMore.setTag(MODE_ONE);
		dotsMore.setOnClickListener(this);
		dragLayout = activity.rootLayout;
		if (AdSettings.canShowBannerAd()) {
			inflateNativeBanner();
			setupDragAndAd();
		}
	}

	private void inflateNativeBanner() {
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_bottom_native_banner_drag);
		if (viewStub != null) {
			viewStub.inflate();
			nativeBannerContainer = (FrameLayout) activity.findViewById(R.id.fl_native_banner_container);
			nativeAdArrow = (ImageView) activity.findViewById(R.id.iv_main_native_ad_arrow);
			nativeArrowContainer = (FrameLayout) activity.findViewById(R.id.fl_native_arrow_container);
			nativeBannerDrag = (FrameLayout) activity.findViewById(R.id.fl_native_banner_drag);
		}
	}

	// 展示垃圾桶
	public void showDeleteView() {
		// Starts 55 dp above its resting place and slides down to 0 over 400 ms, slowing as it
		// arrives.
		final TranslateAnimation slideUp =
			new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				0 - DensityUtil.dipToPx(activity, 55), Animation.ABSOLUTE, 0);
		slideUp.setDuration(400);
		slideUp.setInterpolator(new DecelerateInterpolator());

		inflateDeleteView();

		// Runs 200 ms later on the looper of the calling thread. The views are inflated first so
		// that the runnable finds them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				deleteView.setVisibility(View.VISIBLE);
				deleteIcon.setVisibility(View.VISIBLE);
				deleteView.startAnimation(slideUp);
			}
		}, 200);
	}

	// 隐藏垃圾桶
	public void hideDeleteView() {
		// Does nothing when the area was never inflated or is already gone.
		if (deleteView == null || deleteView.getVisibility() == View.GONE) {
			return;
		}
		final TranslateAnimation slideDown =
			new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0 - DensityUtil.dipToPx(activity, 55));
		slideDown.setDuration(400);
		// fillAfter holds the view at its raised offset until the end listener sets it GONE, so it
		// does not jump back first.
		slideDown.setFillAfter(true);

		slideDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				deleteView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		deleteView.startAnimation(slideDown);
	}

	public void setDeleteHighlight(boolean enable) {
		if (enable) {
			deleteIcon.setColorFilter(activity.getResources().getColor(R.color.Drag_del_focus));
		} else {
			// An opaque white filter is used when the icon is not highlighted.
			deleteIcon.setColorFilter(0xFFFFFFFF);
		}
	}

	public void setShortcutHighlight(boolean enable) {
		if (enable) {
			shortcutIcon.setColorFilter(activity.getResources().getColor(R.color.Drag_del_focus));
		} else {
			shortcutIcon.setColorFilter(0xFFFFFFFF);
		}
	}

	/**
	 * Calls showAddFlagGuide again only while the guide is on screen.
	 */
	public void refreshAddFlagGuide() {
		if (addFlagGuideTips != null && addFlagGuideTips.getVisibility() == View.VISIBLE) {
			showAddFlagGuide();
		}
	}

	public void showAddFlagGuide() {
		// Skips when AppSettings reports the flag or AppPrefKeys reports an update; otherwise it
		// marks the flag before inflating the guide.
		if (AppSettings.isFirstOpenShowAddFlag()) {
			return;
		}

		if (AppPrefKeys.isUpdated()) {
			return;// 更新之后不显示加号教程
		}

		AppSettings.setFirstOpenShowAddFlag();

		inflateAddFlagGuide();

		// 加号蒙层移动
		addFlagGuideTips.post(new Runnable() {
			@Override
			public void run() {
				int count = viewPager.getChildCount();

				// Handles only 1 to 9 pager children. The arrow points at the last child of the
				// first page.
				if (count <= 0 || count > 9) {
					return;
				}

				ViewGroup viewGroup = (ViewGroup) viewPager.getChildAt(0);
				if (viewGroup != null && viewGroup.getChildCount() > 0) {
					View lastIcon = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
					if (lastIcon == null) {
						return;
					}
					addFlagGuideTips.setVisibility(View.VISIBLE);
					int[] iconPosition = new int[2];
					lastIcon.getLocationOnScreen(iconPosition);
					if (guideTopLocation[0] == 0 || guideBottomLocation[0] == 0) {
						addFlagGuideTop.getLocationOnScreen(guideTopLocation);
						addFlagGuideBottom.getLocationOnScreen(guideBottomLocation);
					}

					// The arrow is placed relative to its own unmoved origin. For example, with
					// the icon at (300,600), the arrow origin at (0,100) and 1 dp = 2 px, x = 300
					// − 0 + 46 = 346 and y = 600 − 100 + 100 = 600.
					float x = iconPosition[0] - guideTopLocation[0] + DensityUtil.dipToPx(activity, 23);
					float y = iconPosition[1] - guideTopLocation[1] + DensityUtil.dipToPx(activity, 50);

					addFlagGuideTop.setTranslationX(x);
					addFlagGuideTop.setTranslationY(y);
					addFlagGuideBottom.setTranslationY(y);

					int[] panelPosition = new int[2];
					mainContent.getLocationOnScreen(panelPosition);
					// The panel aligns to mainContent's left edge when the icon lies wholly in the
					// left half, and to its right edge when the icon lies wholly in the right
					// half. It keeps its horizontal offset when the icon straddles the middle.
					if (lastIcon.getRight() < viewPager.getWidth() / 2) {
						addFlagGuideBottom.setTranslationX(panelPosition[0] - guideBottomLocation[0]);
					} else if (lastIcon.getLeft() > viewPager.getWidth() / 2) {
						addFlagGuideBottom.setTranslationX(
							(panelPosition[0] + mainContent.getWidth()) - (guideBottomLocation[0] + addFlagGuideBottom.getWidth()));
					}

					addFlagGuideTips.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissAddFlagGuide();
						}
					});
				}
			}
		});
	}

	public void dismissAddFlagGuide() {
		if (addFlagGuideTips != null) {
			addFlagGuideTips.setVisibility(View.GONE);
		}

		// Closing the guide always goes on to the free-trial check, even when the guide was never
		// inflated.
		FreeTrialActivity.startIfEligible(true);
	}

	public void setMainContentVisibility(int visibility) {
		if (mainContent != null) {
			mainContent.setVisibility(visibility);
		}
	}

	private void setupDragAndAd() {
		// 拖拽布局设置监听，处理箭头
		dragLayout.setStretchListener(new DragLayout.DragStateListener() {
			@Override
			public void onDragClosed() {
				// The arrow is turned 180° when the drag panel closes and back to 0° when it
				// reopens.
				nativeArrowContainer.setRotation(180);
			}

			@Override
			public void onDragReopened() {
				nativeArrowContainer.setRotation(0);
			}
		});

		// The native ad fills nativeBannerContainer. On load, the arrow is reset to 0° and starts
		// bobbing.
		AdManager.getInstance().loadNativeAd(activity, nativeBannerContainer, new AdManager.AdLoadListener() {
			@Override
			public void onAdLoaded() {
				nativeArrowContainer.setRotation(0);
				animateNativeArrow();
			}

			@Override
			public void onAdFailed() {
			}
		});
	}

	private void animateNativeArrow() {
		nativeArrowContainer.setVisibility(View.VISIBLE);

		// The animation is started only once; if one is already running it is left alone, so
		// repeated loads do not restart it. Each 600 ms cycle moves the arrow 30 px upward and
		// repeats without end.
		if (nativeAdArrow.getAnimation() == null) {
			TranslateAnimation anim =
				new TranslateAnimation(nativeAdArrow.getLeft(), nativeAdArrow.getLeft(), nativeAdArrow.getTop(),
					nativeAdArrow.getTop() - 30);
			anim.setDuration(600);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setInterpolator(new DecelerateInterpolator());

			nativeAdArrow.startAnimation(anim);
		}
	}

	/**
	 * Called from the first-layout listener and from onSuccess. It only acts once contentBottom is
	 * known and banners are allowed.
	 */
	public void loadBanner() {
		if (contentBottom == 0) {
			Logger.log("AdManager", "\u521a\u8fdb\u5165\u754c\u9762\u65f6\uff0c\u83b7\u53d6\u7684bottom\u4e3a0\uff0c\u9700\u7b49mainContent\u7ed8\u5236\u5b8c\u6210\u518d\u663e\u793abanner");
			return;
		}
		if (!AdSettings.canShowBannerAd()) {
			Logger.log("AdManager", "\u4e0d\u6ee1\u8db3\u663e\u793abanner\u6761\u4ef6");
			return;
		}
		inflateBottomAdBanner();
		// showBanner's result is stored in activity.fromBackground. Once that is true, later calls
		// skip showing the banner.
		if (!activity.fromBackground) {
			activity.fromBackground =
				AdManager.getInstance().showBanner(AppContextHolder.getContext(), AdConfig.AdScenes.SCENE_MAIN_BANNER,
					bottomAdBanner, contentBottom);
		}
	}

	public void hideBanner() {
		if (bottomAdBanner != null && bottomAdBanner.getVisibility() == View.VISIBLE) {
			bottomAdBanner.setVisibility(View.GONE);
		}
		if (nativeBannerDrag != null && nativeBannerDrag.getVisibility() == View.VISIBLE) {
			nativeBannerDrag.setVisibility(View.GONE);
		}
		// Also stops the first-layout listener from loading a banner before the first layout.
		bannerHidden = true;
	}

	public void showBanner() {
		if (bottomAdBanner != null && bottomAdBanner.getVisibility() != View.VISIBLE) {
			bottomAdBanner.setVisibility(View.VISIBLE);
		}
		if (nativeBannerDrag != null && nativeBannerDrag.getVisibility() != View.VISIBLE) {
			nativeBannerDrag.setVisibility(View.VISIBLE);
		}
		bannerHidden = false;
	}

	/**
	 * Only prepares the wall and shows its entry, and only when enabled and the user has no VIP
	 * purchase.
	 */
	public void showInterstitialAd() {
		if (!MintegralManager.getInstance().isWallEnabled()) {
			return;
		}

		if (PayManager.getInstance().isVipPurchased()) {
			return;
		}
		MintegralManager.getInstance().prepareWall();
		// appWallView exists only after inflateMainContent has run.
		appWallView.setVisibility(View.VISIBLE);
	}

	public Animation createSpinAnimation() {
		// Pivot type 1 is RELATIVE_TO_SELF, so the view turns about its own centre. Repeat mode 1
		// is RESTART, giving one full turn per second.
		RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		rotate.setDuration(1L * 1000);
		rotate.setRepeatMode(1);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		return rotate;
	}

	public void showInstallingTip(String appName) {
		// The tip is inflated on first use. The spinner starts only if it is not already running,
		// so repeated tip updates keep one continuous rotation; the other tip methods follow the
		// same pattern.
		inflateOpenTips();
		openTipsLayout.setVisibility(View.VISIBLE);

		String tip = String.format(activity.getString(R.string.app_installing), appName);
		openTipsText.setText(tip);

		if (openTipsCircle.getAnimation() == null) {
			openTipsCircle.startAnimation(createSpinAnimation());
		}
	}

	public void showUpdatingTip(String appName) {
		inflateOpenTips();
		openTipsLayout.setVisibility(View.VISIBLE);

		String tips = String.format(activity.getString(R.string.update_app), appName);
		openTipsText.setText(tips);

		if (openTipsCircle.getAnimation() == null) {
			openTipsCircle.startAnimation(createSpinAnimation());
		}
	}

	public void showStartingTip(String appName) {
		inflateOpenTips();
		openTipsLayout.setVisibility(View.VISIBLE);
		String appStart = String.format(activity.getString(R.string.app_start), appName);
		openTipsText.setText(appStart);

		if (openTipsCircle.getAnimation() == null) {
			openTipsCircle.startAnimation(createSpinAnimation());
		}
	}

	public void showUpdateProgress(String appName, String progress) {
		inflateOpenTips();
		openTipsLayout.setVisibility(View.VISIBLE);
		String update = String.format(activity.getString(R.string.update_app), appName);
		String pro = "";
		// For example, progress "42" adds " 42%" after the update text, while null or empty
		// progress adds nothing.
		if (!TextUtils.isEmpty(progress)) {
			pro += " ";
			pro += progress + "%";
		}

		openTipsText.setText(update + pro);

		if (openTipsCircle.getAnimation() == null) {
			openTipsCircle.startAnimation(createSpinAnimation());
		}
	}

	public void hideOpenTips() {

		if (openTipsCircle != null) {
			openTipsCircle.clearAnimation();
		}

		if (openTipsLayout != null) {
			openTipsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * This method does not inflate anything: openTipsText is set only after one of the show tip
	 * methods has run.
	 */
	public void showStartFailed(String appName) {
		if (openTipsCircle != null) {
			openTipsCircle.clearAnimation();
			openTipsCircle.setVisibility(View.GONE);
		}

		String start = String.format(activity.getString(R.string.app_start_failed), appName);
		openTipsText.setText(start);
	}

	/**
	 * Needs inflateMainContent to have set the pager.
	 */
	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	public void bindPageAdapter(AppFolderPagerAdapter pagerAdapter) {
		viewPager.setAdapter(pagerAdapter);
		// The indicator follows the pager and uses a scale-up animation.
		pageIndicator.setAnimationEnabled(true).setAnimatorClass(ScaleUpAnimator.class).setViewPager(viewPager);
	}

	public void resetIndicator() {
		pageIndicator.reset();
	}

	/** 设置去广告按钮的可见性，可见时开始摇晃 */
	public void setBannerVisibility(int mode) {
		// mode is a View visibility constant. An unchanged value returns early, so a second shake
		// loop is never started.
		if (notAdView != null) {
			if (notAdView.getVisibility() == mode) {
				return;
			}
			notAdView.setVisibility(mode);
			if (mode == View.VISIBLE) {
				shakeNotAdIcon();
			} else {
				notAdView.clearAnimation();
				// Removing the pending message 1 ends the shake loop.
				if (handler != null) {
					handler.removeMessages(1);
				}
			}
		}
	}

	//按钮摇晃一次，结束2秒后再次摇晃
	private void shakeNotAdIcon() {
		if (notAdView == null) {
			return;
		}
		// Swings between -15° and 15° about the centre at 50 ms per pass. With 1 pass plus 5
		// reversing repeats, that is 6 passes or about 300 ms, and the end schedules the next
		// shake 2 s later.
		RotateAnimation hideBannerAnimation = new RotateAnimation(-15, 15, 1, 0.5F, 1, 0.5F);
		hideBannerAnimation.setDuration(50);
		hideBannerAnimation.setRepeatCount(5);
		hideBannerAnimation.setRepeatMode(Animation.REVERSE);
		hideBannerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		hideBannerAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (handler != null) {
					handler.sendEmptyMessageDelayed(1, RETRY_DELAY_MS);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		notAdView.startAnimation(hideBannerAnimation);
	}

	@Override
	public void onClick(View v) {
		// Only views carrying an Integer tag are forwarded; in this code those are the menu and
		// no-ad buttons.
		if (v.getTag() != null && v.getTag() instanceof Integer) {
			int mode = (int) v.getTag();
			activity.onTitleBarClick(mode);
		}
	}

	@Override
	public void onSuccess() {
		// Retries the banner when AdManager reports success; loadBanner still returns early until
		// contentBottom has been measured.
		Logger.log("AdManager", "call back banner load success");
		loadBanner();
	}

	@Override
	public void onFailure() {

	}

	public void onBannerClosed() {

	}

	public void onInterstitialClosed() {

	}

	/**
	 * Holds the controller weakly, so pending delayed shakes do not keep it alive. It is bound to
	 * the looper of the thread that ran init, and message 1 triggers another shake.
	 */
	private static class ContentHandler extends Handler {

		private WeakReference<MainPageController> controllerRef;

		public ContentHandler(MainPageController controller) {
			controllerRef = new WeakReference<>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (controllerRef == null || controllerRef.get() == null) {
				return;
			}

			if (msg.what == 1) {
				controllerRef.get().shakeNotAdIcon();
			}
		}
	}
}
