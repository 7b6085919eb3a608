/*
 * Base view holder for search result rows. The adapter first calls the setters to fill in context
 * such as tab, column, channel, hot key and the result template model, then calls channleBind with
 * the row's positions and data. channleBind refreshes the screen type, stores the positions and
 * the cache data, and then hands the data to bind, which subclasses override. The helpers below
 * read the template model to work out a show-type code. For preloading, a holder never asks for
 * it, and ListBuilder builds its child list and extra exposure key lists.
 */
package com.sohu.ai.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel;
import com.sohu.ai.history.list.ListBuilder;
import com.sohu.ai.history.list.PreloadAware;
import com.sohu.ai.models.SearchResultItemTemplateModel;
import com.sohu.ai.models.enums.ChannelTypeEnum;
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.ai.system.screen.ScreenManager;

import java.util.List;

public class SearchBaseHolder extends BaseRecyclerViewHolder implements PreloadAware {
    private static final String TAG = "SearchBaseHolder";

    /**
     * 频道类型
     */
    protected ChannelTypeEnum mChannelType;

    /**
     * column position
     */
    protected int mColumnPosition;

    /**
     * 频道
     */
    protected String mChanneled;

    protected String mPageKey;

    protected long mColumnId;

    /**
     * 一级tab 位置
     */
    protected int mTabPosition;

    protected String mHotKey;

    protected int mChildPos;

    protected int mTotalPos;

    /**
     * Stays -1 until setCateCode is called.
     */
    protected long mCateCode = -1;

    protected SearchResultItemTemplateModel mResultItemTemplateModel;

    protected Context mContext;

    protected SplashPageViewModel mSplashPageViewModel;

    public SearchBaseHolder(View itemView) {
        super(itemView);

        // The context comes from the item view, so mContext is set from construction; setContext
        // can replace it later.
        setContext(itemView.getContext());
    }

    /**
     * 通用bind方法，涵盖频道数据
     *
     * @param childPos 组内坐标
     * @param totalPos 全局坐标
     * @param datas 数据列表
     */
    public void channleBind(int childPos, int totalPos, Object... datas) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "channleBind : child pos: " + childPos + " ,total pos: " + totalPos
                    + " ,adapterPosition: " + getAdapterPosition() + " ,layoutPosition: " + getLayoutPosition());
        }

        // The previous type must be saved before the current one is overwritten, so that
        // subclasses can see whether the screen type changed between binds.
        mPrevScreenType = mCurrScreenType;
        mCurrScreenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();

        mChildPos = childPos;
        mTotalPos = totalPos;
        // The inherited position takes the global index, not the index within the group.
        position = totalPos;
        // Cache data is derived before bind runs, so a subclass's bind can already use it.
        mCacheItemData = getDefaultCacheItemData(datas);
        bind(datas);
    }

    /**
     * 具体的业务bind方法
     *
     * @param datas 数据列表
     */
    @Override
    protected void bind(Object... datas) {
    }


    /**
     * Returns 0 with no model, and 1001 whenever is_empty is 1, whatever the show type. Otherwise
     * it returns the show type, except that 76 is reported as 383. For example, show type 76 with
     * is_empty 0 gives 383, and show type 76 with is_empty 1 gives 1001.
     */
    protected int getMdu() {
        int mdu = 0;
        if (mResultItemTemplateModel != null) {
            if (mResultItemTemplateModel.getIs_empty() == 1) {
                return 1001;
            }
            mdu = mResultItemTemplateModel.getItemShowType();
            if (mdu == 76) {
                mdu = 383;
            }
        }
        return mdu;
    }

    /**
     * Checks the raw show type, so it still sees 76 where getMdu would report 383.
     */
    protected boolean isShowType76() {
        return mResultItemTemplateModel != null && mResultItemTemplateModel.getItemShowType() == 76;
    }

    /**
     * False when no splash view model has been set.
     */
    protected boolean isSplashPageShowing() {
        return mSplashPageViewModel != null && mSplashPageViewModel.isSplashShowing();
    }

    protected int getItemShowType() {
        if (mResultItemTemplateModel != null) {
            return mResultItemTemplateModel.getItemShowType();
        }
        return 0;
    }

    @Override
    public boolean isPreload() {
        // Holders of this class never request preloading unless a subclass overrides this.
        return false;
    }

    @Override
    public List<RecyclerView> getChildRecyclerView() {
        return ListBuilder.buildPrimaryList(this);
    }

    @Override
    public List<String> getExtraExposeCacheKeyList() {
        return ListBuilder.buildSecondaryList(this);
    }


    public void setTabPosition(int tabPosition) {
        this.mTabPosition = tabPosition;
    }

    public void setColumnPosition(int columnPosition) {
        this.mColumnPosition = columnPosition;
    }

    public void setHotKey(String hotKey) {
        this.mHotKey = hotKey;
    }

    public void setCateCode(long cateCode) {
        this.mCateCode = cateCode;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setResultItemTemplateModel(SearchResultItemTemplateModel mResultItemTemplateModel) {
        this.mResultItemTemplateModel = mResultItemTemplateModel;
    }

    public void setChannelType(ChannelTypeEnum channelType) {
        mChannelType = channelType;
    }

    public void setChanneled(String mChanneled) {
        this.mChanneled = mChanneled;
    }

    public void setPageKey(String mPageKey) {
        this.mPageKey = mPageKey;
    }

    public void setColumnId(long mColumnId) {
        this.mColumnId = mColumnId;
    }
}
