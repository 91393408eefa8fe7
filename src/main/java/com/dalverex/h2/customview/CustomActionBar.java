/*
 * An action bar laid out from an XML layout with bound child views. Callers turn each part on or
 * off: the back button, left title, centred title, filter text, right text, logo, and alert, info
 * and two right buttons. setMode applies preset combinations for three title styles, and reset
 * hides most parts again. On each layout pass, the centred title gets equal side margins so it
 * stays centred between the side controls.
 */
package com.dalverex.h2.customview;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.util.H2Utils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomActionBar extends RelativeLayout {
    @BindView(R.id.fake_space)
    TextView mFakeSpace;

    @BindView(R.id.view_back_button)
    View mViewBackButton;
    @BindView(R.id.btn_back)
    ImageView mBackButton;
    @BindView(R.id.txt_right)
    TextView mRightTextView;

    @BindView(R.id.view_title)
    View mViewTitle;
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.filter_text)
    TextView mFilterText;

    @BindView(R.id.center_title)
    TextView mCenterTitle;

    @BindView(R.id.right_button_layout)
    LinearLayout mRightButtonLayout;
    @BindView(R.id.btn_alert)
    ImageButton mAlertButton;
    @BindView(R.id.btn_info)
    ImageButton mInfoButton;
    @BindView(R.id.btn_right)
    ImageButton mRightButton;
    @BindView(R.id.btn_right2)
    ImageButton mRightButton2;
    @BindView(R.id.logo_img)
    ImageView mLogo;

    public CustomActionBar(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this bar and returns this bar, so the
        // bindings and layout params below apply to the bar itself.
        View view = inflater.inflate(R.layout.h2_custom_action_bar, this);
        ButterKnife.bind(view);
        // The bar's own width matches its parent, and its height comes from
        // H2Utils.getActionBarHeight.
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, H2Utils.getActionBarHeight(context)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int m1 = mViewBackButton.getMeasuredWidth();
        int m2 = mRightButtonLayout.getMeasuredWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();

        if (mCenterTitle.getVisibility() == VISIBLE) {
            // Equal margins from the wider side keep the text centred. With a back area 120 px
            // wide and a right layout 200 px wide, both margins become 200.
            int m = m1 > m2 ? m1 : m2;
            // setLayoutParams asks for another layout, so margins are updated only when they
            // differ; this stops an endless relayout.
            if (m != lp.leftMargin || m != lp.rightMargin) {
                lp.setMargins(m, 0, m, 0);
                mCenterTitle.setLayoutParams(lp);
            }
        }
    }

    /**
     * Any style other than these three changes nothing, and none of the branches hide parts that
     * an earlier call showed.
     */
    public void setMode(TitleStyle titleStyle) {
        if (titleStyle == TitleStyle.TITLE) { // text title
            // showBackButton(false) still makes the back-button area visible; only the arrow icon
            // is hidden.
            showBackButton(false);
            mViewTitle.setVisibility(VISIBLE);
        } else if (titleStyle == TitleStyle.CENTER_TITLE) { // center title
            mCenterTitle.setVisibility(VISIBLE);
            mViewTitle.setVisibility(GONE);
        } else if (titleStyle == TitleStyle.CENTER_WITH_LR) {
            mCenterTitle.setVisibility(VISIBLE);
            mViewTitle.setVisibility(VISIBLE);
            mRightTextView.setVisibility(VISIBLE);

            // Sizes are given in dp and converted to pixels: 18 for the centred title, 16 for the
            // left title and right text.
            mCenterTitle.setTextSize(COMPLEX_UNIT_PX, ResourceUtils.dpToPx(18.0F));
            mTitle.setTextSize(COMPLEX_UNIT_PX, ResourceUtils.dpToPx(16.0F));
            mRightTextView.setTextSize(COMPLEX_UNIT_PX, ResourceUtils.dpToPx(16.0F));

            setFakeSpace();
            showBackButton(false);
            hideLogo();
        }
    }

    public String getTitle() {
        // Returns null only when the view was not bound; an empty title gives an empty string.
        return mTitle != null ? mTitle.getText().toString() : null;
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    public void hideTitle() {
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void setCenterTitle(String center) {
        if (mCenterTitle != null) {
            mCenterTitle.setVisibility(VISIBLE);
            mCenterTitle.setText(center);
        }
    }

    public void setBackButtonClickListener(OnClickListener onClickListener) {
        if (mViewBackButton != null) {
            mViewBackButton.setOnClickListener(onClickListener);
        }
    }

    public void showBackButton(boolean show) {
        // The area is made visible whatever show is; only the icon inside follows the flag.
        if (mViewBackButton != null) {
            mViewBackButton.setVisibility(VISIBLE);
        }
        if (mBackButton != null) {
            mBackButton.setVisibility(show ? VISIBLE : GONE);
            // Resets the icon to the standard back drawable each time.
            mBackButton.setImageResource(R.drawable.btn_back);
        }
    }

    public void setFakeSpace() {
        if (mFakeSpace != null) {
            mFakeSpace.setVisibility(View.VISIBLE);
        }
    }

    public void hideFakeSpace() {
        if (mFakeSpace != null) {
            mFakeSpace.setVisibility(View.GONE);
        }
    }

    public void setFilterVisible(boolean filtering, OnClickListener onClickListener) {
        // Hiding also drops the click listener, so a hidden filter text no longer holds the
        // caller's handler.
        if (filtering) {
            if (mFilterText != null) {
                mFilterText.setVisibility(VISIBLE);
                mFilterText.setOnClickListener(onClickListener);
            }
        } else {
            if (mFilterText != null) {
                mFilterText.setVisibility(GONE);
                mFilterText.setOnClickListener(null);
            }
        }
    }

    /**
     * Setting text also shows the filter, even if setFilterVisible(false) hid it, but it keeps
     * whatever listener is currently set.
     */
    public void setFilterText(String text) {
        if (mFilterText != null) {
            mFilterText.setVisibility(VISIBLE);
            mFilterText.setText(text);
        }
    }

    public void setRightTextVisible(boolean show, OnClickListener onClickListener) {
        if (show) {
            if (mRightTextView != null) {
                mRightTextView.setVisibility(VISIBLE);
                mRightTextView.setOnClickListener(onClickListener);
            }
        } else {
            if (mRightTextView != null) {
                mRightTextView.setVisibility(GONE);
                mRightTextView.setOnClickListener(null);
            }
        }
    }

    /**
     * showLogo and hideLogo use mLogo without a null check, unlike most setters here.
     */
    public void showLogo () {
        mLogo.setVisibility(View.VISIBLE);
    }

    public void hideLogo () {
        mLogo.setVisibility(View.GONE);
    }

    public void setRightTextEnabled(boolean enabled) {
        mRightTextView.setEnabled(enabled);
        // Enabled text is white; disabled text takes the action_bar_text_disable colour.
        mRightTextView.setTextColor(enabled ? Color.WHITE : getResources().getColor(R.color.action_bar_text_disable));
    }

    public void setRightText(String rightTxt) {
        if (mRightTextView != null) {
            mRightTextView.setVisibility(VISIBLE);
            mRightTextView.setText(rightTxt);
        }
    }

    /**
     * Changes only the opacity; the view stays visible and clickable.
     */
    public void setRightTextAlpha(float alpha) {
        if (mRightTextView != null) {
            mRightTextView.setAlpha(alpha);
        }
    }

    public void setRightButtonVisible(boolean show, OnClickListener onClickListener) {
        if (show) {
            if (mRightButton != null) {
                mRightButton.setVisibility(VISIBLE);
                mRightButton.setOnClickListener(onClickListener);
            }
        } else {
            if (mRightButton != null) {
                mRightButton.setVisibility(GONE);
                mRightButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Changes the background only, without touching visibility or the listener.
     */
    public void setRightButtonBackground(int resid) {
        if (mRightButton != null) {
            mRightButton.setBackgroundResource(resid);
        }
    }

    /**
     * Hiding leaves the last background in place; reset sets it back to btn_add.
     */
    public void setRightButton(boolean show, int resid, OnClickListener onClickListener) {
        if (show) {
            if (mRightButton != null) {
                mRightButton.setBackgroundResource(resid);
                mRightButton.setVisibility(VISIBLE);
                mRightButton.setOnClickListener(onClickListener);
            }
        } else {
            if (mRightButton != null) {
                mRightButton.setVisibility(GONE);
                mRightButton.setOnClickListener(null);
            }
        }
    }

    public void setRightButton2(boolean show, int resid, OnClickListener onClickListener) {
        if (show) {
            if (mRightButton2 != null) {
                mRightButton2.setBackgroundResource(resid);
                mRightButton2.setVisibility(VISIBLE);
                mRightButton2.setOnClickListener(onClickListener);
            }
        } else {
            if (mRightButton2 != null) {
                mRightButton2.setVisibility(GONE);
                mRightButton2.setOnClickListener(null);
            }
        }
    }

    /**
     * Leaves the logo, the left title text and all click listeners as they are. Both right buttons
     * get the btn_add background back, so the next caller starts from that drawable.
     */
    public void reset() {
        mViewBackButton.setVisibility(GONE);
        mViewTitle.setVisibility(GONE);
        mCenterTitle.setVisibility(GONE);
        mRightButton.setVisibility(GONE);
        mRightButton.setBackgroundResource(R.drawable.btn_add);
        mRightTextView.setVisibility(GONE);
        mAlertButton.setVisibility(GONE);
        mInfoButton.setVisibility(GONE);
        mFakeSpace.setVisibility(GONE);
        mRightButton2.setVisibility(GONE);
        mRightButton2.setBackgroundResource(R.drawable.btn_add);
        mFilterText.setVisibility(GONE);
    }

    /**
     * Hiding removes the listener as well as the button.
     */
    public void setAlertVisible(boolean show, OnClickListener listener) {
        if (show) {
            if (mAlertButton != null) {
                mAlertButton.setVisibility(VISIBLE);
                mAlertButton.setOnClickListener(listener);
            }
        } else {
            if (mAlertButton != null) {
                mAlertButton.setVisibility(GONE);
                mAlertButton.setOnClickListener(null);
            }
        }
    }

    public void setInfoVisible(boolean show, OnClickListener listener) {
        if (show) {
            if (mInfoButton != null) {
                mInfoButton.setVisibility(VISIBLE);
                mInfoButton.setOnClickListener(listener);
            }
        } else {
            if (mInfoButton != null) {
                mInfoButton.setVisibility(GONE);
                mInfoButton.setOnClickListener(null);
            }
        }
    }
}
