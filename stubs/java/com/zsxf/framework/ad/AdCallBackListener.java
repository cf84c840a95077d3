// Stand-in for the maker's framework: AdCallBackListener, written from its callers. Outcome of one
// ad request; exactly one method is called per request.
package com.zsxf.framework.ad;

public interface AdCallBackListener {
    void success(String str);

    void fail(String str);

    void error(String str);

    void onTimeout(String str);

    void close(String adname);
}
