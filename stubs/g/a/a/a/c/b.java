package g.a.a.a.c;

import org.json.JSONObject;

/**
 * Stand-in for the operator SDK's result callback (see a): receives the result JSON, or null.
 */
public interface b {
    void a(JSONObject result);
}
