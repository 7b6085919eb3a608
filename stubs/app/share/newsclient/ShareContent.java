// Stand-in for the news client share SDK (app.share.newsclient, not served by any registry):
// what is shared.
package app.share.newsclient;

public class ShareContent {
    public String title;
    public String pic;
    public String url;
    public String info;

    @Override
    public String toString() {
        return "ShareContent{title=" + title + ", pic=" + pic + ", url=" + url + ", info=" + info + "}";
    }
}
