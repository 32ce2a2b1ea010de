/*
 * Reuses the place search unchanged and only retitles the screen for the pick-up place.
 */
package com.velvinex.beidouchongdriver.ui;

/**
 * Picks the start place; the same search as PositionEndActivity.
 */
public class PositionStartActivity extends PositionEndActivity {

    @Override
    protected String getTopTitle() {
        return "选择上车地点";
    }
}
