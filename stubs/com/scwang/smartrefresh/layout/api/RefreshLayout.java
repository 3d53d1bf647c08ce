// Stands in for SmartRefreshLayout's RefreshLayout interface: the layout handed to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
