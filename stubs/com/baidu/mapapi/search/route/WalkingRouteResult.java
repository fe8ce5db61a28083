// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteResult: a walking route answer (the app plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class WalkingRouteResult extends SearchResult {
}
