/*
 * Shows the last page of the selection pager: a row of promo icons fetched over the network, with
 * a caption that becomes visible only once the list has arrived. onCreateView inflates the layout,
 * keeps the caption and the promo row, and then starts the request. On success the callback builds
 * a PromoAdapter with a PromoLoader for the icons and the host activity as click listener, and
 * hands it to the row. On failure it hides the caption.
 */
package com.dalrelio.coloringglittergirls.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.promo.RetrofitCustom.NetworkService;
import com.example.promo.model.PromoModel;
import com.example.promo.model.PromoModelCallback;
import com.dalrelio.coloringglittergirls.R;
import com.dalrelio.coloringglittergirls.selection.promo.PromoAdapter;
import com.dalrelio.coloringglittergirls.selection.promo.PromoLinearLayout;
import com.dalrelio.coloringglittergirls.selection.promo.PromoListener;
import com.dalrelio.coloringglittergirls.selection.promo.PromoLoader;

public class SelectionFragmentLast extends Fragment {
    /**
     * Base address the promo list is requested from; PromoAdapter keeps the same value to build
     * icon addresses.
     */
    private final String PROMO_URL = "http://promo.example/coloringglittergirls/";
    private PromoLinearLayout promoLinearLayout;
    private TextView textView;

    public SelectionFragmentLast() {

    }

    public static SelectionFragmentLast newInstance() {
        return new SelectionFragmentLast();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment manager
        // attaches the returned view.
        View rootView = inflater.inflate(R.layout.selection_fragment_last, null);

        textView = rootView.findViewById(R.id.promoTxt);
        promoLinearLayout = rootView.findViewById(R.id.pll_promo);

        // Runs only after both views are found, because the callback writes to them.
        loadPromoList();

        return rootView;
    }

    private void loadPromoList() {
        NetworkService networkService = new NetworkService();
        // Each call builds a new NetworkService, so every recreation of the view sends a fresh
        // request.
        networkService.initRetrofit(getContext(), PROMO_URL, new PromoModelCallback() {

            @Override
            public void getPromoModels(PromoModel data) {
                // The answer may come after the fragment has left its activity.
                if (getContext() == null)
                    return;
                // Each item in data.getItems() becomes one child view of the promo row.
                PromoAdapter adapter = new PromoAdapter(getContext(), data.getItems());
                // The host activity is cast to PromoListener so icon taps reach it; a host that
                // does not implement it makes this cast throw ClassCastException.
                adapter.setPromoLoader(new PromoLoader(getContext())).setListener((PromoListener) getActivity());

                promoLinearLayout.setAdapter(adapter);
                // The caption is shown only after the row has its adapter, so it never appears
                // above an empty row.
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadPromoFailed(String message) {
                // INVISIBLE rather than GONE keeps the caption's space in the layout.
                textView.setVisibility(View.INVISIBLE);
            }
        });
    }

}
