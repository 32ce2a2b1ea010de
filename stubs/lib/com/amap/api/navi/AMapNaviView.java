// Stand-in for the AMap navigation SDK's AMapNaviView (com.amap.api.navi): a plain FrameLayout that
// keeps its listener, modes, overview button and options; the lifecycle calls have nothing to load or
// release because no map is rendered.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.navi.view.OverviewButtonView;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private OverviewButtonView overviewButtonView;
    private int showMode;
    private int naviMode;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions viewOptions) {
        this.viewOptions = viewOptions;
    }

    /** 1 car, 2 overview, 3 normal. */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /** 0 north up, 1 car heading up. */
    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    public void setLazyOverviewButtonView(OverviewButtonView overviewButtonView) {
        this.overviewButtonView = overviewButtonView;
    }
}
