// Stand-in for AMap search SDK PoiSearchV2: keeps query and bound; the online POI search is not
// reachable here, so searches fail with the SDK's no-connection code.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.SearchService;

import java.util.List;

public class PoiSearchV2 {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResultV2 searchPOI() throws AMapException {
        throw SearchService.unreachable();
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        SearchService.post(() -> {
            if (l != null) l.onPoiSearched(null, SearchService.CODE_NO_CONNECTION);
        });
    }

    public PoiItemV2 searchPOIId(String poiId) throws AMapException {
        throw SearchService.unreachable();
    }

    public void searchPOIIdAsyn(String poiId) {
        final OnPoiSearchListener l = listener;
        SearchService.post(() -> {
            if (l != null) l.onPoiItemSearched(null, SearchService.CODE_NO_CONNECTION);
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class ShowFields {
        private final int value;

        public ShowFields(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private String building;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit;
        private ShowFields showFields;
        private boolean distanceSort = true;
        private LatLonPoint location;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public ShowFields getShowFields() {
            return showFields;
        }

        public void setShowFields(ShowFields showFields) {
            this.showFields = showFields;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound {
        private final String shape;
        private LatLonPoint center;
        private int range;
        private boolean distanceSort;
        private List<LatLonPoint> polyGonList;
        private LatLonPoint lowerLeft;
        private LatLonPoint upperRight;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.shape = "Bound";
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }

        public SearchBound(List<LatLonPoint> polyGonList) {
            this.shape = "Polygon";
            this.polyGonList = polyGonList;
        }

        public SearchBound(LatLonPoint lowerLeft, LatLonPoint upperRight) {
            this.shape = "Rectangle";
            this.lowerLeft = lowerLeft;
            this.upperRight = upperRight;
        }

        public String getShape() {
            return shape;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public List<LatLonPoint> getPolyGonList() {
            return polyGonList;
        }

        public LatLonPoint getLowerLeft() {
            return lowerLeft;
        }

        public LatLonPoint getUpperRight() {
            return upperRight;
        }
    }
}
