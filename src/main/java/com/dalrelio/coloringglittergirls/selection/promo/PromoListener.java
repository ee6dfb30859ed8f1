/*
 * Callback for a tap on a promo icon; it receives that item's app value.
 */
package com.dalrelio.coloringglittergirls.selection.promo;

public interface PromoListener {
    void onPromoClick(String appName);
}
