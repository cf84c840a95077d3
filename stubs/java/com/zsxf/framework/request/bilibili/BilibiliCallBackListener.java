// Stand-in for the maker's framework: BilibiliCallBackListener, written from its callers. Both
// methods run on the HTTP client's background thread.
package com.zsxf.framework.request.bilibili;

public interface BilibiliCallBackListener {
    /** data is the inner JSON {"code":"0","data":"<play url>"}. */
    void success(String data);

    void fail(String data);
}
