package com.sohu.ai.control.action;

import android.content.Context;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.UrlBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActionManager {
    private boolean valid;

    private String actionUrl;
    private UrlBuilder parser;

    /**
     * Static and shared by all instances; read it through getActions, which returns a copy.
     */
    private  static  List<ActionItem> actions = new ArrayList<>();

    private static Set<String> supportedVersions = new HashSet<>();

    static {
        supportedVersions.addAll(Arrays.asList("1.1", "1.2"));
    }


    public ActionManager(Context context, String url){
        setActionUrl(url);
        LogUtils.d("ActionManager", "ActionUrl : " + actionUrl);
        isWebUrl();
    }

    /**
     * Check whether `actionUrl` uses the foxling:// scheme.
     */
    private boolean checkActionUrl() {
        if (StringUtils.isBlank(actionUrl)) {
            return false;
        } else {
            return actionUrl.startsWith("foxling://");
        }
    }

    /**
     * Test whether `actionUrl` contains inner link that can be processed directly within the app.
     *
     * @return True if `actionUrl` contains a foxling:// link
     */
    private boolean containsInnerLink() {
        if (StringUtils.isBlank(actionUrl)) {
            return false;
        } else {
            return actionUrl.contains("foxling://");
        }
    }

    //
    // Methods for analysing URL attached to an action
    //

    /**
     * Check whether `actionUrl` is a web url string
     *
     * @return True if `actionUrl` starts with http:// or https://
     */
    private boolean isWebUrl() {
        if (!TextUtils.isEmpty(actionUrl)) {
            if (actionUrl.startsWith("http://") || actionUrl.startsWith("https://")) {
                containsInnerLink();
                return true;
            }
        }
        return false;
    }




    /**
     * Copies under the class lock, so callers may change the returned list without affecting the
     * shared one.
     */
    public static synchronized List<ActionItem> getActions() {

        List<ActionItem> simpleActions = new ArrayList<>();
        simpleActions.addAll(actions);
        return simpleActions;
    }

    /**
     * Parses `actionUrl` on first use and returns the value the parser gives for `url`
     *
     * @param url The key to look up
     * @return The parser's result, or null if this ActionManager is not valid
     */
    public String resolveUrl(String url) {
        if (!isValid()) {
            return null;
        }
        // Built once from the url current at the first call; a later setActionUrl does not rebuild
        // it.
        if (parser == null) {
            parser = new UrlBuilder(actionUrl);
        }
        return parser.get(url);
    }


    //
    // Getters and Setters for validity of current ActionManager object
    //



    public boolean isValid() {
        return valid;
    }

    public boolean processAction2() {
        LogUtils.d("ActionManager", "processAction()");
        return false;


    }


    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl == null ? actionUrl : actionUrl.trim();
        this.valid = checkActionUrl();
    }
}
