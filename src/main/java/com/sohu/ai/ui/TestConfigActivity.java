package com.sohu.ai.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.sohu.ai.databinding.ActTestConfigBinding;

/**
 * Debug page reached from the test switches ("测试配置"). Shows the test config layout; the
 * title's back button closes it.
 */
public class TestConfigActivity extends BaseActivity {

    private ActTestConfigBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and initListener read it.
        mViewBinding = ActTestConfigBinding.inflate(LayoutInflater.from(this));
        setContentView(mViewBinding.getRoot());
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        mViewBinding.titleBar.setCenterTitleInfo("测试配置", true, v -> finish());
    }

    @Override
    protected void initListener() {
    }
}
