/*
 * Binds a list of CategoryModel to category_item views and forwards taps through
 * ItemClickCallback. The holder looks up the card and name views once per inflated view. Each bind
 * installs one listener on both the card and the whole item, so the receiver tells the two targets
 * apart only by the view argument. The list is replaced wholesale through setCategories.
 */
package com.dradetra.forexnews.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetra.forexnews.R;
import com.dradetra.forexnews.callbacks.ItemClickCallback;
import com.dradetra.forexnews.models.CategoryModel;

import java.util.List;

/**
 * Shows each category's name on a card. A tap on the card, or on the rest of the item, reaches the
 * callback with the view that was tapped.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Not final because setCategories replaces it; must not be null, since getItemCount calls size
     * on it.
     */
    private List<CategoryModel> categories;
    private final ItemClickCallback callback;

    public CategoryAdapter(List<CategoryModel> categories, ItemClickCallback callback) {
        this.categories = categories;
        this.callback = callback;
    }

    public void setCategories(List<CategoryModel> categories) {
        this.categories = categories;
        // Redraws every item, as the adapter keeps no record of which entries changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryModel category = categories.get(position);
        holder.name.setText(category.getName());
        // Captures this bind's position and item; the next bind of the holder replaces both
        // listeners.
        View.OnClickListener listener = view -> callback.onItemClick(position, category, view);
        holder.card.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View card;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.category_item_cardview_id);
            name = itemView.findViewById(R.id.category_item_name_id);
        }
    }
}
