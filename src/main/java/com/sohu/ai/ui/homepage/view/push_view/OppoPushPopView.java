/*
 * Inflates its own dialog layout into a container the caller supplies and fills the title and
 * content with fixed text. It sends taps on the two buttons to the observer held by the base
 * class. Clicks reach onClick only after onCreateView has set this object as each button's
 * listener.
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
public class OppoPushPopView extends BasePushPopView implements View.OnClickListener {

    public OppoPushPopView(PushPopObserver observer) {
        super(observer);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        // attachToRoot is true, so the layout's views become children of viewGroup, which lets the
        // lookups below find them by searching viewGroup.
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_dialog_emui_v4, viewGroup, true);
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
        // The first and second buttons call their matching observer methods, each with false; any
        // other id does nothing.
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
