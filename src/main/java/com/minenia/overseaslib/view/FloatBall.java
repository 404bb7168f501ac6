/*
 * Builds an image view, attaches it to a given root anchored at the bottom-end corner, and fades
 * it in. The constructor is private, so Builder.build is the only way to get one. build both
 * creates the view and adds it to the root, so calling it twice on one builder adds two separate
 * views.
 */
package com.minenia.overseaslib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 悬浮球: 放在游戏界面的右下角, 点击打开菜单
 */
public class FloatBall extends ImageView {

    private FloatBall(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final ViewGroup root;
        /**
         * Values that are never set stay 0. A width and height of 0 give a zero-size view, zero
         * margins put it right in the corner, and a duration of 0 shows it at once.
         */
        private int bottomMargin, rightMargin, width, height, res, duration;
        private View.OnClickListener onClickListener;

        public Builder(Context context, ViewGroup root) {
            this.context = context;
            this.root = root;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRes(int res) {
            this.res = res;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public FloatBall build() {
            FloatBall floatBall = new FloatBall(context);
            floatBall.setImageResource(res);
            floatBall.setOnClickListener(onClickListener);
            // Bottom-end gravity places the view in that corner, and the margins are then measured
            // inward from the bottom and right edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
            params.bottomMargin = bottomMargin;
            params.rightMargin = rightMargin;
            root.addView(floatBall, params);
            // Alpha goes from 0 to 1 over duration milliseconds. With no fill-after, the view is
            // drawn at full opacity once the animation ends.
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(duration);
            floatBall.startAnimation(fadeIn);
            return floatBall;
        }
    }
}
