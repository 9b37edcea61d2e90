/*
 * Gives typed references to the views of the list_ad_layout layout: the card plus five ad views
 * for headline, sponsored label, image, privacy icon and text. The static inflate and bind methods
 * all end in the constructor, which looks up the views once and marks the binding dirty. The
 * layout has no variables, so a rebind only clears the dirty flag and sets no view values.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import com.fenvitec.tpimageapplibrary.R;

public class ListAdLayoutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is taken by the card
     * and is not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ad_headline, 1);
        sViewsWithIds.put(R.id.ad_headline_sponsored, 2);
        sViewsWithIds.put(R.id.ad_image, 3);
        sViewsWithIds.put(R.id.ad_privacy, 4);
        sViewsWithIds.put(R.id.ad_text, 5);
    }
    // views
    public final android.widget.TextView adHeadline;
    public final android.widget.TextView adHeadlineSponsored;
    public final android.widget.ImageView adImage;
    public final android.widget.ImageView adPrivacy;
    public final android.widget.TextView adText;
    public final android.support.v7.widget.CardView cardView;

    public ListAdLayoutBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots: the card at 0 plus the five ids above, so each cast below must match the slot
        // its id was given.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.adHeadline = (android.widget.TextView) bindings[1];
        this.adHeadlineSponsored = (android.widget.TextView) bindings[2];
        this.adImage = (android.widget.ImageView) bindings[3];
        this.adPrivacy = (android.widget.ImageView) bindings[4];
        this.adText = (android.widget.TextView) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clears the layout tag on the card; when the card is the view passed to bind, a second
        // bind on that view fails the tag check.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set, so the binding counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit exists because there is nothing else to track.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due.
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
    public static ListAdLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAdLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout, optionally into the given parent.
        return android.databinding.DataBindingUtil.<ListAdLayoutBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.list_ad_layout, root, attachToRoot, bindingComponent);
    }
    public static ListAdLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAdLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so parent layout params are not applied, and goes through bind
        // and its tag check.
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.list_ad_layout, null, false), bindingComponent);
    }
    public static ListAdLayoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListAdLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag set for this layout; a view from another layout, or one
        // already bound, throws.
        if (!"layout/list_ad_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAdLayoutBinding(bindingComponent, view);
    }
}
