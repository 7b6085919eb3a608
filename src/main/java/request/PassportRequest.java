package request;

import android.text.TextUtils;

import com.sohu.passport.common.Environment;
import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.sdk.PassportSDKUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One passport API call: the endpoint of the current environment, the headers and form params
 * the caller gives, and the parsing of the reply into its bean.
 */
public abstract class PassportRequest<R extends PassportRequest<R, D>, D> {
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * The endpoint of this request in the given environment's set.
     */
    protected abstract PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints);

    /**
     * Builds the reply bean; it throws when the reply is not a JSON object with a numeric status.
     */
    public abstract D parse(String response) throws Exception;

    private PassportEndpoints.ApiEndpoint currentEndpoint() {
        return endpoint(PassportSDKUtil.environment == Environment.PRODUCTION
                ? PassportEndpoints.PRODUCTION : PassportEndpoints.TEST);
    }

    @SuppressWarnings("unchecked")
    public R withHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (R) this;
    }

    /**
     * A null value leaves the param out of the form.
     */
    @SuppressWarnings("unchecked")
    public R addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /**
     * Throws IllegalArgumentException when a param that the endpoint requires is empty.
     */
    public void checkParams() {
        for (String name : currentEndpoint().params) {
            if (TextUtils.isEmpty(params.get(name))) {
                throw new IllegalArgumentException("Missing param: " + name);
            }
        }
    }

    public String getUrl() {
        return currentEndpoint().url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The header fields (app, device and js version) that SignUtil signs the request with.
     */
    public Map<String, String> getSignParams() {
        return headers;
    }
}
