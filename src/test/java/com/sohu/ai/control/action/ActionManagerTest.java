package com.sohu.ai.control.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The deep link rule SohuDLActivity rests on: only foxling:// actions are taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionManagerTest {

    @Test
    public void onlyFoxlingLinksAreValidAndTheirParametersAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        // The surrounding spaces are part of the input; the test expects the link to be valid and
        // its enterid parameter to be read anyway.
        ActionManager link = new ActionManager(app, "  foxling://action.cmd?action=1.1&enterid=9 ");
        assertTrue(link.isValid());
        assertEquals("9", link.resolveUrl("enterid"));

        // Carries the same enterid parameter as the valid link, so the null result below comes
        // from the scheme alone.
        ActionManager web = new ActionManager(app, "https://example.com/?enterid=9");
        assertFalse(web.isValid());
        assertNull(web.resolveUrl("enterid"));
        // A null link must give an invalid manager rather than an exception.
        assertFalse(new ActionManager(app, null).isValid());
    }
}
