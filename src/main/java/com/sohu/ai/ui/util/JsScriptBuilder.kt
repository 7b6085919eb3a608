/*
 * Builds javascript: URL strings that call page functions from native code to report download
 * progress or a share result, or to collect Open Graph meta values.
 */
package com.sohu.ai.ui.util

object JsScriptBuilder {
    @JvmStatic
    fun downloadProgressScript(soFarBytes: Int, totalBytes: Int, errorCode: Int): String {
        // Arguments 50, 200 and 0 yield javascript:downloadProgress(50,200,0).
        return "javascript:downloadProgress($soFarBytes,$totalBytes,$errorCode)"
    }

    @JvmStatic
    fun shareCallbackScript(result: String?): String {
        // The result goes inside double quotes unchanged; a null result becomes the text null.
        return "javascript:shareCallback(\"$result\")"
    }


    @JvmStatic
    fun ogMetaScript(): String {
        // Reads meta tags from window.parent.document and keeps the content of the last matching
        // og:image, og:url, og:title, og:desc and og:hor_image tags. It then calls handler.receive
        // with picUrl, url, title, desc, hor_image in that order; a property with no tag arrives
        // as undefined.
        var ogMetaScript = "javascript:"
        ogMetaScript += "var picUrl, url, desc, title, hor_image;"
        ogMetaScript += "metas = window.parent.document.getElementsByTagName(\"meta\");"
        ogMetaScript += "for(i=0;i<metas.length;i++) {"
        ogMetaScript += "     if (metas[i].getAttribute(\"property\") == \"og:image\") { "
        ogMetaScript += "          picUrl = metas[i].getAttribute(\"content\");"
        ogMetaScript += "     }"
        ogMetaScript += "     else if (metas[i].getAttribute(\"property\") == \"og:url\") { "
        ogMetaScript += "          url = metas[i].getAttribute(\"content\");"
        ogMetaScript += "     }"
        ogMetaScript += "     else if (metas[i].getAttribute(\"property\") == \"og:title\") { "
        ogMetaScript += "          title = metas[i].getAttribute(\"content\");"
        ogMetaScript += "     }"
        ogMetaScript += "     if (metas[i].getAttribute(\"property\") == \"og:desc\") { "
        ogMetaScript += "          desc = metas[i].getAttribute(\"content\");"
        ogMetaScript += "     }"
        ogMetaScript += "     if (metas[i].getAttribute(\"property\") == \"og:hor_image\") { "
        ogMetaScript += "          hor_image = metas[i].getAttribute(\"content\");"
        ogMetaScript += "     }"
        ogMetaScript += "}"
        ogMetaScript += "handler.receive(picUrl, url, title, desc,hor_image);"
        return ogMetaScript
    }

}
