/*
 * Searches stores by keyword and the device's position. initView connects the pull-to-refresh list
 * to ShopAdapter and then starts a location request. The first fix stores latitude and longitude
 * as text and calls BaiduTopLocation. A tap on the right header text sends the trimmed keyword,
 * with whatever lng and lat hold at that moment, to adapter.UpdateView. A search made before the
 * fix therefore goes out with empty strings.
 */
package com.mibeto.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.adapter.home.ShopAdapter;
import com.mibeto.interfaces.BaiduMapsLatLong;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.MapLocations;

/**
 * 搜索店铺: a keyword box over ShopAdapter. The position sent with each search is the last fix
 * MapLocations reported ("" until one arrives).
 */
public class SearchActivity extends TextHeaderActivity implements BaiduMapsLatLong {

    private EditText search_et;
    private ShopAdapter adapter;
    private MapLocations mapLocations;
    /**
     * These are set only by onMapLocation and read only by onRightClick.
     */
    private String lng = "";
    private String lat = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH, "搜索", "搜索");
    }

    @Override
    public void initView() {
        search_et = findViewById(R.id.search_et);
        final PullToRefreshListView listView = findViewById(R.id.base_listview);
        adapter = new ShopAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.empty_view));
        // BOTH turns on pull down and pull up. The listener passes each direction to its own
        // ShopAdapter method, together with the list view.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        initRefreshListView(this, listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshDown(listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshUp(listView);
            }
        });
        mapLocations = MapLocations.getInstance(this);
        // The listener is set before the request starts, so the first fix reaches onMapLocation.
        mapLocations.setMaplocations(this);
        mapLocations.BaiduStartLocation();
    }

    @Override
    protected void onRightClick(View view) {
        adapter.UpdateView(search_et.getText().toString().trim(), lng, lat);
    }

    @Override
    public void onMapLocation(MapLocations mapLocations, LatLng latLng, String address) {
        lat = String.valueOf(latLng.latitude);
        lng = String.valueOf(latLng.longitude);
        // one fix is enough for the distances
        mapLocations.BaiduTopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setMaplocations(this) from initView before the screen goes away.
        mapLocations.setMaplocations(null);
        mapLocations.BaiduTopLocation();
    }
}
