/*
 * Holds the parameters passed from a web page for opening detail or purchase views as one flat
 * bean. Most values are strings, including several that act as yes/no flags, so callers compare
 * the text themselves. The ints read 0 when unset and every string stays null. Five fields are
 * public and can be read or written directly as well as through their getters and setters.
 */
package com.sohu.ai.models;

public class H5ToDetailMore {
    
    private String params;
    
    private String columnId;
    private String buyType;
    /**
     * productid, produceid and resulturl are public, so writes may bypass setProductid,
     * setProduceid and setResulturl; both paths change the same field.
     */
    public String productid;
    public String produceid;
    private String commodityEncrypt;
    public String resulturl;
    /**
     * Kept as an int and reads 0 when never set; level, position, from and loginFrom below behave
     * the same way.
     */
    private int openView;
    private String seq;
    
    private int level;
    
    private int position;
    
    private int from;

    private int loginFrom;
    
    /**
     * Public like the product fields above, so getApperaNeedReload returns whatever was last
     * written either directly or through the setter.
     */
    public String apperaNeedReload;
    /**
     * closeWebView and reloadH5 are strings, not booleans; their values are stored exactly as
     * given and not interpreted here.
     */
    private String closeWebView;
    private String reloadH5;
    private String module;

    private String h5Memo;

    /**
     * The getter is isPayment and the setter setPayment, so bean-style code sees a property named
     * payment; the default is false.
     */
    private boolean isPayment;

    private String callbackAction;

    private String channeled;
    
    /**
     * A string flag like the ones above; nothing here turns it into a boolean.
     */
    private String noNavigationBar;
    
    //是否需要绑定手机号
    private String requireBindMobile;

    private String loginDialog;
    /**
     * Public field, readable and writable without going through getPhone or setPhone.
     */
    public String phone;
    private String qrtoken;
    private String getad;

    /**
     * Reads 0 when unset, so a zero value cannot be told apart from one that was never set.
     */
    private int forceUserStartPosition;

    private String code;
    private String pdna;

    private String preid;

    public String getApperaNeedReload() {
        return apperaNeedReload;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getCallbackAction() {
        return callbackAction;
    }

    public String getChanneled() {
        return channeled;
    }

    /**
     * Returns the boolean field directly; false unless setPayment(true) was called.
     */
    public boolean isPayment() {
        return isPayment;
    }

    public String getCloseWebView() {
        return closeWebView;
    }

    public String getCode() {
        return code;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getCommodityEncrypt() {
        return commodityEncrypt;
    }

    public int getForceUserStartPosition() {
        return forceUserStartPosition;
    }

    public int getFrom() {
        return from;
    }

    public String getGetad() {
        return getad;
    }

    public String getH5Memo() {
        return h5Memo;
    }

    public int getLevel() {
        return level;
    }

    public int getLoginFrom() {
        return loginFrom;
    }

    public String getLoginDialog() {
        return loginDialog;
    }
    public String getModule() {
        return module;
    }

    public String getNoNavigationBar() {
        return noNavigationBar;
    }

    public int getOpenView() {
        return openView;
    }

    public String getParams() {
        return params;
    }

    public String getPdna() {
        return pdna;
    }

    public String getPhone() {
        return phone;
    }

    public int getPosition() {
        return position;
    }

    public String getPreid() {
        return preid;
    }

    public String getProduceid() {
        return produceid;
    }

    public String getProductid() {
        return productid;
    }

    public String getQrtoken() {
        return qrtoken;
    }

    public String getReloadH5() {
        return reloadH5;
    }

    public String getRequireBindMobile() {
        return requireBindMobile;
    }

    public String getResulturl() {
        return resulturl;
    }

    public String getSeq() {
        return seq;
    }

    public void setApperaNeedReload(String apperaNeedReload) {
        this.apperaNeedReload = apperaNeedReload;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setCallbackAction(String callbackAction) {
        this.callbackAction = callbackAction;
    }

    public void setChanneled(String channeled) {
        this.channeled = channeled;
    }

    /**
     * Assigns without this because the parameter name payment differs from the field name
     * isPayment.
     */
    public void setPayment(boolean payment) {
        isPayment = payment;
    }

    public void setCloseWebView(String closeWebView) {
        this.closeWebView = closeWebView;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCommodityEncrypt(String commodityEncrypt) {
        this.commodityEncrypt = commodityEncrypt;
    }

    public void setForceUserStartPosition(int forceUserStartPosition) {
        this.forceUserStartPosition = forceUserStartPosition;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setGetad(String getad) {
        this.getad = getad;
    }

    public void setH5Memo(String h5Memo) {
        this.h5Memo = h5Memo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoginFrom(int loginFrom) {
        this.loginFrom = loginFrom;
    }

    /**
     * Stores the raw string; nothing here turns it into a flag.
     */
    public void setLoginDialog(String loginDialog) {
        this.loginDialog = loginDialog;
    }

    public void setModule(String module) {
        this.module = module;

    }
    public void setNoNavigationBar(String noNavigationBar) {
        this.noNavigationBar = noNavigationBar;
    }

    public void setOpenView(int openView) {
        this.openView = openView;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPdna(String pdna) {
        this.pdna = pdna;
    }

    /**
     * Writes the same public field that callers can also set directly.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public void setProduceid(String produceid) {
        this.produceid = produceid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setQrtoken(String qrtoken) {
        this.qrtoken = qrtoken;
    }

    public void setReloadH5(String reloadH5) {
        this.reloadH5 = reloadH5;
    }

    public void setRequireBindMobile(String requireBindMobile) {
        this.requireBindMobile = requireBindMobile;
    }

    public void setResulturl(String resulturl) {
        this.resulturl = resulturl;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
