/*
 * Base for channel tasks that records the start and end of each task's init step, together with
 * its task type, through ChannelTimeStatUtil around run2.
 */
package com.sohu.ai.system.tasks.channel;

import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.tasks.BaseTask;

public abstract class ChannelTask extends BaseTask {

    @Override
    public void markEnd() {
        ChannelTimeStatUtil.recordStepEnd(getInitStep(), getType());
    }

    @Override
    public void markStart() {
        ChannelTimeStatUtil.recordStepStart(getInitStep(), getType());
    }

    public abstract ChannelTimeStatUtil.MainActivityInitStep getInitStep();
}
