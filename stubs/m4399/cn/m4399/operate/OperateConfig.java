/*
 * Stand-in for the 4399 channel SDK's configuration (cn.m4399.operate): holds what the game sets.
 */
package cn.m4399.operate;

import android.app.Activity;

public class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    String gameKey;
    boolean debugEnabled;
    /** 0 landscape, 1 portrait. */
    int orientation;
    boolean supportExcess;
    PopLogoStyle popLogoStyle;
    PopWinPosition popWinPosition;

    public static class Builder {
        private final OperateConfig config = new OperateConfig();

        public Builder(Activity activity) {
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            config.supportExcess = supportExcess;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            config.popLogoStyle = style;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            config.popWinPosition = position;
            return this;
        }

        public OperateConfig build() {
            return config;
        }
    }
}
