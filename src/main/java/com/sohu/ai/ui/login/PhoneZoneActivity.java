/*
 * Shows phone area codes fetched from the server and hands the one the user taps back to the
 * caller. onCreate builds the views, wires the listeners and sends the request. On success
 * buildDatas puts the common entries, tagged "常", first and the rest after them sorted by
 * spelling, tags each with its capital initial or "#", and feeds the list into the adapter,
 * section decorations and side index bar. A failed request, or a reply without status 200 or with
 * either list empty, switches to a retry state that resends the request and hides the index bar.
 * Tapping a row returns RESULT_OK with the code under "key_phone_zone_code".
 */
package com.sohu.ai.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.control.http.request.DataRequestUtils;
import com.sohu.ai.models.PhoneZoneDataModel;
import com.sohu.ai.models.PhoneZoneModel;
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.adapter.PhoneZoneAdapter;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.PullListMaskController;
import com.sohu.ai.ui.view.ErrorMaskView;
import com.sohu.ai.ui.view.PhoneZoneIndexBar;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.recyclerview.listeners.PhoneZoneTitleItemDecoration;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The NBS calls in the lifecycle, touch, key and click methods report to the networkbench agent
 * and wrap the normal behavior without changing it.
 */
@NBSInstrumented
public class PhoneZoneActivity extends BaseActivity {

    private static final String TAG = "PhoneZoneActivity";

    private LinearLayoutManager mManager;

    protected PullListMaskController mViewController;

    private RecyclerView                 mRecyclerView;
    private MyPullToRefreshLayout        mMyPullToRefreshLayout;
    private ErrorMaskView                maskView;
    private TitleBar                     mTitleBar;
    private PhoneZoneAdapter             mAdapter;
    /**
     * One list instance shared with the adapter, title decoration and index bar, so adapter
     * positions index straight into it.
     */
    private List<PhoneZoneModel>         mDatas;
    private OkhttpManager                mRequestManager;

    private PhoneZoneIndexBar mIndexBar;
    private TextView          mTvSideBarHint;

    /**
     * Creates the request manager and list before onCreate, so initView can hand the same list to
     * the adapter.
     */
    public PhoneZoneActivity() {
        this.mRequestManager = new OkhttpManager();
        this.mDatas = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        // Retry clicks rerun the same request.
        mViewController.setOnRetryClickListener(v -> onRetryClick(v));

        mAdapter.setOnItemClickListener((holder, v, id, position, viewType) -> onItemClick(holder, v, id, position, viewType));
    }

    private void onRetryClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        sendV7PhoneZone();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onItemClick(BaseRecyclerViewHolder holder, View view, long id, int position, int viewType) {
        // position comes from the adapter, which shows mDatas in the same order. A null entry is
        // ignored and the screen stays open.
        PhoneZoneModel phoneZone = mDatas.get(position);
        if (null != phoneZone) {
            LogUtils.d(TAG, "position = " + position + " , " + phoneZone);
            Intent intent = new Intent();
            intent.putExtra("key_phone_zone_code", phoneZone.getArea_code());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setCenterTitleInfo(R.string.phone_zone, true, false, v -> onBackClick(v));

        maskView = (ErrorMaskView) findViewById(R.id.content_layout);
        mMyPullToRefreshLayout = (MyPullToRefreshLayout) findViewById(R.id.pull_layout);
        // Pull-to-refresh is off, so a retry is the only way to reload.
        mMyPullToRefreshLayout.setRefreshEnable(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mIndexBar = (PhoneZoneIndexBar) findViewById(R.id.side_bar);
        mTvSideBarHint = (TextView) findViewById(R.id.tv_side_bar_hint);

        mAdapter = new PhoneZoneAdapter(mDatas, this);
        mRecyclerView.setAdapter(mAdapter);
        //使RecyclerView保持固定的大小
        mRecyclerView.setHasFixedSize(true);

        mManager = new LinearLayoutManager(this);
        mManager.setAutoMeasureEnabled(false);
        //设置RecylerView为LinearLayoutManager作为布局管理器
        mRecyclerView.setLayoutManager(mManager);

        // Lets the mask switch between the list and error states, as used by showErrorRetryView.
        mViewController = new PullListMaskController(mMyPullToRefreshLayout, maskView, mAdapter, mRecyclerView, false);
    }

    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_zone);
        initView();
        initListener();
        // Sent only after initView and initListener, because the callbacks use mViewController,
        // mAdapter and mIndexBar.
        sendV7PhoneZone();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Enqueues the request with a parser that yields a PhoneZoneDataModel, and shows either the
     * list or the retry state depending on the reply.
     */
    public void sendV7PhoneZone() {
        Request request = DataRequestUtils.buildPhoneZoneRequest(getContext());
        DefaultResultParser<PhoneZoneDataModel> resultParser = new DefaultResultParser<PhoneZoneDataModel>(
                PhoneZoneDataModel.class);
        mRequestManager.enqueue(request, new DefaultResponseListener() {
            @Override
            public void onFailure(HttpError error, OkHttpSession url) {
                LogUtils.d(TAG, "V7手机号码区域区号：onFailure ，" + error.getDesc());
                showErrorRetryView();
                ToastUtils.showResToast(getApplicationContext(), R.string.net_error);
            }

            @Override
            public void onSuccess(Object result, OkHttpSession url) {
                PhoneZoneDataModel dataModel = (PhoneZoneDataModel) result;
                // A null model leaves the screen as it is, with no error view or toast.
                if (null != dataModel) {
                    LogUtils.d(TAG, "V7手机号码区域区号：status = " + dataModel.getStatus() + " , toastStr = " + dataModel
                            .getStatusText());
                    // Both lists must be non-empty along with status 200; otherwise nothing is
                    // added to mDatas.
                    if (dataModel.getStatus() == 200 && CollectionUtils.isNotEmpty(dataModel.getDefaultArray())
                            && CollectionUtils.isNotEmpty(dataModel.getSortArray())) {
                        buildDatas(dataModel.getDefaultArray(), dataModel.getSortArray());
                    } else {
                        showErrorRetryView();
                        ToastUtils.showResToast(getApplicationContext(), com.sohu.ai.R.string.phone_zone_load_failed);
                    }
                }
            }
        }, resultParser, null);
    }

    /**
     * Appends to mDatas, so the final order is the common entries as the server sent them, then
     * sortArray in spelling order.
     */
    private void buildDatas(List<PhoneZoneModel> defaultArray, List<PhoneZoneModel> sortArray) {
        for (int i = 0; i < defaultArray.size(); i++) {
            PhoneZoneModel phoneZoneModel = defaultArray.get(i);
            // This tag puts the common rows in their own section and matches the first index entry
            // added below.
            phoneZoneModel.setTag("常");
        }

        // String.compareTo is case-sensitive, so "Beta" sorts before "alpha". Sorting before the
        // addAll below makes mDatas hold the sorted order.
        Collections.sort(sortArray, new Comparator<PhoneZoneModel>() {
            @Override
            public int compare(PhoneZoneModel o1, PhoneZoneModel o2) {
                return o1.getSpell().compareTo(o2.getSpell());
            }
        });

        mDatas.addAll(defaultArray);
        mDatas.addAll(sortArray);

        List<String> sortLetter = new ArrayList<String>();
        for (int j = 0; j < sortArray.size(); j++) {
            PhoneZoneModel phoneZoneModel2 = sortArray.get(j);
            // Each spell must be non-null and non-empty, or the compare above or this substring
            // throws. Example: "beijing" gives "B", while "1abc" fails the [A-Z] test and gets
            // "#".
            String firstLetter = phoneZoneModel2.getSpell().substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                phoneZoneModel2.setTag(firstLetter);
                // The contains check keeps each letter once, however many rows share it.
                if (!sortLetter.contains(firstLetter)) {
                    sortLetter.add(firstLetter);
                }
            } else {
                phoneZoneModel2.setTag("#");
                if (!sortLetter.contains("#")) {
                    sortLetter.add("#");
                }
            }
        }

        // Natural String order puts "#" before "A" because its character code is lower, e.g.
        // ["C","#","A"] becomes ["#","A","C"].
        Collections.sort(sortLetter, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // Added after the sort so "常" always leads, since it would otherwise sort after every
        // Latin letter; the final list is then ["常","#","A","C"].
        sortLetter.add(0, "常");

        // Called only after mDatas is fully built.
        mAdapter.setData(mDatas);

        // Passes the count of leading common rows along with the index letters.
        setPhoneZoneIndexBar(sortLetter, defaultArray.size());

    }

    /**
     * Centers the index letters vertically in the list area. Example: a height of 1200 with
     * content of 800 gives a top padding of 200, and content taller than the list gives a negative
     * value.
     */
    private void updateIndexBarPadding(List<String> mSortLetters) {
        int height = mRecyclerView.getHeight();
        int contentHeight = mIndexBar.getContentHeight(mSortLetters.size());
        int padding = (height - contentHeight) / 2;
        mIndexBar.setPadding(0, padding, 0, 0);
    }

    private void setPhoneZoneIndexBar(List<String> mSortLetters, int defaultSize) {
        // Adds new decorations on each call, and this method runs once per successful load.
        mRecyclerView.addItemDecoration(new PhoneZoneTitleItemDecoration(this, mDatas, defaultSize));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Links the hint view, layout manager, source rows and index letters so a press on the bar
        // can scroll the list.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(mDatas)
                .setmIndexDatas(mSortLetters);//设置索引的集合
        ViewUtils.setViewVisibility(mIndexBar, View.VISIBLE);

        // Posted so the padding is computed after layout, when getHeight returns the real height
        // instead of 0.
        mRecyclerView.post(() -> updateIndexBarPadding(mSortLetters));
    }

    public void showErrorRetryView() {
        // Guards against a call before initView has created the controller.
        if (null != mViewController) {
            mViewController.setViewState(PullListMaskController.ListViewState.EMPTY_RETRY);
        }
        ViewUtils.setViewVisibility(mIndexBar, View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other hooks, this has no end call and reports before super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
