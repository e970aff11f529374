// Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map. The plain map
// shows none, so none is ever handed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
