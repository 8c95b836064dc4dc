/*
 * Lists the signed-in user's orders, newest first, and opens a details screen when an order is
 * tapped. onResume checks login and connectivity, then getOrderListFromServer fetches the orders
 * using the stored token. Its callback stores them, and populateOrderList sorts them by creation
 * time before putting a fresh adapter on the RecyclerView or showing the no-result text. The
 * callbacks return early once the fragment is no longer added, because they touch the views and
 * the activity.
 */
package com.talnevex.beautysky.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.OrderListAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.models.OrderListResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;
import com.talnevex.beautysky.interfaces.OrderActionListener;
import com.talnevex.beautysky.models.Order;
import com.talnevex.beautysky.models.OrderItem;
import com.talnevex.beautysky.utils.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersFragment extends Fragment implements OrderActionListener {
    public static final String TAG = "Beautysky -> " + MyOrdersFragment.class.getSimpleName();
    @BindView(R.id.progressLayout)
    LinearLayout progressLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noResultTextView)
    TextView noResultTextView;

    /**
     * Replaced only by a response with code 0 and sorted in place each time the list is drawn.
     */
    ArrayList<Order> orderItems;

    OrderListAdapter orderAdapter;
    LinearLayoutManager layoutManager;

    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorders, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ButterKnife.bind(this, view);

        resources = getResources();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");

        if(resources == null && getResources()!=null)
            resources = getResources();

        // Without a login, the login screen is added on top and no order request is sent.
        if (!AppController.getInstance().checkLoginStatus(getActivity())) {
            toLoginFragment();
        } else {
            if (Helper.isOnline(getActivity())) {
                getOrderListFromServer();
            } else {
                Helper.showNetworkError(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
    }

    private void toLoginFragment() {
        LoginFragment fragment = new LoginFragment();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private void getOrderListFromServer() {
        String mToken = AppSettings.getInstance(getActivity()).getStringValue("UserToken");
        // Without a stored token nothing is sent and the spinner is never shown.
        if (mToken != null) {
            progressLayout.setVisibility(View.VISIBLE);
            Call<OrderListResponse> call = ApiClient.getOrderList(mToken);
            call.enqueue(new Callback<OrderListResponse>() {
                @Override
                public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        // Code 0 carries the orders, and code 4 shows the server-error dialog.
                        // With any other code, or a null body, the previous orders are simply
                        // redrawn.
                        if (response.body().getCode() == 0) {
                            orderItems = response.body().getOrders();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();
                        }
                    }
                    populateOrderList();
                }

                @Override
                public void onFailure(Call<OrderListResponse> call, Throwable t) {
                    if (!isAdded()) return;
                    progressLayout.setVisibility(View.GONE);
                    new CommonDialog_Ok(getActivity(), resources.getString(R.string.Server_Error)).show();

                    populateOrderList();
                    Log.d(TAG, "getOrderListFromServer : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getOrderListFromServer() =>  " + t.getMessage()));
                }
            });
        }
    }

    /**
     * Sorts orderItems in place by created_on_utc. A null list makes Collections.sort throw, and
     * the outer catch here swallows that.
     */
    private void sortOrderList() {
        try {
            Collections.sort(orderItems, new Comparator<Order>() {
                @Override
                public int compare(Order a, Order b) {
                    // The pattern expects milliseconds, so a timestamp with no fraction has to be
                    // padded before it is parsed.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                    Date d_a = null, d_b = null;
                    try {
                        // A 19-character stamp ends at the seconds. Appending ".000" makes it 23
                        // characters, which fits the pattern.
                        if (a.getCreated_on_utc().length() == 19)
                            d_a = simpleDateFormat.parse(a.getCreated_on_utc() + ".000"); //incase millisecond is not there
                        else
                            d_a = simpleDateFormat.parse(a.getCreated_on_utc());

                        if (b.getCreated_on_utc().length() == 19)
                            d_b = simpleDateFormat.parse(b.getCreated_on_utc() + ".000"); //incase millisecond is not there
                        else
                            d_b = simpleDateFormat.parse(b.getCreated_on_utc());

                    } catch (ParseException e) {
                        // When either stamp fails to parse, its date stays null and the compareTo
                        // below throws. The outer catch then ends the sort with the list in
                        // whatever order it had reached.
                        e.printStackTrace();
                    }
                    // The earlier date sorts after the later one. Equal times return 0.
                    return d_b.compareTo(d_a);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateOrderList() {
        // Sorting comes before the adapter is built so the rows appear newest first.
        sortOrderList();

        int lastFirstVisiblePosition = 0;
        if (layoutManager != null)
            lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        noResultTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (orderItems != null && orderItems.size() > 0) {
            orderAdapter = new OrderListAdapter(getActivity(), this, orderItems);
            recyclerView.invalidate();
            recyclerView.setAdapter(orderAdapter);
            // Restores the earlier first visible row only when that row still exists in the new
            // list. For example, row 4 is restored with 6 orders but not with 3.
            if (lastFirstVisiblePosition > 0 && orderItems.size() > lastFirstVisiblePosition) {
                recyclerView.scrollToPosition(lastFirstVisiblePosition);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the details screen on top with a back-stack entry, so Back returns to this list.
     */
    private void toOrderDetailsFragment(Order orderDetails) {
        OrderDetailsFragment fragment = OrderDetailsFragment.newInstance(orderDetails);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void OrderSelected(Order order) {
        // A null order is ignored rather than opening an empty details screen.
        if (order != null) {
            toOrderDetailsFragment(order);
        }
    }

    @Override
    public void AddReview(OrderItem selected) {

    }
}
