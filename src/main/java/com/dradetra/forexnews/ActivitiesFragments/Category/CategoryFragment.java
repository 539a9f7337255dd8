/*
 * Shows a searchable two-column grid of news categories, loaded either from a cached server
 * response or from the categories endpoint. onCreateView wires up the views and then picks the
 * source: with no cache it calls fetchCategories, otherwise loadCachedCategories. Both loaders
 * append parsed items to the shared categories list and install a fresh CategoryAdapter, and
 * fetchCategories also stores the response in CategoryPrefs for later loads. filterCategories
 * narrows the adapter to names that contain the search text. Pull-to-refresh clears the list and
 * fetches again when the device is online. Both loaders expect JSON shaped as
 * {"msg":[{"Category":{"name","image","id"}}]}.
 */
package com.dradetra.forexnews.ActivitiesFragments.Category;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradetra.forexnews.ActivitiesFragments.NewsDetail.NewsDetailF;
import com.dradetra.forexnews.AppConstants;
import com.dradetra.forexnews.R;
import com.dradetra.forexnews.adapters.CategoryAdapter;
import com.dradetra.forexnews.api.ApiClient;
import com.dradetra.forexnews.api.ApiUrls;
import com.dradetra.forexnews.api.ResponseListener;
import com.dradetra.forexnews.callbacks.ItemClickCallback;
import com.dradetra.forexnews.models.CategoryModel;
import com.dradetra.forexnews.util.AppUtils;
import com.dradetra.forexnews.util.CategoryPrefs;
import com.dradetra.forexnews.util.GridSpacingItemDecoration;
import com.dradetra.forexnews.util.ScreenSize;
import com.dradetra.forexnews.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
    EditText searchEditText;
    View rootView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Last connectivity result, checked again in onRefresh before each pull-to-refresh fetch.
     */
    boolean networkAvailable;
    /**
     * Passed to fetchCategories to choose the indicator: true shows the blocking progress dialog,
     * false the swipe spinner. Every call site shown sets it to false.
     */
    boolean forceRefresh;
    SessionPrefs sessionManager;
    private ProgressDialog progressDialog;
    /**
     * Full, unfiltered list filled by both loaders. filterCategories always filters from it, so
     * deleting the search text brings back every category.
     */
    private List<CategoryModel> categories;

    CategoryAdapter adapter;
    RecyclerView recyclerView;
    public CategoryFragment() {

    }
    /**
     * Case-insensitive substring match on the category name: an empty query matches everything,
     * and "eur" keeps both "EUR/USD" and "Europe". It scans the whole list on every keystroke.
     */
    void filterCategories(String query) {
        ArrayList<CategoryModel> filteredList = new ArrayList<>();
        for (CategoryModel category : categories) {
            if (category.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(category);
            }
        }
        // The adapter only exists once the categories have been loaded
        if (adapter != null) {
            adapter.setCategories(filteredList);
        }

    }
    /**
     * Posts {"user_id": ...} to the categories URL and builds the grid from the reply. Items are
     * appended to categories, so a caller that wants a fresh list must clear it first, as
     * onRefresh does.
     */
    public void fetchCategories(boolean forceRefresh) {
        if (forceRefresh){
            ScreenSize.showLoader(progressDialog);
        }else {
            refreshLayout.setRefreshing(true);
        }
        JSONObject json_obj = new JSONObject();
        try {
            // A failure to add the user id is only logged, and the request still goes out without
            // it.
            json_obj.put("user_id", sessionManager.getUserId());
        } catch (Exception e) {
            AppUtils.log(AppConstants.logTag, "Exception" + e);
        }

        ApiClient.sendJsonRequest(rootView.getContext(), ApiUrls.categoriesUrl, json_obj, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // Both indicators are stopped here, so the response handler does not need to know
                // which one fetchCategories started.
                ScreenSize.hideLoader(progressDialog);
                refreshLayout.setRefreshing(false);

                try {
                    JSONObject json_obj = new JSONObject(response);
                    JSONArray jsonArray = json_obj.getJSONArray("msg");


                    // If any item lacks a field, the getters throw. Earlier items stay appended to
                    // categories, but the cache is not written and the adapter is not replaced.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryObj = jsonArray.getJSONObject(i).getJSONObject("Category");

                        categoryObj.getString("name");
                        categoryObj.getString("image");
                        categoryObj.getInt("id");

                        CategoryModel category = new CategoryModel(
                                categoryObj.getString("name"),
                                categoryObj.getString("image"),
                                categoryObj.getInt("id")

                        );
                        categories.add(category);
                    }
                    // Cached only once every item has parsed, so a bad item leaves the cache as it was.
                    CategoryPrefs.putValue(getActivity(), json_obj.toString(), CategoryPrefs.categoryKey);
                    // A new adapter is built on each successful response and replaces any earlier
                    // one, so filterCategories acts on the newest data.
                    adapter = new CategoryAdapter(categories, new ItemClickCallback() {
                        @Override
                        public void onItemClick(int position, Object item, View itemView) {

                            CategoryModel data = (CategoryModel) item;

                            // Taps on the card open MoreDetailsA with the model as "Data" and
                            // "isCategory" set to true. Taps on any other view the adapter reports
                            // open NewsDetailF without extras.
                            if (itemView.getId() == R.id.category_item_cardview_id) {

                                Intent intent = new Intent(itemView.getContext(), MoreDetailsA.class);
                                intent.putExtra("Data", data);
                                intent.putExtra("isCategory",true);
                                itemView.getContext().startActivity(intent);
                            } else {

                                startActivity(new Intent(getActivity(), NewsDetailF.class));

                            }


                        }
                    });
                    // Two columns, matching the span count given to GridSpacingItemDecoration in
                    // onCreateView.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerView.setAdapter(adapter);


                } catch (Exception e) {
                    // Parse failures land here. The indicators are stopped again and the exception
                    // text is shown to the user.
                    ScreenSize.hideLoader(progressDialog);
                    refreshLayout.setRefreshing(false);
                    ScreenSize.showMessage(getActivity(), "Error in Saved " + e.toString());
                }

            }
        });
    }

    /**
     * Expects the same JSON shape that fetchCategories caches, and must run after onCreateView has
     * set categories and recyclerView.
     */
    public void loadCachedCategories() {
        // Builds the category grid from the cached categories response
        String cachedCategories = CategoryPrefs.getValue(getActivity(), CategoryPrefs.categoryKey);
        try {
            JSONObject jsonObject = new JSONObject(cachedCategories);
            JSONArray jsonArray = jsonObject.getJSONArray("msg");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObj = jsonArray.getJSONObject(i).getJSONObject("Category");
                CategoryModel category = new CategoryModel(
                        categoryObj.getString("name"),
                        categoryObj.getString("image"),
                        categoryObj.getInt("id")
                );
                categories.add(category);
            }

            // Same click routing as in fetchCategories, so both copies need to change together.
            adapter = new CategoryAdapter(categories, new ItemClickCallback() {
                @Override
                public void onItemClick(int position, Object item, View itemView) {

                    CategoryModel data = (CategoryModel) item;

                    if (itemView.getId() == R.id.category_item_cardview_id) {

                        Intent intent = new Intent(itemView.getContext(), MoreDetailsA.class);
                        intent.putExtra("Data", data);
                        intent.putExtra("isCategory",true);
                        itemView.getContext().startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), NewsDetailF.class));

                    }


                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            // A malformed cache is only printed. Items parsed before the error stay in categories,
            // but this call installs no adapter, so the grid stays empty until a pull-to-refresh
            // fetches data.
            e.printStackTrace();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.category, container, false);
        // Not cancelable, so while fetchCategories(true) shows it the user cannot dismiss it
        // before the response arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading_text));
        progressDialog.setCancelable(false);

        searchEditText = rootView.findViewById(R.id.category_search_ET_id);
        sessionManager = new SessionPrefs(rootView.getContext());

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every change re-filters the full list; the other two watcher callbacks do
                // nothing.
                String text = s.toString();
                filterCategories(text);
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Created before either loader runs, because both append to it and filterCategories
        // iterates over it.
        categories = new ArrayList<>();

        // Connectivity is checked here, and again by the refresh handler on each pull.
        networkAvailable = AppUtils.isNetworkConnected(getActivity());

        // Lookup the swipe container view
        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                networkAvailable = AppUtils.isNetworkConnected(getActivity());
                if (networkAvailable) {
                    // False selects the swipe spinner, which the pull gesture has already started.
                    forceRefresh = false;
                    // Cleared first because fetchCategories appends, which would otherwise
                    // duplicate every category.
                    categories.clear();
                    fetchCategories(forceRefresh);
                } else {
                    ScreenSize.showAlert(getActivity(), getResources().getString(R.string.info), getResources().getString(R.string.wifi_connected_info));
                    // Stops the spinner the pull started, since no response will arrive to stop
                    // it.
                    refreshLayout.setRefreshing(false);
                }

            }
        });



        recyclerView = rootView.findViewById(R.id.category_RV_id);
        // Span count 2 matches the two-column GridLayoutManager that both loaders install.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));

        // Use the cached categories when present, otherwise load them from the server
        String cachedCategories = CategoryPrefs.getValue(getActivity(), CategoryPrefs.categoryKey);
        // Runs last because both loaders use refreshLayout, recyclerView and categories, which are
        // only set above. When a cache is present the grid comes from it, online or not, and no
        // request is made until the user pulls to refresh.
        if (cachedCategories == null) {
            forceRefresh = false;
            fetchCategories(forceRefresh);
        } else if (networkAvailable || cachedCategories != null) {
            loadCachedCategories();
        }

        return rootView;
    }

}
