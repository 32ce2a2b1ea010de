// Stand-in for the AMap navigation SDK's AMapNaviView (com.amap.api.navi): a plain FrameLayout that
// keeps its listener, modes, overview button and options. No map is rendered; while the options' layout
// is visible, its guidance panel shows the road and the distance and time left of the running
// navigation (from onCreate to onDestroy the view follows the application's AMapNavi).
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.OverviewButtonView;

import java.util.Locale;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private OverviewButtonView overviewButtonView;
    private int showMode;
    private int naviMode;
    private final TextView panel;
    private AMapNavi navi;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new TextView(context);
        panel.setTextSize(18);
        panel.setBackgroundColor(0xCC000000);
        panel.setTextColor(Color.WHITE);
        panel.setPadding(24, 16, 24, 16);
        panel.setVisibility(View.GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void onCreate(Bundle savedInstanceState) {
        navi = AMapNavi.getInstance(getContext());
        navi.addView(this);
    }

    /** The guidance panel: the current road, then the distance and the minutes left. */
    void showNaviInfo(NaviInfo info) {
        int m = info.getPathRetainDistance();
        String left = m < 1000 ? m + "米" : String.format(Locale.ROOT, "%.1f公里", m / 1000f);
        panel.setText(String.format(Locale.ROOT, "%s\n剩余%s %d分钟", info.getCurrentRoadName(), left,
                (info.getPathRetainTime() + 59) / 60));
        panel.setVisibility(viewOptions.layoutVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty in this stub. The SDK view's map needs onResume, onPause and onSaveInstanceState
     * forwarded to it from the host.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
        if (navi != null) {
            navi.removeView(this);
            navi = null;
        }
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
        // Only stored in this stub; the SDK view switches its display to the mode.
        this.showMode = showMode;
    }

    /** 0 north up, 1 car heading up. */
    public void setNaviMode(int naviMode) {
        // Only stored in this stub; the SDK view turns its map to match.
        this.naviMode = naviMode;
    }

    public void setLazyOverviewButtonView(OverviewButtonView overviewButtonView) {
        this.overviewButtonView = overviewButtonView;
    }
}
