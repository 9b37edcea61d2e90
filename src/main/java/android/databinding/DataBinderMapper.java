/*
 * Translates between layout resources and their binding classes for the three bound list layouts.
 * getLayoutId turns a root view's tag into a layout id, and getDataBinder turns that id plus the
 * inflated view into the matching binding. Any other layout gives 0 or null.
 */
package android.databinding;

import com.fenvitec.tpimageapplibrary.R;
import com.fenvitec.tpimageapplibrary.databinding.ListAdLayoutBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetArticleBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetBinding;

/**
 * Generated-style mapper that DataBindingUtil asks for the binding class of a bound layout.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Dispatches on layoutId; the view passed in must be the root inflated from that same layout.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        if (layoutId == R.layout.list_asset) {
            return ListAssetBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.list_asset_article) {
            return ListAssetArticleBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.list_ad_layout) {
            return ListAdLayoutBinding.bind(view, bindingComponent);
        }
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags are a layout path plus a "_0" suffix, e.g. "layout/list_asset_article_0" gives
     * R.layout.list_asset_article; null or any other tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/list_asset_0":
                return R.layout.list_asset;
            case "layout/list_asset_article_0":
                return R.layout.list_asset_article;
            case "layout/list_ad_layout_0":
                return R.layout.list_ad_layout;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
