// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.TransitRouteResult: a transit route answer (the app plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class TransitRouteResult extends SearchResult {
}
