/*
 * Lists category names in the navigation drawer. Tapping a name reports its row position through
 * MenuItemInterface.getCategoryMenuPos, and the receiver maps that position back to a category.
 * The item count follows the size of the public list.
 */
package com.pelritor.theniexpress.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritor.theniexpress.API.Interface.MenuItemInterface;
import com.pelritor.theniexpress.API.Model.CategoryListModel;
import com.pelritor.theniexpress.R;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
    public ArrayList<CategoryListModel> navigationCategoryModels;
    Activity activity;
    MenuItemInterface menuItemInterface;

    public NavigationDrawerAdapter(ArrayList<CategoryListModel> navigationCategoryModels, Activity activity, MenuItemInterface menuItemInterface) {
        this.navigationCategoryModels = navigationCategoryModels;
        this.activity = activity;
        this.menuItemInterface = menuItemInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_item_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.navItemTV.setText(navigationCategoryModels.get(position).getCategory());
        holder.navItemTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time rather than the model, so it is only
                // meaningful against the same list order.
                menuItemInterface.getCategoryMenuPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigationCategoryModels.size();
    }

    /**
     * Caches the single name view of each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView navItemTV;

        public ViewHolder(View itemView) {
            super(itemView);
            navItemTV = itemView.findViewById(R.id.navItemTV);
        }
    }
}
