/* Stand-in for the promo library com.example.promo (outside code, not served). */
package com.example.promo.model;

public interface PromoModelCallback {
    void getPromoModels(PromoModel data);

    void loadPromoFailed(String message);
}
