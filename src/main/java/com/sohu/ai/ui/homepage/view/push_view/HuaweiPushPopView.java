/*
 * Inflates a dialog layout into a container the caller supplies and sets its title and content to
 * fixed text. It routes taps on its two buttons to the observer held by the base class.
 * onCreateView must run before any click can arrive, because it is the step that registers this
 * object as the buttons' listener.
 */
package com.sohu.ai.ui.homepage.view.push_view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;

@NBSInstrumented
public class HuaweiPushPopView extends BasePushPopView implements View.OnClickListener {

    public HuaweiPushPopView(PushPopObserver observer) {
        super(observer);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        // attachToRoot is true, so the inflated views join viewGroup, and the findViewById lookups
        // below, which search viewGroup, can reach them.
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_dialog_emui_v5, viewGroup, true);
        TextView firstBtn = viewGroup.findViewById(R.id.btn_dialog_first);
        TextView secondBtn = viewGroup.findViewById(R.id.btn_dialog_second);
        TextView title = viewGroup.findViewById(R.id.tv_dialog_title);
        TextView content = viewGroup.findViewById(R.id.tv_dialog_content);
        title.setText("消息通知权限使用说明");
        content.setText("用于向您推送最新的内容");

        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
    }

    @Override
    public void onPutTitle(String title) {

    }

    @Override
    public void onPutContent(String content) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Each button maps to its own observer method and always passes false; taps from any other
        // view id fall to default and are ignored.
        switch (v.getId()) {
            case R.id.btn_dialog_first:
                mObserver.onFirstButtonClick(false);
                break;
            case R.id.btn_dialog_second:
                mObserver.onSecondButtonClick(false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
