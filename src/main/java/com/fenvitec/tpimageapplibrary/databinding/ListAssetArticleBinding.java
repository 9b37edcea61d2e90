/*
 * Gives typed references to the views of the list_asset_article layout: a card holding a progress
 * bar, image, headline, a bottom panel with view count and timestamp, and more, sad and happy
 * buttons. Every static inflate and bind path ends in the constructor, which finds the views once
 * and marks the binding dirty. With no layout variables, a rebind only resets the dirty flag and
 * writes nothing to the views.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import com.fenvitec.tpimageapplibrary.R;

public class ListAssetArticleBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the mapBindings array, e.g. R.id.headline maps to 3, so
     * bindings[3] is read as the headline; slot 0 is the card.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewProgress, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.headline, 3);
        sViewsWithIds.put(R.id.bottomPanel, 4);
        sViewsWithIds.put(R.id.views, 5);
        sViewsWithIds.put(R.id.timestamp, 6);
        sViewsWithIds.put(R.id.moreButton, 7);
        sViewsWithIds.put(R.id.sadButton, 8);
        sViewsWithIds.put(R.id.happyButton, 9);
    }
    // views
    public final android.widget.RelativeLayout bottomPanel;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.ImageButton happyButton;
    public final android.widget.TextView headline;
    public final android.widget.ImageView imageView;
    public final android.widget.ProgressBar imageViewProgress;
    public final android.widget.ImageButton moreButton;
    public final android.widget.ImageButton sadButton;
    public final android.widget.TextView timestamp;
    public final android.widget.TextView views;

    public ListAssetArticleBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the card at 0 and the nine ids at 1 to 9; a slot or cast out of step with the
        // table above would give the wrong view or a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bottomPanel = (android.widget.RelativeLayout) bindings[4];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clears the layout tag on the card; when the card is the view handed to bind, binding the
        // same view again fails the tag check.
        this.cardView.setTag(null);
        this.happyButton = (android.widget.ImageButton) bindings[9];
        this.headline = (android.widget.TextView) bindings[3];
        this.imageView = (android.widget.ImageView) bindings[2];
        this.imageViewProgress = (android.widget.ProgressBar) bindings[1];
        this.moreButton = (android.widget.ImageButton) bindings[7];
        this.sadButton = (android.widget.ImageButton) bindings[8];
        this.timestamp = (android.widget.TextView) bindings[6];
        this.views = (android.widget.TextView) bindings[5];
        // Links the root view to this binding before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * All bits set at start, so the binding reports pending work until executeBindings has run.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit, since no variable or field is tracked.
                mDirtyFlags = 0x1L;
        }
        // Queues a rebind rather than running executeBindings right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean a rebind is still outstanding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }





    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public static ListAssetArticleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetArticleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation is handled by DataBindingUtil, which can attach the result to the given
        // parent.
        return android.databinding.DataBindingUtil.<ListAssetArticleBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.list_asset_article, root, attachToRoot, bindingComponent);
    }
    public static ListAssetArticleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetArticleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so parent layout params are not applied, then passed through
        // bind and its tag check.
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.list_asset_article, null, false), bindingComponent);
    }
    public static ListAssetArticleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetArticleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; another layout's view, or an already
        // bound one, throws a RuntimeException.
        if (!"layout/list_asset_article_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAssetArticleBinding(bindingComponent, view);
    }
}
