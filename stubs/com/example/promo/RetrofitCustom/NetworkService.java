/* Stand-in for the promo library com.example.promo (outside code, not served). */
package com.example.promo.RetrofitCustom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.promo.model.PromoModel;
import com.example.promo.model.PromoModelCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** Fetches the promo list, [baseUrl]promo.json, and answers on the main thread. */
public class NetworkService {
    interface PromoApi {
        @GET("promo.json")
        Call<PromoModel> getPromo();
    }

    public void initRetrofit(Context context, String baseUrl, PromoModelCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
        retrofit.create(PromoApi.class).getPromo().enqueue(new Callback<PromoModel>() {
            @Override
            public void onResponse(Call<PromoModel> call, Response<PromoModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getItems() != null)
                    callback.getPromoModels(response.body());
                else
                    callback.loadPromoFailed("HTTP " + response.code());
            }

            @Override
            public void onFailure(Call<PromoModel> call, Throwable t) {
                callback.loadPromoFailed(String.valueOf(t.getMessage()));
            }
        });
    }
}
