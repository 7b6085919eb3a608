/*
 * Gives start tasks optional timing: markStart and markEnd each store the current time in
 * TimeConsumingUtil under the name the subclass returns from getStatName, and store nothing when
 * StringUtils.isNotBlank rejects that name.
 */
package com.sohu.ai.system.tasks.starttasks;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.system.tasks.BaseTask;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;

public abstract class BaseStartTask extends BaseTask {

    @Override
    public void markEnd() {
        if (StringUtils.isNotBlank(getStatName())) {
            TimeConsumingUtil.putEndTime(getStatName(), System.currentTimeMillis());
        }
    }

    @Override
    public void markStart() {
        if (StringUtils.isNotBlank(getStatName())) {
            TimeConsumingUtil.putStartTime(getStatName(), System.currentTimeMillis());
        }
    }

    public abstract String getStatName();
}
