// Stand-in for HMS JOS: nothing to set up here.
package com.huawei.hms.jos;

public interface JosAppsClient {
    void init();
}
