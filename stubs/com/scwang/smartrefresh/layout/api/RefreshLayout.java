// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, "Loadmore" spelling), not served
// by the registries here: the interface of the layout, as the listeners receive it and some screens
// hold it. Written from the app's calls only.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore(int delayed);
}
