/*
 * Expandable list adapter whose groups are app.primaryItems and whose children are
 * app.categoryGroups; every group reports and shows that same child list. The highlighted group
 * and child live in selectedGroup and selectedChild, and their setters trigger a redraw so the
 * colours move. Row views are recycled, and each keeps its holder in the view tag so later binds
 * skip findViewById. getChild and getGroup return null and every id is 0.
 */
package com.brivira.vod;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryListAdapter extends BaseExpandableListAdapter {
	final VodActivity app;

	public CategoryListAdapter(VodActivity vodActivity) {
		app = vodActivity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Accepts 0 to size - 1: with three groups, positions 0 to 2 bind and anything else logs
		// the range "0,2". An empty list logs "0,-1" for every position, and an out-of-range call
		// returns convertView unbound, possibly null.
		if (childPosition >= 0 && childPosition <= app.categoryGroups.size() - 1) {
			final LanguageOption subCategory = app.categoryGroups.get(childPosition);
			// The holder is created only for a newly inflated view; a recycled view already
			// carries one in its tag, which the cast below relies on.
			if (convertView == null) {
				convertView = app.inflater.inflate(LayoutIds.i_subcategory, parent, false);
				TitleHolder holder = new TitleHolder(app);
				holder.label = (TextView) convertView.findViewById(ViewIds.TV_SubCategory);
				convertView.setTag(holder);
			}
			final TitleHolder holder = (TitleHolder) convertView.getTag();
			holder.label.setText(subCategory.name);
			// Highlights only when this row is selectedChild and app.currentSourceId is not -3.
			// Both colours come from strings passed to Color.parseColor, which throws
			// IllegalArgumentException if a string is not a colour it accepts.
			if (childPosition == selectedChild && app.currentSourceId != -3) holder.label.setTextColor(Color.parseColor(app.title));
			else holder.label.setTextColor(Color.parseColor(app.normalTextColor));
		} else app.logIndexError("CategoriesAdapter - getChildView - position = ", childPosition, "0," + (app.categoryGroups.size() - 1));
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Ignores groupPosition, so every group has the same number of children.
		return app.categoryGroups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return app.primaryItems.size();
	}
	
    /**
     * Starts at -1, which matches no valid position, so no group is highlighted until
     * setSelectedGroup is called.
     */
    int selectedGroup = -1;
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	
    public void setSelectedGroup(final int groupPosition) {
        selectedGroup = groupPosition;
        notifyDataSetChanged();
    }
    
    /**
     * Starts at 0, so the first child is highlighted before any selection, provided the source
     * check in getChildView passes.
     */
    int selectedChild = 0;
    
    /**
     * notifyDataSetChanged makes the list rebind its visible rows, and that is what moves the
     * highlight; assigning the field alone would not repaint.
     */
    public void setSelectedChild(final int childPosition) {
        selectedChild = childPosition;
        notifyDataSetChanged();
    }

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (groupPosition >= 0 && groupPosition <= app.primaryItems.size() - 1) {
			final Category category = app.primaryItems.get(groupPosition);
			if (convertView == null) {
				convertView = app.inflater.inflate(LayoutIds.i_category, parent, false);
				VodItemHolder holder = new VodItemHolder(app);
				holder.poster = (ImageView) convertView.findViewById(ViewIds.IV_Category);
				holder.title = (TextView) convertView.findViewById(ViewIds.TV_Category);
				holder.purchasedIcon = (ImageView) convertView.findViewById(ViewIds.IV_Category_Arrow);
				convertView.setTag(holder);
			}
			final VodItemHolder holder = (VodItemHolder) convertView.getTag();
			// Loads a poster only when imageUrl is non-empty, building the full address by
			// prefixing app.categoriesImagesUrl and passing true as the last argument.
			if (category.imageUrl != null && !category.imageUrl.isEmpty()) app.loadImage(app.categoriesImagesUrl + category.imageUrl, holder.poster, true);
			holder.title.setText(category.name);
			if (groupPosition == selectedGroup && app.currentSourceType != -3) holder.title.setTextColor(Color.parseColor(app.title));
			else holder.title.setTextColor(Color.parseColor(app.normalTextColor));
			// The arrow appears only on expandable categories, pointing up when expanded and down
			// when collapsed; INVISIBLE keeps its space in the layout, unlike GONE.
			if (category.expandable) {
				holder.purchasedIcon.setVisibility(View.VISIBLE);
				if (isExpanded) holder.purchasedIcon.setImageResource(DrawableIds.s_menu_up);
				else holder.purchasedIcon.setImageResource(DrawableIds.s_menu_down);
			} else holder.purchasedIcon.setVisibility(View.INVISIBLE);
		} else app.logIndexError("CategoriesAdapter - getGroupView - position = ", groupPosition, "0," + (app.primaryItems.size() - 1));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False fits ids that are all 0 and cannot tell rows apart.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
