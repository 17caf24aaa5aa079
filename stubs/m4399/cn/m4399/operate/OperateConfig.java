/*
 * Stand-in for the 4399 channel SDK's configuration (cn.m4399.operate): takes what the game sets;
 * the sign-in and billing stand-in reads none of it.
 */
package cn.m4399.operate;

import android.app.Activity;

public class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig();
        }
    }
}
