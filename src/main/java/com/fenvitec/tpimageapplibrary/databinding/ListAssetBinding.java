/*
 * Gives typed references to the views of the list_asset layout: a card with headline, a progress
 * bar and image, a bottom panel with view count and timestamp, and more, sad and happy buttons.
 * All static inflate and bind paths end in the constructor, which looks up the views once and
 * marks the binding dirty. The layout has no variables, so a rebind only resets the dirty flag and
 * leaves the views as they are.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import com.fenvitec.tpimageapplibrary.R;

public class ListAssetBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings; here the headline takes slot 1 and the progress bar slot 2, so
     * bindings[1] is read as the headline, while slot 0 is the card.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.headline, 1);
        sViewsWithIds.put(R.id.imageViewProgress, 2);
        sViewsWithIds.put(R.id.imageView, 3);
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

    public ListAssetBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Ten slots, the card at 0 and the nine ids at 1 to 9; each cast below has to match the
        // slot its id received, or the wrong view or a ClassCastException results.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bottomPanel = (android.widget.RelativeLayout) bindings[4];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Removes the layout tag from the card; when the card is the view given to bind, binding
        // it a second time fails the tag check.
        this.cardView.setTag(null);
        this.happyButton = (android.widget.ImageButton) bindings[9];
        this.headline = (android.widget.TextView) bindings[1];
        this.imageView = (android.widget.ImageView) bindings[3];
        this.imageViewProgress = (android.widget.ProgressBar) bindings[2];
        this.moreButton = (android.widget.ImageButton) bindings[7];
        this.sadButton = (android.widget.ImageButton) bindings[8];
        this.timestamp = (android.widget.TextView) bindings[6];
        this.views = (android.widget.TextView) bindings[5];
        // Ties the root view to this binding before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Begins with every bit set, so hasPendingBindings is true until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit is enough because nothing else is tracked.
                mDirtyFlags = 0x1L;
        }
        // Asks for a rebind later instead of running executeBindings now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a rebind has not yet run.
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
    public static ListAssetBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and may attach it to the given parent.
        return android.databinding.DataBindingUtil.<ListAssetBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.list_asset, root, attachToRoot, bindingComponent);
    }
    public static ListAssetBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so parent layout params are not applied, and routes through
        // bind and its tag check.
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.list_asset, null, false), bindingComponent);
    }
    public static ListAssetBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAssetBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, such as a view from another layout or one bound
        // before, throws a RuntimeException.
        if (!"layout/list_asset_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAssetBinding(bindingComponent, view);
    }
}
