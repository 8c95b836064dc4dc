/*
 * Fetches the reviews of the product passed in the arguments each time the fragment resumes and
 * shows them in a RecyclerView through ReviewAdapter. onResume checks connectivity and calls
 * getReviewsFromServer, which shows the overlay and enqueues the request. The callback keeps a
 * code-0 list in the reviews field, then populateReviewList chooses between the list and
 * noResultTextView. A failed call shows the server-error dialog and logs an Answers event, and
 * still calls populateReviewList, so the last fetched list or the empty text is shown.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.models.ReviewListResponse;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.models.Review;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the reviews of one product from the store; an empty list shows noResultTextView.
 */
public class ReviewsFragment extends Fragment {
    public static final String TAG = "Beautysky -> " + ReviewsFragment.class.getSimpleName();
    View rootView;
    RecyclerView recyclerView;
    TextView noResultTextView;
    LinearLayout progressLayout;
    Product product;
    /**
     * Null until the first code-0 reply, and replaced only by a later code-0 reply; other outcomes
     * leave the previous list in place.
     */
    ArrayList<Review> reviews;
    private Resources resources;

    public static ReviewsFragment newInstance(Product product) {
        ReviewsFragment fragment = new ReviewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("Product", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_reviews, container, false);
        this.resources = getResources();
        // Read without a check, so the fragment is meant to be created through newInstance.
        this.product = (Product) getArguments().getSerializable("Product");
        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        this.noResultTextView = this.rootView.findViewById(R.id.noResultTextView);
        this.progressLayout = this.rootView.findViewById(R.id.progressLayout);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Runs on every onResume, so each resume sends a new request and rebuilds the list.
        if (Helper.isOnline(getActivity())) {
            getReviewsFromServer();
        } else {
            Helper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (this.progressLayout != null && this.progressLayout.getVisibility() == View.VISIBLE) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    private void getReviewsFromServer() {
        this.progressLayout.setVisibility(View.VISIBLE);
        ApiClient.getProductReviews(this.product.getId()).enqueue(new Callback<ReviewListResponse>() {
            @Override
            public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
                // Skips all work once the fragment is no longer added, avoiding views and a null
                // activity.
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    // Code 4 shows the server-error dialog; any other non-zero code shows nothing.
                    // In both cases reviews keeps its earlier value.
                    if (response.body().getCode() == 0) {
                        reviews = response.body().getReviews();
                    } else if (response.body().getCode() == 4) {
                        new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                    }
                }
                // Runs even when the body is null, so the screen always leaves the loading state
                // with either rows or the empty text.
                populateReviewList();
            }

            @Override
            public void onFailure(Call<ReviewListResponse> call, Throwable t) {
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                populateReviewList();
                Log.d(TAG, "getReviewsFromServer : onFailure : " + t.getMessage());
                Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getReviewsFromServer() =>  " + t.getMessage()));
            }
        });
    }

    private void populateReviewList() {
        // Null or an empty list, for example a first request that failed, shows only
        // noResultTextView.
        if (this.reviews == null || this.reviews.size() <= 0) {
            this.noResultTextView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.noResultTextView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is made on each refresh, holding the same list object as the field.
        this.recyclerView.setAdapter(new ReviewAdapter(this.reviews));
    }

    /**
     * One row per review: title, rating, customer name and text.
     */
    static class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
        ArrayList<Review> reviews;

        /**
         * Keeps the caller's list, not a copy.
         */
        ReviewAdapter(ArrayList<Review> reviews) {
            this.reviews = reviews;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Review review = this.reviews.get(position);
            holder.txtTitle.setText(review.getTitle());
            // The rating is turned into text first. An int passed straight to setText would be
            // read as a string resource id.
            holder.txtRating.setText(String.valueOf(review.getRating()));
            holder.txtCustomerName.setText(review.getCustomer_name());
            holder.txtReviewText.setText(review.getReview_text());
        }

        @Override
        public int getItemCount() {
            // Never zero in practice, because populateReviewList sets an adapter only for a
            // non-empty list.
            return this.reviews.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding a row only sets text.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtTitle;
            TextView txtRating;
            TextView txtCustomerName;
            TextView txtReviewText;

            ViewHolder(View itemView) {
                super(itemView);
                this.txtTitle = itemView.findViewById(R.id.txtTitle);
                this.txtRating = itemView.findViewById(R.id.txtRating);
                this.txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
                this.txtReviewText = itemView.findViewById(R.id.txtReviewText);
            }
        }
    }
}
