/*
 * Describes one card in a search result list, pairing server fields such as model id, title, more
 * link and click event with client-filled layout state such as position, page offset, parent and
 * actual display types, and empty-state or error-check text. Two methods derive values:
 * getItemShowType picks the display type, letting a positive parentShowType win over show_type,
 * and getPositionWithOffset adds the page offset and one to the position. Everything else is plain
 * getters and setters, plus a static helper that returns a fixed false.
 */
package com.sohu.ai.models;

public class SearchResultItemTemplateModel {
    /**
     * Equals the initial parentShowType, so an untouched card's parent type reads as undefined and
     * getItemShowType falls back to show_type.
     */
    public static final int SHOW_TYPE_UNDEFINED = -1;  // 未定义显示类型,用在无效View等
    // id值对应服务器接口
    private int modelId;
    private String modelName;
    // 当前卡片在列表中的位置
    private int position;
    // 滑动加载更多的起始位置
    private int mOffset;
    // 是否是加载更多时解析生成的新数据
    private boolean isSearchLastData = false;
    // 是否是重新加载的猜你想逛数据
    private boolean isRecommendData = false;
    // 标题
    private String title;
    // 更多item的跳转地址，服务器直接返回，不包含偏移地址
    private String moreUrl;
    /**
     * An int flag, 0 or 1 per its comment; setHasMore stores any int unchecked.
     */
    private int hasMore;// 0表示无查看更多，1表示有查看更多
    // 卡片点击事件，服务器直接返回，不包含position项
    private String click_event;

    // *************** 以下不是服务器直接返回 *****************/
    // 当前卡片的所在二级分组模块，0表示首页显示的非二级分组模块，大于0表示二级分组模块，
    // 属于二级分组模块的子卡片，parentShowType大于0，等于show_type也大于0，一般用来
    // 扩展item的特殊子卡片，比如影视列表、主持人列表等
    private int parentShowType = -1;

    // 卡片需要点击进入替换控件层
    // 0:无需用户从已有列表中重新选择，1:用户需要从已有列表中重新选择，2:纠错，3:搜索提示
    private int is_empty = 0;
    private String emptyTip;
    // 空界面替换图
    private String emptyPicUrl;
    // 纠错提示文字
    private String errorCheckTip;
    // 纠错关键字
    private String errorcheckWord;
    // 海报tips（69展示）
    private String posterTip;
    private boolean secondPage; // 目前只有影视卡片需要用这个字段
    // 开场票房的上传地址
    private String ticketsUrl2;
    // 二级分组模块上报是否来自于海报
    private int isSearchFromPoster = 0;// 1是 0否
    private String followuid;  //关注达人uid

    // 是否需要显示更多action
    private boolean show_more = false;
    // 实际卡片显示的类型，用来处理特殊的卡片显示，比如被当做广告处理的短视频卡片
    private int show_type;
    // 上一个卡片item的显示类型(排除修改显示类型的卡片，比如被当做广告处理的短视频卡片)
    private int lastShowType;
    // 是否是每页的第一个模板View, 需要避免状态更新导致显示超出预期
    private boolean firstTemplateInPage;
    // 当前item对应的view是否加载了广告，
    // 当某个模板不需要大图轮播时，显示1个2列的腰部广告，避免卡屏时错误的更新广告,忽略某些不支持广告展示的模板
    private boolean loadAdvertBanner;
    // 首屏第二个模板和它之前，如果是被当做广告处理的短视频列表，显示特殊的短视频布局
    private boolean firstPoster;

    private String iconUrl;

    /**
     * 是不是联网搜索
     */
    private int isInternetSearch;

    // 海报tips是否显示到左下角
    private boolean pic_tip_position;//boolean: 默认false；服务器如果没有返回的话，客户端自己填假值；true: 海报tips显示到左下角;false：显示到左上角
    private String tabStrIn69;

    public String getClick_event() {
        return click_event;
    }

    public String getEmptyPicUrl() {
        return emptyPicUrl;
    }

    public String getEmptyTip() {
        return emptyTip;
    }

    public String getErrorCheckTip() {
        return errorCheckTip;
    }

    public String getErrorcheckWord() {
        return errorcheckWord;
    }

    public String getFollowuid() {
        return followuid;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsInternetSearch() {
        return isInternetSearch;
    }

    public int getIsSearchFromPoster() {
        return isSearchFromPoster;
    }

    public int getIs_empty() {
        return is_empty;
    }

    /**
     * @return 返回显示的卡片类型，parentShowType大于0时优先使用parentShowType
     */
    public int getItemShowType() {
        // Example: parentShowType -1 with show_type 7 gives 7, parentShowType 12 with show_type 7
        // gives 12, and a parentShowType of 0 also falls back to show_type.
        return parentShowType <= 0 ? show_type : parentShowType;
    }

    public int getLastShowType() {
        return lastShowType;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * @return 返回查看更多跳转链接
     */
    public String getMoreUrl() {
        return moreUrl;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Raw value, -1 until set; getItemShowType is what decides the type actually used.
     */
    public int getParentShowType() {
        return parentShowType;
    }

    /**
     * Position without the load-more offset; getPositionWithOffset gives the adjusted value.
     */
    public int getPosition() {
        return position;
    }

    public int getPositionWithOffset() {
        // Adds the load-more start offset and one to the position: position 2 in a page loaded
        // from offset 20 gives 23, and position 0 with offset 0 gives 1.
        return position + mOffset + 1;
    }

    public String getPosterTip() {
        return posterTip;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTabStrIn69() {
        return tabStrIn69;
    }

    /**
     * Getter and setter use the name ticketsUrl while the field is ticketsUrl2, so bean-based
     * mappers see a property called ticketsUrl.
     */
    public String getTicketsUrl() {
        return ticketsUrl2;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFirstPoster() {
        return firstPoster;
    }

    public boolean isFirstTemplateInPage() {
        return firstTemplateInPage;
    }

    public boolean isLoadAdvertBanner() {
        return loadAdvertBanner;
    }

    public boolean isPic_tip_position() {
        return pic_tip_position;
    }

    public boolean isRecommendData() {
        return isRecommendData;
    }

    public boolean isSearchLastData() {
        return isSearchLastData;
    }

    public boolean isSecondPage() {
        return secondPage;
    }

    public boolean isShow_more() {
        return show_more;
    }

    public void setClick_event(String mClick_event) {
        this.click_event = mClick_event;
    }

    public void setEmptyPicUrl(String emptyPicUrl) {
        this.emptyPicUrl = emptyPicUrl;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setErrorCheckTip(String errorCheckTip) {
        this.errorCheckTip = errorCheckTip;
    }

    public void setErrorcheckWord(String errorcheckWord) {
        this.errorcheckWord = errorcheckWord;
    }

    public void setFirstPoster(boolean firstPoster) {
        this.firstPoster = firstPoster;
    }

    public void setFirstTemplateInPage(boolean firstTemplateInPage) {
        this.firstTemplateInPage = firstTemplateInPage;
    }

    public void setFollowuid(String followuid) {
        this.followuid = followuid;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setIconUrl(String mIconUrl) {
        this.iconUrl = mIconUrl;
    }

    public void setIsInternetSearch(int isInternetSearch) {
        this.isInternetSearch = isInternetSearch;
    }

    public void setIsSearchFromPoster(int isSearchFromPoster) {
        this.isSearchFromPoster = isSearchFromPoster;
    }

    public void setIs_empty(int is_empty) {
        this.is_empty = is_empty;
    }

    public void setLastShowType(int lastShowType) {
        this.lastShowType = lastShowType;
    }

    public void setLoadAdvertBanner(boolean loadAdvertBanner) {
        this.loadAdvertBanner = loadAdvertBanner;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    /**
     * Stores the start position of the load-more page this card came from; getPositionWithOffset
     * adds it to position.
     */
    public void setOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    /**
     * Any value above 0 makes getItemShowType ignore show_type; setting 0 or below hands the
     * choice back to show_type.
     */
    public void setParentShowType(int parentShowType) {
        this.parentShowType = parentShowType;
    }

    public void setPic_tip_position(boolean pic_tip_position) {
        this.pic_tip_position = pic_tip_position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPosterTip(String posterTip) {
        this.posterTip = posterTip;
    }

    public void setRecommendData(boolean recommendData) {
        isRecommendData = recommendData;
    }

    public void setSearchLastData(boolean searchLastData) {
        this.isSearchLastData = searchLastData;
    }

    public void setSecondPage(boolean secondPage) {
        this.secondPage = secondPage;
    }

    public void setShow_more(boolean show_more) {
        this.show_more = show_more;
    }

    /**
     * Has no effect on getItemShowType while parentShowType is above 0.
     */
    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setTabStrIn69(String tabStrIn69) {
        this.tabStrIn69 = tabStrIn69;
    }

    public void setTicketsUrl(String ticketsUrl) {
        this.ticketsUrl2 = ticketsUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static boolean showHorizontalSlideView(SearchResultItemTemplateModel model) {
        // Returns false for every argument, including null; the model is never read.
        return false;
    }
}
