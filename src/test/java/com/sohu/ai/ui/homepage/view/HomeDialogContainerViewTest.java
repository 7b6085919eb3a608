/*
 * Drives HomeDialogContainerView with plain view-backed dialogs to check its queue rules. The
 * first dialog added shows, and later IMPORTANT ones wait in getWaitQueen with a MOST_IMPORTANT
 * one placed ahead of them. A NORMAL dialog added while another shows is left out of the queue.
 * Dismissing the shown dialog brings up the next in the queue; once none is left the container
 * goes GONE, and a NORMAL dialog added then shows as its only child.
 */
package com.sohu.ai.ui.homepage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.view.HomeDialogContainerView.DialogPriority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home dialog queue: which dialog shows, which waits, which is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeDialogContainerViewTest {

    /** A dialog added into the container as a view. */
    static class ViewDialog implements DialogInstance {
        final DialogPriority priority;
        final View view;

        /**
         * Each dialog gets its own new View on the host for the container to add as a child; only
         * the priority differs between dialogs.
         */
        ViewDialog(ComponentActivity host, DialogPriority priority) {
            this.priority = priority;
            this.view = new View(host);
        }

        /**
         * The other callbacks answer in the simplest way: no background, no work on show or
         * dismiss, not shown by itself, removed with no delay.
         */
        @Override public View getView() { return view; }
        @Override public int getBackgroundResource() { return 0; }
        @Override public void whenShow() { }
        @Override public void whenDismiss() { }
        @Override public void whenRemovedFromQueue() { }
        @Override public boolean isShouldInterceptBackKey() { return true; }
        @Override public boolean isShowBySelf() { return false; }
        @Override public void showBySelf() { }
        @Override public boolean needRemove() { return true; }
        @Override public DialogPriority getPriority() { return priority; }
        @Override public int deleteDelay() { return 0; }
    }

    @Test
    public void oneShowsAtATimeImportantOnesWaitMostImportantNextNormalOnlyAlone() {
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        HomeDialogContainerView container = new HomeDialogContainerView(host);
        ViewDialog first = new ViewDialog(host, DialogPriority.IMPORTANT);
        ViewDialog second = new ViewDialog(host, DialogPriority.IMPORTANT);
        ViewDialog urgent = new ViewDialog(host, DialogPriority.MOST_IMPORTANT);
        ViewDialog normal = new ViewDialog(host, DialogPriority.NORMAL);

        container.add(first);
        container.add(normal);
        container.add(second);
        container.add(urgent);
        assertTrue(container.isShowing(first));
        // The expected list keeps the showing dialog at its head, puts MOST_IMPORTANT ahead of the
        // earlier IMPORTANT one, and leaves out the NORMAL one added while first was up.
        assertEquals(List.of(first, urgent, second), container.getWaitQueen());

        container.dismiss(first);
        assertTrue(container.isShowing(urgent));
        container.dismiss(urgent);
        assertTrue(container.isShowing(second));
        container.dismiss(second);
        assertFalse(container.isShowing());
        assertEquals(View.GONE, container.getVisibility());

        // normal was dropped earlier, so this is a fresh add, and with nothing showing it shows at
        // once.
        container.add(normal);
        assertTrue(container.isShowing(normal));
        // One child means the views of the dismissed dialogs were taken out of the container.
        assertEquals(1, container.getChildCount());
    }
}
