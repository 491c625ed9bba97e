/*
 * Defines the contract every ad channel implements. A scene (an ad position) resolves to one or
 * more ad units, and their handlers are cached by ad key in a shared concurrent map. Callers load
 * a scene's interstitial or banner, check whether it is ready, and then show it. Each subclass
 * decides how a scene maps to units, and may let updatePlacement replace that mapping.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 广告渠道（适配器）
 */
public abstract class AdProvider {

    /**
     * Ad key to handler cache shared by subclasses; as a ConcurrentHashMap it can be read from
     * unsynchronized methods while synchronized ones add entries.
     */
    protected Map<String, AdUnit> adHandlers = new ConcurrentHashMap<>();

    /**
     * 根据广告类型创建Handler
     *
     * @param format 广告类型
     * @param scene  广告位
     */
    public abstract AdUnit createHandlerForType(AdConfig.AdFormat format, String scene);


    /***
     * 加载插页广告
     * @param scene 广告位
     */
    public abstract void loadInterstitial(Context act, String scene, AdManager.AdCallback adCallback);

    /***
     * 显示插页广告
     */
    public abstract void showInterstitial(Context context, String scene);

    /**
     * 广告是否加载完毕（待显示）
     */
    public abstract boolean isInterstitialReady(String scene);


    /**
     * 获取广告Handler
     *
     * @param adkey 广告key,即广告id
     */
    public abstract AdUnit getOrCreateHandler(String adkey, AdConfig.AdFormat format, String scene);

    /***
     * 更新配置
     */
    public abstract void updatePlacement(String scene, Object data);

    /***
     * 加载横幅广告
     */
    public abstract void loadBanner(Context context, String scene, AdManager.AdCallback adCallback);

    /***
     * 显示横幅广告
     */
    public abstract void showBanner(Context context, String bannerScene, View adContainer, int bannerWidth);

    /***
     * 横幅广告已加载
     */
    public abstract boolean isBannerReady(String scene);
}
