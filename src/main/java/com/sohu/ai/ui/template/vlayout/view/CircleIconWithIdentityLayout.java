/*
 * Circular avatar view that shows a user picture inside a ring, with an optional identity badge at
 * the bottom right and a one-line label along the bottom. The constructors read sizes and
 * backgrounds, and initView then builds the three children. A caller sets the picture and the
 * identity flags. determineIdentityType reduces those flags to one STYLE_ value in mIdentityType.
 * setIdentityByType turns that value into badge and label visibility and the ring background, and
 * the public setters then restore the ring padding. mIdentityType and mIsPopular keep the last
 * result so resetIdentityWithLastType can apply it again. mLiveForecastText, needDefaultRing and
 * mIsTransparent only take effect on the next time an identity is applied.
 */
package com.sohu.ai.ui.template.vlayout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.control.util.ColumnDisplayTools;
import com.sohu.ai.system.CornerStyleConfig;
import com.sohu.ai.ui.view.NoneSpacingTextView;

/**
 * 带身份标识的圆型人pic
 */
public class CircleIconWithIdentityLayout extends FrameLayout{
    /**
     * Avatar image, placed inside mRCFrameLayout so the padding of that layout leaves a band where
     * the ring background shows.
     */
    protected SimpleDraweeView mSdUserIcon;
    protected SimpleDraweeView mSdIdentityIcon;
    /**
     * One label shared by the live style and the live-forecast style, so each of those styles sets
     * its own text and background again.
     */
    protected TextView mLivingIcon;
    protected Context mContext;
    
    /**
     * Placeholder drawable used by initView, so it must be set before initView runs.
     */
    protected int placeHolderIcon = R.drawable.default_head_icon_1;
    
    protected float mIdentityWidth;
    protected float mIdentityHeight;
    /**
     * ringWidth keeps the float dimension, and mRingWidth is its truncated int copy used as
     * padding: for example 2.75px gives a padding of 2.
     */
    protected float ringWidth;
    protected int mRingWidth;
    protected float mIdentityMarginRight;
    protected float mIdentityMarginBottom;
    
    /**
     * When true, the plain non-popular style draws a default ring and setIdentityByType returns
     * true.
     */
    protected boolean needDefaultRing = false;
    public boolean mIsTransparent = false;

    /**
     * Holds the avatar; its background is the coloured ring of the current identity style.
     */
    protected RCFrameLayout mRCFrameLayout ;
    
    /**
     * Zero means no resource: a zero label background leaves the label's current background alone,
     * while a zero ring background clears the ring.
     */
    protected int mForecastLabelBackground ;
    protected int mForecastRingBackground ;

    /**
     * Style codes carry no order; they are compared only for equality in the switch.
     * STYLE_CELEBRITY is 12 while the others run 1 to 11.
     */
    protected final int STYLE_LIVING = 1;
    protected final int STYLE_STAR = 2;
    protected final int STYLE_CELEBRITY = 12;
    protected final int STYLE_MEDIA = 3;
    protected final int STYLE_MEDIA_GOLD = 4;
    protected final int STYLE_MEDIA_NEW = 5;
    protected final int STYLE_COMPANY = 6;
    protected final int STYLE_ORGAN = 7;
    protected final int STYLE_VIP = 8;
    protected final int STYLE_NORMAL = 9;
    protected final int STYLE_LIVE_FORECAST = 10;
    protected final int STYLE_MSG_TYPE = 11;
    
    /**
     * Result of the last determineIdentityType call; resetIdentityWithLastType reads it together
     * with mIsPopular.
     */
    protected int mIdentityType;
    protected boolean mIsPopular;
    /**
     * Starts empty, so the forecast style keeps whatever text the label already shows until a
     * caller sets this.
     */
    protected String mLiveForecastText = "";

    public CircleIconWithIdentityLayout(@NonNull Context context) {
        this(context, null);
    }

    public CircleIconWithIdentityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIconWithIdentityLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes missing from the XML fall back to live_text_height for the badge size and to
        // d25 for the badge margins and the ring width.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleIconWithIdentityLayout);
        int liveTextHeight = context
                .getResources()
                .getDimensionPixelSize(R.dimen.live_text_height);
        int defaultHalfWidth = context
                .getResources()
                .getDimensionPixelSize(R.dimen.d25);

        // getDimension returns pixels as a float; the sizes are cast to int only when the layout
        // params are built.
        mIdentityWidth = a.getDimension(R.styleable.CircleIconWithIdentityLayout_d_identityIconWidth, liveTextHeight);
        mIdentityHeight = a.getDimension(R.styleable.CircleIconWithIdentityLayout_d_identityIconHeight, liveTextHeight);
        mIdentityMarginRight = a.getDimension(R.styleable.CircleIconWithIdentityLayout_d_identityIconMarginRight, defaultHalfWidth);
        mIdentityMarginBottom = a.getDimension(R.styleable.CircleIconWithIdentityLayout_d_identityIconMarginBottom, defaultHalfWidth);
        mRingWidth= (int) ( ringWidth = a.getDimension(R.styleable.CircleIconWithIdentityLayout_d_roundRingWidth, defaultHalfWidth));

        // The forecast backgrounds are read only when the attribute is present; otherwise they
        // stay 0 in this constructor, unlike in the programmatic one.
        if(a.hasValue(R.styleable.CircleIconWithIdentityLayout_d_forecastLabelBackground)) {
            mForecastLabelBackground = a.getResourceId(
                    R.styleable.CircleIconWithIdentityLayout_d_forecastLabelBackground,
                    R.drawable.living_bg
            );
        }

        if(a.hasValue(R.styleable.CircleIconWithIdentityLayout_d_forecastRingBackground)) {
            mForecastRingBackground = a.getResourceId(
                    R.styleable.CircleIconWithIdentityLayout_d_forecastRingBackground,
                    R.drawable.living_caricature_head_bg
            );
        }
        // Read before initView because initView uses it for the avatar placeholder.
        placeHolderIcon = a.getResourceId(R.styleable.CircleIconWithIdentityLayout_d_placeHolderIcon,R.drawable.default_head_icon_1);
        // Recycled before initView, which does not read the TypedArray.
        a.recycle();
        initView(context,liveTextHeight);
    }

    /**
     * Programmatic constructor: badge sizes and margins come in as pixels, the ring width is
     * always d25, and both forecast backgrounds get their default drawables.
     */
    public CircleIconWithIdentityLayout(@NonNull Context context, float identityWidth, float identityHeight, float identityMarginRight, float identityMarginBottom) {
        super(context);
        mContext = context;

        int liveTextHeight = context
                .getResources()
                .getDimensionPixelSize(R.dimen.live_text_height);
        int defaultHalfWidth = context
                .getResources()
                .getDimensionPixelSize(R.dimen.d25);
        mIdentityWidth = identityWidth;
        mIdentityHeight = identityHeight;
        mIdentityMarginRight = identityMarginRight;
        mIdentityMarginBottom = identityMarginBottom;
        mRingWidth = (int) (ringWidth = defaultHalfWidth);
        mForecastLabelBackground = R.drawable.living_bg;
        mForecastRingBackground = R.drawable.living_caricature_head_bg;
        initView(context, liveTextHeight);
    }

    protected void initView(Context context, int liveTextHeight) {
        
        mRCFrameLayout = new RCFrameLayout(context);
        // The ring holder gets a single radius from the d132 dimension.
        mRCFrameLayout.setRadii(context.getResources().getDimension(R.dimen.d132));

        //用户icon
        mSdUserIcon = new SimpleDraweeView(context);
        mSdUserIcon.setBackgroundResource(R.drawable.bg_default_pic);
        GenericDraweeHierarchy hierarchy = mSdUserIcon.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The loaded picture is centre-cropped, while the placeholder is stretched to fill the
        // circle.
        hierarchy.setPlaceholderImage(placeHolderIcon, ScalingUtils.ScaleType.FIT_XY);
        mRCFrameLayout.addView(mSdUserIcon, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // This padding sets how thick a band of mRCFrameLayout's background shows around the
        // avatar.
        mRCFrameLayout.setPadding(mRingWidth,mRingWidth,mRingWidth,mRingWidth);
        // Children are added in this order: ring with avatar, then badge, then label. FrameLayout
        // draws later children on top, so the badge and the label sit over the picture.
        addView(mRCFrameLayout,new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        //身份标识
        mSdIdentityIcon = new SimpleDraweeView(context);
        hierarchy = mSdIdentityIcon.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        LayoutParams params = new LayoutParams(
                (int)mIdentityWidth,
                (int)mIdentityHeight
        );
        // Anchored to the bottom-right corner and pulled inward by the configured margins.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = (int) mIdentityMarginRight;
        params.bottomMargin = (int) mIdentityMarginBottom;
        mSdIdentityIcon.setLayoutParams(params);


        // Hidden until an identity style asks for it.
        mSdIdentityIcon.setVisibility(View.GONE);
        addView(mSdIdentityIcon);


        //直播文案
        mLivingIcon = new NoneSpacingTextView(context);
        // Full width and live_text_height tall, along the bottom of the avatar.
        params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                liveTextHeight
        );
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mLivingIcon.setPadding(0,0,0,0);
        mLivingIcon.setBackgroundResource(R.drawable.living_bg);
        mLivingIcon.setIncludeFontPadding(false);
        mLivingIcon.setMaxLines(1);
        mLivingIcon.setGravity(Gravity.CENTER);
        mLivingIcon.setText(context.getResources().getString(R.string.living_text));
        mLivingIcon.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Starts at 11sp with the live text; setIdentityByType may later change the text and the
        // background.
        mLivingIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mLivingIcon.setVisibility(View.GONE);
        mLivingIcon.setLayoutParams(params);
        addView(mLivingIcon);
    }

    /**
     * liveTextSize is read as sp and liveTextHeight as pixels. The cast holds because initView
     * gave the label FrameLayout.LayoutParams.
     */
    public void setCustomizeLiveIcon(int liveTextSize, int liveTextHeight){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLivingIcon.getLayoutParams();
        params.height = liveTextHeight;
        mLivingIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, liveTextSize);
        mLivingIcon.setLayoutParams(params);
    }

    public void setUserIcon(Uri uri) {
        ColumnDisplayTools.loadUriImage(uri, mSdUserIcon);
    }

    /**
     * 设置header的大V身份
     * @param isLiving must has priority
     */
    public void setIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity) {
        // Clearing the popular flag makes the plain style draw a default ring or background rather
        // than no background at all.
        mIsPopular = false;
        // An empty recReason is passed, so this path never chooses STYLE_MSG_TYPE.
        determineIdentityType(isLiving, starLevel, mediaType, mediaVip, isCelebrity, "");

        setIdentityByType(mIdentityType, mIsPopular);
        // Restores the full ring padding after setSearchStarIcon may have set it to 1px. A
        // background drawable that reports padding can also override view padding, so the padding
        // is set after the background.
        mRCFrameLayout.setPadding(mRingWidth,mRingWidth,mRingWidth,mRingWidth);
    }

    /**
     * Checks run in priority order and the first match wins. For example mediaVip 6 gives
     * LIVE_FORECAST whatever starLevel is, and mediaType 1 with starLevel 3 gives CELEBRITY before
     * STAR. The defaults (false, -1, 0, -1, false, "") match nothing and end at NORMAL. mediaVip 2
     * also falls through to the isCelebrity test.
     */
    protected void determineIdentityType(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity,String recReason) {
        if (isLiving) {
            // must has priority
            mIdentityType = STYLE_LIVING;
        } else if (mediaVip == 6) {
            mIdentityType = STYLE_LIVE_FORECAST;
        }else if(StringUtils.isNotBlank(recReason)) {
            mIdentityType = STYLE_MSG_TYPE;
        }else if(mediaType == 1){
            mIdentityType = STYLE_CELEBRITY;
        } else if (starLevel > 0) {
            mIdentityType = STYLE_STAR;
        } else if (mediaVip == 0) {
            mIdentityType = STYLE_MEDIA;
        } else if (mediaVip == 1) {
            mIdentityType = STYLE_MEDIA_GOLD;
        } else if (mediaVip == 3) {
            mIdentityType = STYLE_MEDIA_NEW;
        } else if (mediaVip == 4) {
            mIdentityType = STYLE_COMPANY;
        }else if (mediaVip == 5) {
            mIdentityType = STYLE_ORGAN;
        } else if (isCelebrity) {
            mIdentityType = STYLE_VIP;
        } else {
            mIdentityType = STYLE_NORMAL;
        }
    }

    /**
     * Each case sets the label and badge visibility and the ring background. It returns true only
     * for the non-popular plain style when needDefaultRing is set, and the public setters here
     * ignore the return value.
     */
    protected boolean setIdentityByType(int identityType, boolean popular) {
        boolean resetRingWidth = false;
        switch (identityType) {
            case STYLE_LIVING:
                ViewUtils.setViewVisibility(mLivingIcon, View.VISIBLE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
                // Text and background are set again because the forecast style may have replaced
                // them on this shared label.
                mLivingIcon.setText(mContext.getResources().getString(R.string.living_text));
                mLivingIcon.setBackgroundResource(R.drawable.living_bg);
                mRCFrameLayout.setBackgroundResource(R.drawable.living_caricature_head_bg);
                break;

            case STYLE_STAR://明星
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.star_head_bg);
                // Uses the configured star icon when there is one, and otherwise falls back to the
                // bundled video_star drawable.
                if(StringUtils.isNotBlank(CornerStyleConfig.getInstance().getStarIcon())){
                    ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getStarIcon(), mSdIdentityIcon);
                }else {
                    mSdIdentityIcon.setImageResource(R.drawable.video_star);
                }
                break;
            case STYLE_MEDIA:
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.v_caricature_head_bg);
                // The media, gold, new, company and organisation styles all request their
                // configured icon URL and have no local fallback.
                ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getMediaIcon(), mSdIdentityIcon);
                break;
            case STYLE_MEDIA_GOLD:
                //金V
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.gold_v_head_bg);
                ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getMediaGoldIcon(), mSdIdentityIcon);
                break;
            case STYLE_MEDIA_NEW:
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.v_caricature_head_bg);
                ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getMediaNewIcon(), mSdIdentityIcon);
                break;
            case STYLE_COMPANY: //企业
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.y_head_bg);
                ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getCompanyIcon(), mSdIdentityIcon);
                break;
            case STYLE_ORGAN: //机构
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.y_head_bg);
                ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getOrganIcon(), mSdIdentityIcon);
                break;
            // VIP shows only its ring, with no badge and no label.
            case STYLE_VIP:
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
                mRCFrameLayout.setBackgroundResource(R.drawable.vip_head_bg);
                break;
            case STYLE_LIVE_FORECAST:
                ViewUtils.setViewVisibility(mLivingIcon, View.VISIBLE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
                // Only a non-empty forecast text replaces the label, so an empty one keeps the
                // previous text, which at first is the live text.
                if(StringUtils.isNotEmpty(mLiveForecastText)){
                    mLivingIcon.setText(mLiveForecastText);
                }
                if(mForecastLabelBackground != 0) {
                    mLivingIcon.setBackgroundResource(mForecastLabelBackground);
                }
                // With mForecastRingBackground at 0 this clears the ring background.
                mRCFrameLayout.setBackgroundResource(mForecastRingBackground);
                break;
            case STYLE_CELEBRITY:
                ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
                mRCFrameLayout.setBackgroundResource(R.drawable.star_head_bg);
                if(StringUtils.isNotBlank(CornerStyleConfig.getInstance().getCelebrityIcon())){
                    ColumnDisplayTools.startColumnImageRequest(CornerStyleConfig.getInstance().getCelebrityIcon(), mSdIdentityIcon);
                }else {
                    mSdIdentityIcon.setImageResource(R.drawable.video_star);
                }
                break;
            // STYLE_MSG_TYPE has no case of its own, so it lands here and is drawn as the plain
            // style.
            case STYLE_NORMAL:
            default:
                if(popular){
                    ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                    ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
                    // Popular plain avatars get no ring background at all.
                    mRCFrameLayout.setBackgroundResource(0);
                    return false;
                }else{
                    ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
                    ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
                    if(needDefaultRing){
                        mRCFrameLayout.setBackgroundResource(R.drawable.default_head_bg);
                        resetRingWidth = true;
                    }else {
                        if(mIsTransparent){
                            mRCFrameLayout.setBackgroundResource(R.drawable.bg_transparent);
                        }else {
                            mRCFrameLayout.setBackgroundResource(R.drawable.bg_default_pic);
                        }
                    }
                }

                break;
        }
        return resetRingWidth;
    }

    /**
     * Hides the badge and the label but leaves the ring background and mIdentityType as they are.
     */
    public void hideIdentityIcons() {
        ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
        ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
    }

    /**
     * Used the next time the forecast style is applied; call resetIdentityWithLastType to refresh
     * a view that is already shown.
     */
    public void setLiveForecastText(String liveForecastText) {
        mLiveForecastText = liveForecastText;
    }

    /**
     * Loads the picture first and then applies the identity. It returns the same uri it was given.
     */
    public Uri setUserIconWithIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity, Uri uri){
        ColumnDisplayTools.loadUriImage(uri, mSdUserIcon);
        setIdentity(isLiving, starLevel, mediaType, mediaVip, isCelebrity);
        return uri;
    }
    /**
     * Returns the Uri that startColumnImageRequest gives back for userIcon.
     */
    public Uri setUserIconWithIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity, String userIcon){
        Uri imageUri = ColumnDisplayTools.startColumnImageRequest(userIcon, mSdUserIcon);
        setIdentity(isLiving, starLevel, mediaType, mediaVip, isCelebrity);
        return imageUri;
    }

    public Uri setUserIconWithIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity, String userIcon, int[] loadingControlIds){
        Uri imageUri = ColumnDisplayTools.startCropImageRequest(userIcon, mSdUserIcon, loadingControlIds);
        setIdentity(isLiving, starLevel, mediaType, mediaVip, isCelebrity);
        return imageUri;
    }

    /**
     * 热搜列表头像，按是否直播设置标识
     */
    public void setSearchStarIcon(boolean isLive ,String popularIcon){
        ViewUtils.setViewVisibility(mLivingIcon, View.GONE);
        ColumnDisplayTools.startColumnImageRequest(popularIcon, mSdUserIcon);
        if(isLive){
            ViewUtils.setViewVisibility(mSdIdentityIcon, View.VISIBLE);
            mRCFrameLayout.setBackgroundResource(R.drawable.star_head_bg_small);
            mSdIdentityIcon.setImageResource(R.drawable.video_start_small);
            mRCFrameLayout.setPadding(mRingWidth,mRingWidth,mRingWidth,mRingWidth);
        }else{
            ViewUtils.setViewVisibility(mSdIdentityIcon, View.GONE);
            mRCFrameLayout.setBackgroundResource(0);
            // With no ring background, a 1px inset stands in for the full ring padding.
            mRCFrameLayout.setPadding(1,1,1,1);
        }

    }


    public Uri setPopularPeopleIconWithIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity,
                                                String userIcon,
                                                int[] loadingControlIds){
        Uri imageUri = ColumnDisplayTools.startCropImageRequest(userIcon, mSdUserIcon, loadingControlIds);
        setPopularIdentity(isLiving, starLevel, mediaType, mediaVip, isCelebrity);
        return imageUri;
    }

    public void setPopularIdentity(@Nullable boolean isLiving, int starLevel, int mediaType, int mediaVip, boolean isCelebrity) {
        // Sets the popular flag, so the plain style ends with no ring background rather than a
        // default one.
        mIsPopular = true;
        determineIdentityType(isLiving, starLevel, mediaType, mediaVip, isCelebrity,"");

        setIdentityByType(mIdentityType, mIsPopular);
        mRCFrameLayout.setPadding(mRingWidth,mRingWidth,mRingWidth,mRingWidth);
    }

    public SimpleDraweeView getUserPicView(){
        return mSdUserIcon;
    }

    public SimpleDraweeView getSdUserIcon() {
        return mSdUserIcon;
    }

    public TextView getLivingIcon() {
        return mLivingIcon;
    }

    /**
     * 设置用户头像
     */
    public void setUserIcon(String mPictureUrl, int[] loadingControlIds) {
        ColumnDisplayTools.startCropImageRequest(mPictureUrl, mSdUserIcon, loadingControlIds);
    }

    public void setUserIconWithoutIdentity(String mPictureUrl){
        // The values -1, 0, -1 match no style branch, so the identity falls through to
        // STYLE_NORMAL.
        setUserIconWithIdentity(false, -1, 0, -1, false, mPictureUrl);
    }

    public void setUserIconWithoutIdentity() {
        setIdentity(false, -1, 0, -1, false);
    }

    public void setUserIconWithoutIdentity(String pictureUrl, int[] loadingControlIds) {
        setUserIconWithIdentity(false, -1, 0,  -1, false, pictureUrl, loadingControlIds);
    }

    /**
     * Applies the stored style and popular flag again, for example after setTransparent or
     * setLiveForecastText. It does not restore the ring padding.
     */
    public void resetIdentityWithLastType(){
        setIdentityByType(mIdentityType,mIsPopular);
    }

    /**
     * Affects only the non-popular plain style without a default ring, and only on the next time
     * an identity is applied.
     */
    public void setTransparent(boolean isTransparent){
        mIsTransparent = isTransparent;
    }
}
